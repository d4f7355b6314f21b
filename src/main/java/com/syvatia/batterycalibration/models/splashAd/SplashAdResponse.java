/*
 * Gson envelope that reads one splash ad from the JSON key "data", null when the key is missing.
 */
package com.syvatia.batterycalibration.models.splashAd;

import com.google.gson.annotations.SerializedName;

public class SplashAdResponse {

    @SerializedName("data")
    private SplashAd splashAd;

    public SplashAdResponse() {
    }

    public SplashAd getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(SplashAd splashAd) {
        this.splashAd = splashAd;
    }
}
