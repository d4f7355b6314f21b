package com.syvatia.batterycalibration;

import android.content.ComponentName;

import com.daltario.datausage.service.NetMonitorService;

import org.robolectric.Shadows;

/**
 * Robolectric builds this instead of App wherever a test runs under the app's manifest (its
 * "Test" + application class name rule): App as it starts on a phone, except that Robolectric
 * runs no services, so the data-usage library's NetMonitorService, which App.onCreate binds
 * through SevenParkMonetization, is declared unbindable instead of being handed a null binder.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        // This must come before super.onCreate, because App.onCreate binds the service.
        Shadows.shadowOf(this).declareComponentUnbindable(new ComponentName(this, NetMonitorService.class));
        super.onCreate();
    }
}
