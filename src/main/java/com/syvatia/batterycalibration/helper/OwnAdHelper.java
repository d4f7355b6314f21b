package com.syvatia.batterycalibration.helper;

import com.syvatia.batterycalibration.rest.ApiHelper;
import com.syvatia.batterycalibration.rest.model.parsing.responses.AdResponse;
import com.syvatia.common.rest.IApiResultListener;

/**
 * The app's own ads, which the API server hands out.
 */
public class OwnAdHelper {

    /**
     * Asks the server for the splash ad shown at start.
     */
    public static void getSplashAd(IApiResultListener<AdResponse> listener) {
        // No progress dialog, so the splash screen is not covered while the ad loads.
        ApiHelper.INSTANCE.getSplashAd(false, listener);
    }
}
