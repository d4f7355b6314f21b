package com.tutelatechnologies.sdk.framework;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Stand-in for the Tutela SDK object that TutelaSDKFactory.getTheSDK() returns (Tutela SDK, not
 * served by any registry). It collects no network data; initializing with a key announces the
 * deployment key status by the broadcast the SDK sends.
 */
public class TutelaSDK {
    static final String DEPLOYMENT_KEY_BROADCAST = "tutelaSdkDeploymentKeyBroadcast";
    static final String DEPLOYMENT_KEY_STATUS_EXTRA = "tutelaSdkDeploymentKeyStatusExtra";

    private String aaid;

    TutelaSDK() {
    }

    public void registerReceiver(Application application, BroadcastReceiver receiver, IntentFilter filter) {
        application.registerReceiver(receiver, filter);
    }

    public void unRegisterReceiver(Application application, BroadcastReceiver receiver) {
        application.unregisterReceiver(receiver);
    }

    public void setAaid(String aaid, Application application) {
        this.aaid = aaid;
    }

    public void initializeWithApiKey(String apiKey, Application application) throws TUException {
        if (application == null) {
            throw new TUException("Application cannot be null");
        }
        boolean keyAccepted = apiKey != null && !apiKey.trim().isEmpty();
        Intent status = new Intent(DEPLOYMENT_KEY_BROADCAST)
                .setPackage(application.getPackageName())
                .putExtra(DEPLOYMENT_KEY_STATUS_EXTRA, keyAccepted);
        application.sendBroadcast(status);
    }
}
