package com.daltario.datausage.device;

import android.content.Context;
import android.os.Build;

import com.daltario.datausage.net.NetHelper;

/** Class used to pass necessary information for device-specific information
  * queries (e.g.: Context and Android API level).
  */
public class DeviceContext
{
    /**
     * Named API levels for exact-version checks. The onAndroid... helpers below cover ">=" and "<"
     * tests.
     */
    public static final int ANDROID_4_1_API_LEVEL = 16;
    public static final int ANDROID_4_2_API_LEVEL = 17;
    public static final int ANDROID_4_3_API_LEVEL = 18;
    public static final int ANDROID_4_4_API_LEVEL = 19; // i.e. KitKat

    public static final int ANDROID_5_0_API_LEVEL = 21; // i.e. Lollipop

    /** Android Context object (required for many operations to be carried out by
      * Device objects).
      */
    public Context context;

    /** Current Android API level.
      */
    public int apiLevel;

    /** Whether the device is using 4G or not */
    public boolean isOn4G;

    /**
     * The API level is captured once at construction, so one instance gives the same answers for
     * its lifetime.
     */
    public DeviceContext(Context context) {
        this.context = context;
        this.apiLevel = Build.VERSION.SDK_INT;
        // The Context may be null, in which case 4G detection is skipped.
        if (context != null) {
            this.isOn4G = NetHelper.isOn4G(context);
        } else {
            this.isOn4G = false;
        }
    }

    public int getApiLevel() { return apiLevel; }

    public boolean onAndroidFroyoOrNewer() {
        return (apiLevel >= 8);
    }

    public boolean onAndroidGingerbreadOrNewer() {
        return (apiLevel >= 9);
    }

    public boolean onAndroidGingerbreadMR1OrNewer() {
        return (apiLevel >= 10);
    }

    /**
     * Exact match on 14 only: ICS MR1 (15) returns false here.
     */
    public boolean onAndroidIcs() {
        return (apiLevel == 14);
    }

    public boolean onAndroidIcsOrNewer() {
        return (apiLevel >= 14);
    }

    public boolean onAndroidIcsMR1OrNewer() {
        return (apiLevel >= 15);
    }

    public boolean onAndroidJellyBeanOrNewer() {
        return (apiLevel >= 16);
    }

    public boolean onAndroidJellyBeanMR1OrNewer() {
        return (apiLevel >= 17);
    }

    public boolean onAndroidJellyBeanMR2OrNewer() {
        return (apiLevel >= 18);
    }

    public boolean onAndroidKitKatOrNewer() {
        return (apiLevel >= 19);
    }

    // Android Watch
    public boolean onAndroidKitKatWatchOrNewer() {
        return (apiLevel >= 20);
    }

    public boolean onAndroidLollipopOrNewer() {
        return (apiLevel >= 21);
    }

    /**
     * Complements of onAndroidFroyoOrNewer and onAndroidIcsOrNewer.
     */
    public boolean onAndroidPreFroyo() {
        return (apiLevel < 8);
    }

    public boolean onAndroidPreIcs() {
        return (apiLevel < 14);
    }

    @Override
    public String toString()
    {
        return String.format("<DeviceContext context=%s apiLevel=%d isOn4G=%s>",
            context, apiLevel, isOn4G);
    }
}
