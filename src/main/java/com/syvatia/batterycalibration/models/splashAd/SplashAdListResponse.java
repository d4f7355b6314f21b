/*
 * Gson envelope holding the splash ad list found under the JSON key "data"; an absent key leaves
 * the list null rather than empty.
 */
package com.syvatia.batterycalibration.models.splashAd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SplashAdListResponse {

    @SerializedName("data")
    private List<SplashAd> splashAdList;

    public SplashAdListResponse() {
    }

    public List<SplashAd> getSplashAdList() {
        return splashAdList;
    }

    public void setSplashAdList(List<SplashAd> splashAdList) {
        this.splashAdList = splashAdList;
    }
}
