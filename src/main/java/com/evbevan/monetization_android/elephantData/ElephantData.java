/*
 * Initializes ElephantLib from a constructor after checking the app key, and the channel when one
 * is given. Passes GDPR consent grants and revocations to the library, and keeps a local flag for
 * the INTERNET and ACCESS_NETWORK_STATE runtime permissions. checkAndAskPermissions sets the flag
 * when both are already held or the device is below API 23; otherwise it fires a request and
 * leaves the flag unchanged until the host Activity passes the result to
 * onRequestPermissionResult. Request code 0x00000d00 ties the request to its result, so both
 * places must use the same value.
 */
package com.evbevan.monetization_android.elephantData;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.elephant.data.ElephantLib;

public class ElephantData {
    /**
     * Stays false until a permission method sets it. A permission revoked later in system settings
     * is not noticed until those methods run again.
     */
    private boolean isEveryPermissionGranted = false;

    /**
     * Initialize and Run the library
     *
     * @param application
     * @param appKey
     */
    public ElephantData(Application application, String appKey) {
        // Validation happens before ElephantLib.init, so a null or empty key throws
        // IllegalStateException and this call never initializes the library.
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalStateException("App key cannot be null or empty string");
        }
        ElephantLib.init(application, appKey);
    }

    /**
     * Initialize and Run the library with specific channel
     *
     * @param application
     * @param appKey
     * @param channel
     */
    public ElephantData(Application application, String appKey, String channel) {
        if (appKey == null || appKey.isEmpty()) {
            throw new IllegalStateException("App key cannot be null or empty string");
        }
        if (channel == null || channel.isEmpty()) {
            throw new IllegalStateException("Channel cannot be null or empty string");
        }
        ElephantLib.init(application, appKey, channel);
    }

    private void askPermissions(Activity activity) {
        // The request code must match the check in onRequestPermissionResult. The outcome arrives
        // later, in the Activity's permission callback, not from this call.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE},
                0x00000d00);
    }

    /**
     * Check is permissions granted
     *
     * @param activity
     */
    public void checkAndAskPermissions(Activity activity) {
        // Below API 23 permissions are granted at install time, so the flag is set without any
        // runtime check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isEveryPermissionGranted = true;
            return;
        }
        boolean isInternetPermissionState = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
        boolean isAccessNetworkPermissionState = ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;

        if (!isInternetPermissionState || !isAccessNetworkPermissionState) {
            askPermissions(activity);
        } else {
            isEveryPermissionGranted = true;
        }
    }

    /**
     * Give a Consent for GDPR
     *
     * @param context
     */
    public void grantGDPRConsent(Context context) {
        ElephantLib.grantConsent(context);
    }

    public boolean isEveryPermissionGranted() {
        return isEveryPermissionGranted;
    }

    /**
     * Call this method inside Activity for check user permissions
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes and an empty result array, as when the dialog is cancelled, leave
        // the flag untouched. Otherwise it ends true only if every entry is PERMISSION_GRANTED;
        // for example, [GRANTED, DENIED] gives false.
        if (requestCode == 0x00000d00 && grantResults.length > 0) {
            isEveryPermissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isEveryPermissionGranted = false;
                }
            }
        }
    }

    /**
     * Revoke a Consent for GDPR
     *
     * @param context
     */
    public void revokeGDPRConsent(Context context) {
        ElephantLib.revokeConsent(context);
    }
}
