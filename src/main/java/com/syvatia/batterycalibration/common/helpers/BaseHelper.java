package com.syvatia.batterycalibration.common.helpers;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Holds the application context for the static helpers (App.onCreate calls initialize first).
 */
public class BaseHelper {

    /**
     * Null until initialize runs. getContext then returns null, and the methods below throw.
     */
    private static Context context;

    public static void initialize(Application application) {
        // The application context, so holding it statically keeps no Activity alive.
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getInstalledApplicationVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        // 0 here and "" below stand for an unknown version.
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    public static String getInstalledApplicationVersionName() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? "" : packageInfo.versionName;
    }

    private static PackageInfo getPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
