/*
 * Configures and starts the Sylano geotracking engine from a constructor. Both constructors first
 * store the key hash through Governor, then check location permission; only if it passes do they
 * start the engine and enable start on boot. The two-argument constructor is the three-argument
 * one with showNotification fixed to false. The public start, stop and boot-start methods forward
 * to Geotracking, so callers can drive the engine later.
 */
package com.evbevan.monetization_android.sylano;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.sylano.geotracking.Geotracking;
import com.sylano.governor.Governor;

/**
 * Wraps the Sylano geotracking engine so it is configured and started in a single construction
 * step.
 */
public class SylanoMonetization {

    public SylanoMonetization(Application application, String keyHash) {
        Governor.INSTANCE.setSylanoKeyHash(application, keyHash);

        // Without permission the key hash is still stored, but the engine is not started and boot
        // start is not enabled.
        if (!hasLocationPermission(application)) {
            return;
        }

        startEngine(application);

        enableBootStart(application, false);
    }


    public SylanoMonetization(Application application, String keyHash, boolean showNotification) {
        Governor.INSTANCE.setSylanoKeyHash(application, keyHash);

        if (!hasLocationPermission(application)) {
            return;
        }

        startEngine(application);

        enableBootStart(application, showNotification);
    }

    private boolean hasLocationPermission(Context context) {
        // Below API 22 (LOLLIPOP_MR1) this returns true without checking; for example, API 21
        // passes, while API 23 passes only if fine location has been granted.
        return (
                Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ||
                        ContextCompat.checkSelfPermission(
                                context,
                                Manifest.permission.ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
        );
    }

    public void enableBootStart(Context context, boolean showNotification) {
        Geotracking.enableBootStart(context, showNotification);
    }

    public void startEngine(Context context) {
        Geotracking.start(context);
    }

    public void stopEngine(Context context) {
        Geotracking.stop(context);
    }
}
