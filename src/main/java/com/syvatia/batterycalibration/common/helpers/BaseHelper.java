package com.syvatia.batterycalibration.common.helpers;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Keeps the application context for the static helpers and answers questions about the installed
 * package.
 */
public class BaseHelper {
    private static Context context;

    /**
     * Must be called once from Application.onCreate, before any other helper is used.
     */
    public static void initialize(Application application) {
        context = application.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The versionCode of the installed package, or 0 when the package cannot be read.
     */
    public static int getInstalledApplicationVersionCode() {
        PackageInfo packageInfo = getInstalledPackageInfo();
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    /**
     * The versionName of the installed package, or an empty string when the package cannot be read.
     */
    public static String getInstalledApplicationVersionName() {
        PackageInfo packageInfo = getInstalledPackageInfo();
        return packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;
    }

    private static PackageInfo getInstalledPackageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
>>>>>>>>> Temporary merge branch 2
=======
