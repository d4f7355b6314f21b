package com.syvatia.batterycalibration.jobs.health;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.jobs.JobsSupport;
import com.syvatia.batterycalibration.ui.main.MainActivity;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

/**
 * The battery-health jobs' start: a fresh API stand-in on a free port of this machine, the app started
 * from the launcher with a logged-in user, and other phones' health checks sent to the server.
 */
abstract class HealthJobsSupport extends JobsSupport {

    /**
     * Each test is a fresh install in a new process: no preferences held from the last one, and a
     * server of its own, so no other test's phones are in the top list.
     */
    @Before
    public void newProcessAndServer() throws Exception {
        // Drops the preferences object the helper keeps in a static field across tests.
        ReflectionHelpers.setStaticField(PersistenceHelper.class, "sharedpreferences", null);
        // The previous server is stopped before a fresh one is started in its place.
        server.stop();
        startServer();
    }

    /** Starts the app against the stand-in and waits until it has registered this phone. */
    static MainActivity launchRegistered() {
        MainActivity activity = launchLoggedIn(server.getBaseUrl());
        // The id stays empty until the app has registered this phone with the server.
        waitFor(() -> !androidId().isEmpty(), "device registration");
        return activity;
    }

    /** Measures and lays the window out at a phone's size, as a frame would. */
    static void layOut(MainActivity activity) {
        View window = activity.getWindow().getDecorView();
        // A RecyclerView adds its rows as children only after a layout pass, so the tests read
        // rows only after this.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
    }

    /** Another phone registers and sends its health check, as the app does for this one. */
    static void otherPhoneMeasured(String id, String name, int capacity) throws Exception {
        // The same name is sent as model and market name.
        post("devices", "{\"id\":\"" + id + "\",\"model_name\":\"" + name + "\",\"market_name\":\"" + name + "\"}");
        measured(id, capacity);
    }

    /** A health check of the phone with that id reaches the server. */
    static void measured(String id, int capacity) throws Exception {
        post("scores/" + id + "/health-check", "{\"capacity\":" + capacity + "}");
    }

    private static void post(String path, String json) throws Exception {
        // Any status under 300 counts as success. The path is the failure message.
        assertTrue(path, postStatus(path, json) < 300);
    }
}
