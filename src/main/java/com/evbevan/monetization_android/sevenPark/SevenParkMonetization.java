/*
 * Initializes AvenueAnalytics with the Application at construction, then tracks whether five
 * runtime permissions and the usage-access setting are in place. hasEveryPermission checks
 * INTERNET, PACKAGE_USAGE_STATS, ACCESS_NETWORK_STATE, ACCESS_WIFI_STATE and READ_PHONE_STATE
 * again and caches the result. onRequestPermissionResult can overwrite that cache from a dialog
 * result with request code 0x00001e2f. isEveryPermissionGranted combines the cached flag with a
 * fresh usage-access check, so it stays false until one of the other two methods has run.
 */
package com.evbevan.monetization_android.sevenPark;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.daltario.datausage.AvenueAnalytics;

public class SevenParkMonetization {
    private boolean isEveryPermissionGranted = false;
    private final Application application;

    public SevenParkMonetization(Application application) {
        AvenueAnalytics.init(application);
        this.application = application;
    }

    private boolean hasUsageAccessSetting() {
        return AvenueAnalytics.hasUsageAccessSetting(application);
    }

    public void askForActionUsageAccess() {
        if (hasUsageAccessSetting()) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // Started from an Application context, so a new task is required
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            application.startActivity(intent);
        }
    }

    /**
     * Check is permission granted
     *
     */
    public boolean hasEveryPermission() {
        // Below API 23 permissions are install-time grants, so the cache is set true without
        // checking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isEveryPermissionGranted = true;
            return true;
        }
        boolean isInternetPermissionState = ContextCompat.checkSelfPermission(application,
                Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED;
        boolean isUsagePermissionState = ContextCompat.checkSelfPermission(application,
                Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        boolean isAccessNetworkPermissionState = ContextCompat.checkSelfPermission(application,
                Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean isAccessWifitPermissionState = ContextCompat.checkSelfPermission(application,
                Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED;
        boolean isPhoneStatePermissionState = ContextCompat.checkSelfPermission(application,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;

        // True only when all five checks pass; a single missing permission, such as
        // READ_PHONE_STATE, makes the cached flag false.
        isEveryPermissionGranted = !(!isInternetPermissionState || !isUsagePermissionState ||
                !isAccessNetworkPermissionState || !isAccessWifitPermissionState || !isPhoneStatePermissionState);
        return isEveryPermissionGranted;
    }

    public boolean isEveryPermissionGranted() {
        // The usage-access setting is queried on every call, not cached.
        return isEveryPermissionGranted && hasUsageAccessSetting();
    }

    /**
     * Call this method inside Activity for check user permissions
     *  @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request code 0x00001e2f with at least one entry update the cache, and
        // any entry that is not granted makes it false.
        if (requestCode == 0x00001e2f && grantResults.length > 0) {
            isEveryPermissionGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isEveryPermissionGranted = false;
                }
            }
        }
    }
}
