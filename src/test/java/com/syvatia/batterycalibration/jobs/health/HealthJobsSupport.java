package com.syvatia.batterycalibration.jobs.health;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.di.AppModule;
import com.syvatia.batterycalibration.server.ApiServer;
import com.syvatia.batterycalibration.ui.main.MainActivity;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/**
 * The battery-health jobs' start: a fresh API stand-in on a free port of this machine, the app started
 * from the launcher with a logged-in user, and other phones' health checks sent to the server.
 */
abstract class HealthJobsSupport {

    static ApiServer server;

    @Before
    public void startServer() throws Exception {
        // each test is a fresh install in a new process: no preferences held from the last one
        ReflectionHelpers.setStaticField(PersistenceHelper.class, "sharedpreferences", null);
        server = new ApiServer(0);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(AppModule.API_BASE_URL_PROPERTY);
        // the process ends: the next test's app starts logged out and without this one's preferences
        ApiConstants.setToken("");
        ReflectionHelpers.setStaticField(PersistenceHelper.class, "sharedpreferences", null);
    }

    /** Starts the launcher activity logged in, with the app talking to apiBaseUrl. */
    static MainActivity launchLoggedIn(String apiBaseUrl) {
        System.setProperty(AppModule.API_BASE_URL_PROPERTY, apiBaseUrl);
        Context context = RuntimeEnvironment.getApplication();
        // a phone has its Android ID from the start; Robolectric's settings hold none
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ApiConstants.setToken("token");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        idle();
        return activity;
    }

    /** Starts the app against the stand-in and waits until it has registered this phone. */
    static MainActivity launchRegistered() {
        MainActivity activity = launchLoggedIn(server.getBaseUrl());
        waitFor(() -> !androidId().isEmpty(), "device registration");
        return activity;
    }

    /** The API address of a port on this machine nobody listens on. */
    static String unreachableServer() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/api/";
        }
    }

    /** Measures and lays the window out at a phone's size, as a frame would. */
    static void layOut(MainActivity activity) {
        View window = activity.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
    }

    static String androidId() {
        return PersistenceHelper.loadPreference("Android ID", "");
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    static void battery(int level, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        idle();
    }

    static Fragment shownScreen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text the way a user does: on the nearest clickable view that holds it. */
    static void tap(MainActivity activity, String text) {
        View view = withText(shownScreen(activity).getView(), text);
        assertTrue("no view shows " + text, view != null);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** Another phone registers and sends its health check, as the app does for this one. */
    static void otherPhoneMeasured(String id, String name, int capacity) throws Exception {
        post("devices", "{\"id\":\"" + id + "\",\"model_name\":\"" + name + "\",\"market_name\":\"" + name + "\"}");
        measured(id, capacity);
    }

    /** A health check of the phone with that id reaches the server. */
    static void measured(String id, int capacity) throws Exception {
        post("scores/" + id + "/health-check", "{\"capacity\":" + capacity + "}");
    }

    private static void post(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(path, connection.getResponseCode() < 300);
        connection.disconnect();
    }
}
