/*
 * The constructor registers a one-shot receiver for the SDK's deployment-key broadcast, starts a
 * background task that reads the advertising id and hands it to the SDK, then initializes the SDK
 * with the API key. Registering before initializing lets the receiver catch a broadcast sent
 * during initialization. The receiver reports success or failure to the optional listener, or logs
 * it when there is none, and then unregisters itself. The permission helpers check and request
 * five location and network permissions under request code 0x22b3, and the Activity must pass that
 * result on to onRequestPermissionsResult.
 */
package com.evbevan.monetization_android.tutela;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.tutelatechnologies.sdk.framework.TUException;
import com.tutelatechnologies.sdk.framework.TutelaSDKFactory;

public class TutelaMonetization {
    private final Application application;
    /**
     * May be null; the receiver then logs the outcome instead.
     */
    private final TutelaInitializationListener initListener;

    public TutelaMonetization(final Application application, String apiKey,
                              TutelaInitializationListener initListener) {
        this.application = application;
        this.initListener = initListener;

        // The action string must match what the SDK broadcasts; registration goes through the SDK
        // rather than through the Context.
        IntentFilter filter = new IntentFilter("tutelaSdkDeploymentKeyBroadcast");
        TutelaSDKFactory.getTheSDK().registerReceiver(application, initializationReceiver, filter);

        // The advertising id lookup blocks and must run off the main thread. The result reaches
        // the SDK on the UI thread in onPostExecute.
        new AsyncTask<Void, Void, String>() {
            protected String fetchAdvertisingId(final Void... params) {
                // Sent as is when the id cannot be read or the user has limited ad tracking.
                String aaid = "NA";

                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(application);
                    if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
                        aaid = adInfo.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return aaid;
            }

            /** Passes the advertising id to the SDK. */
            protected void sendAaid(String aaid) {
                TutelaSDKFactory.getTheSDK().setAaid(aaid, application);
            }

            @Override
            protected String doInBackground(Void... params) {
                return fetchAdvertisingId(params);
            }

            @Override
            protected void onPostExecute(String aaid) {
                sendAaid(aaid);
            }
        }.execute();

        // Runs at once, without waiting for the id task. A TUException from initialization is
        // printed and not rethrown.
        try {
            TutelaSDKFactory.getTheSDK().initializeWithApiKey(apiKey, application);
        } catch (TUException e) {
            e.printStackTrace();
        }
    }

    /**
     * Check is permissions granted
     *
     * @param activity
     */
    public void askPermissions(Activity activity) {
        // Below API 23 nothing is requested, since these are install-time grants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean isLocationPermissionState = application.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            boolean isCoarseLocationPermissionState = application.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED;
            boolean isAccessNetworkPermissionState = application.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                    == PackageManager.PERMISSION_GRANTED;
            boolean isAccessWifitPermissionState = application.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                    == PackageManager.PERMISSION_GRANTED;
            boolean isInternetPermissionState = application.checkSelfPermission(Manifest.permission.INTERNET)
                    == PackageManager.PERMISSION_GRANTED;

            // All five permissions are requested together whenever any one is missing, even those
            // already granted.
            if (!isLocationPermissionState || !isCoarseLocationPermissionState || !isAccessNetworkPermissionState ||
                    !isAccessWifitPermissionState || !isInternetPermissionState) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_WIFI_STATE,
                                Manifest.permission.INTERNET},
                        0x22b3);
            }
        }
    }

    public boolean isEveryPermissionGranted() {
        // Starts true so that devices below API 23 report every permission as granted; on newer
        // ones each missing permission clears it.
        boolean isPermissionEnabled = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (application.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                isPermissionEnabled = false;
            }

            if (application.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                isPermissionEnabled = false;
            }

            if (application.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                isPermissionEnabled = false;
            }

            if (application.checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                isPermissionEnabled = false;
            }

            if (application.checkSelfPermission(Manifest.permission.INTERNET)
                    != PackageManager.PERMISSION_GRANTED) {
                isPermissionEnabled = false;
            }
        }
        return isPermissionEnabled;
    }

    /**
     * Call this method inside Activity for checking user permissions
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts true, which is also the value returned for any other request code.
        boolean isEveryPermissionGranted = true;
        if (requestCode == 0x22b3) {
            // An empty array or a denied first entry gives false straight away. Otherwise every
            // entry is checked; for example, results [GRANTED, DENIED] yield false.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isEveryPermissionGranted = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isEveryPermissionGranted = false;
                    }
                }
                Log.d("TutelaMonetization", "Permission was granted.");

            } else {
                isEveryPermissionGranted = false;
                Log.d("TutelaMonetization", "Permission was denied.");
            }
        }
        return isEveryPermissionGranted;
    }


    /**
     * Created at construction. It unregisters itself after the first broadcast, so only the first
     * result reaches the listener.
     */
    private final BroadcastReceiver initializationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                // A missing extra reads as false and is treated as a failed initialization.
                if (intent.getBooleanExtra("tutelaSdkDeploymentKeyStatusExtra", false)) {
                    if (initListener != null) {
                        initListener.onSuccessfulInit();
                    } else {
                        Log.d("TutelaMonetization", "Tutela SDK successfully initialized.");
                    }
                }
                else
                {
                    if (initListener != null) {
                        initListener.onFailedInit();
                    } else {
                        Log.d("TutelaMonetization", "Tutela SDK not successfully initialized.");
                    }
                }
            } catch (Exception e) {
                // Printing instead of rethrowing lets the unregister call below run even when a
                // listener callback throws.
                e.printStackTrace();
            }
            TutelaSDKFactory.getTheSDK().unRegisterReceiver(application, initializationReceiver);
        }
    };
}
