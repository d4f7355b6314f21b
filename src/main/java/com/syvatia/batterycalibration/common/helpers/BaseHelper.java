package com.syvatia.batterycalibration.common.helpers;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Holds the application context for the static helpers (App.onCreate calls initialize first).
 */
public class BaseHelper {

    private static Context context;

    public static void initialize(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static int getInstalledApplicationVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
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
 * Keeps the application context for the static helpers and answers questions about the installed
 * package.
    /**
     * Must be called once from Application.onCreate, before any other helper is used.
     */
    /**
     * The versionCode of the installed package, or 0 when the package cannot be read.
     */
        PackageInfo packageInfo = getInstalledPackageInfo();
    /**
     * The versionName of the installed package, or an empty string when the package cannot be read.
     */
        PackageInfo packageInfo = getInstalledPackageInfo();
        return packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;
    private static PackageInfo getInstalledPackageInfo() {
            e.printStackTrace();
