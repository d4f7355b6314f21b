package com.evbevan.monetization_android.tutela;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TutelaMonetizationTest {
    private final List<String> results = new ArrayList<>();

    @Test
    public void anAcceptedKeyIsReportedOnce() {
        start("deployment key");
        assertEquals("[success]", results.toString());
    }

    @Test
    public void aRefusedKeyIsReportedAsFailure() {
        // A blank key counts as refused.
        start(" ");
        assertEquals("[failure]", results.toString());
    }

    /**
     * The advertising id lookup fails here (no Google Play services), so "NA" is sent.
     */
    private void start(String key) {
        Application application = RuntimeEnvironment.getApplication();
        new TutelaMonetization(application, key, new RecordingListener());
        // This runs the constructor's main-thread work before the status broadcast is sent.
        ShadowLooper.idleMainLooper();
        // The extra says true even for the blank key, so the failure there comes from the key
        // alone.
        application.sendBroadcast(new Intent("tutelaSdkDeploymentKeyBroadcast")
                .putExtra("tutelaSdkDeploymentKeyStatusExtra", true));
        // This delivers the broadcast to the receiver.
        ShadowLooper.idleMainLooper();
    }

    private class RecordingListener implements TutelaInitializationListener {
        public void onSuccessfulInit() {
            results.add("success");
        }

        public void onFailedInit() {
            results.add("failure");
        }
    }
}
