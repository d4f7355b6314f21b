/*
 * Starts the AreaMetrics SDK service as soon as an instance is constructed, passing the
 * application and both keys.
 */
package com.evbevan.monetization_android.areaMetrics;

import android.app.Application;

import com.areametrics.areametricssdk.AreaMetricsSDK;

public class AreaMetricsMonetization {

    public AreaMetricsMonetization(Application application, String appKey, String secretKey){
        AreaMetricsSDK.INSTANCE.startService(application, appKey, secretKey);
    }
}
