package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit (Fabric's crash reporter, not served by any registry). Started
 * through Fabric.with; it collects and sends no crash reports.
 */
public class Crashlytics extends Kit {
    public Crashlytics() {
    }
}
