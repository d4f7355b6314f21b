package com.syvatia.batterycalibration.jobs;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.di.AppModule;
import com.syvatia.batterycalibration.helpers.PersistenceConstants;
import com.syvatia.batterycalibration.server.ApiServer;
import com.syvatia.batterycalibration.ui.main.MainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import shortbread.Shortbread;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app started from the launcher against the API stand-in on this machine, for the job tests:
 * each test class extends it for the server and a freshly installed phone per test.
 */
public abstract class JobsSupport {

    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(0);
        server.start();
        System.setProperty(AppModule.API_BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @Before
    public void freshPhone() {
        freshInstall();
    }

    @After
    public void leaveAFreshPhone() {
        freshInstall();
        ApiConstants.setToken("");
        System.setProperty(AppModule.API_BASE_URL_PROPERTY, server.getBaseUrl());
        server.resetSettings();
        // the next test's app is a new process, where Shortbread publishes the shortcuts again
        ReflectionHelpers.setStaticField(Shortbread.class, "shortcutsSet", false);
        ReflectionHelpers.setStaticField(Shortbread.class, "activityLifecycleCallbacksSet", false);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(AppModule.API_BASE_URL_PROPERTY);
    }

    /** A user registered and logged in on the server, as the sign-in screens would; returns the token. */
    protected static String loggedInToken(ApiServer server) throws Exception {
        String email = UUID.randomUUID() + "@example.com";
        post(server, "auth/register", "{\"name\":\"Tester\",\"email\":\"" + email + "\",\"password\":\"secret1\"}", null);
        JsonObject login = post(server, "auth/login", "{\"email\":\"" + email + "\",\"password\":\"secret1\"}", null);
        return login.getAsJsonObject("data").get("token").getAsString();
    }

    /** Whether the server lists this achievement as unlocked for the token's user. */
    protected static boolean unlocked(ApiServer server, String token, String name) throws Exception {
        for (JsonElement achievement : get(server, "achievements", token).getAsJsonArray("data")) {
            if (achievement.getAsJsonObject().get("name").getAsString().equals(name)) {
                return achievement.getAsJsonObject().get("unlocked").getAsBoolean();
            }
        }
        return false;
    }

    protected static JsonObject get(ApiServer server, String path, String token) throws Exception {
        return call(server, "GET", path, null, token);
    }

    protected static JsonObject post(ApiServer server, String path, String body, String token) throws Exception {
        return call(server, "POST", path, body, token);
    }

    /** Posts the JSON to the server as another phone or client would; returns the HTTP status. */
    protected static int postStatus(String path, String json) throws Exception {
        HttpURLConnection connection = send(server, "POST", path, json, null);
        int status = connection.getResponseCode();
        connection.disconnect();
        return status;
    }

    private static JsonObject call(ApiServer server, String method, String path, String body, String token) throws Exception {
        HttpURLConnection connection = send(server, method, path, body, token);
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? JsonParser.parseString(scanner.next()).getAsJsonObject() : new JsonObject();
        }
    }

    private static HttpURLConnection send(ApiServer server, String method, String path, String body, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    protected static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * A phone with the app freshly installed: the app keeps its preferences in a static field, so
     * what an earlier test stored is cleared; the phone has its Android ID.
     */
    protected static void freshInstall() {
        PersistenceHelper.removeSavedData();
        // the notification sounds can be played, as on a phone
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
    }

    /**
     * The launcher's activity with the given token; an empty token is a user who went past the
     * first-run choice without logging in.
     */
    protected static MainActivity launch(String token) {
        ApiConstants.setToken(token);
        if (token.isEmpty()) {
            PersistenceHelper.savePreference(PersistenceConstants.AFTER_INITIAL_BUY, true);
        }
        controller = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup().visible();
        idle();
        return controller.get();
    }

    /** The launcher's activity logged in, with the app talking to apiBaseUrl. */
    protected static MainActivity launchLoggedIn(String apiBaseUrl) {
        System.setProperty(AppModule.API_BASE_URL_PROPERTY, apiBaseUrl);
        ApiConstants.setToken("token");
        controller = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        idleLooper();
        return controller.get();
    }

    /** The phone's battery reports this level and status, as the system's sticky broadcast. */
    protected static void battery(int level, int status) {
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        idleLooper();
    }

    /** The last launched activity's controller, to pause and resume it as the system does. */
    protected static ActivityController<MainActivity> controller;

    /** The first view under root showing exactly this text. */
    protected static View viewWithText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text on the activity's screen the way a user does: on the nearest clickable view that holds it. */
    protected static void tap(FragmentActivity activity, String text) {
        press(activity, text);
        idleLooper();
    }

    /** Taps the text as tap does, but runs nothing the tap has posted: any answer it waits for comes later. */
    protected static void press(FragmentActivity activity, String text) {
        View view = viewWithText(shownScreen(activity).getView(), text);
        if (view == null) {
            fail("no view shows " + text + " in " + texts(shownScreen(activity).getView()));
        }
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Shows the screen a press opened and goes back at once, before any answer the screen waits for. */
    protected static void goBackAtOnce(FragmentActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.onBackPressed();
    }

    /** The Android ID the app stored for this phone; empty until it has registered the device. */
    protected static String androidId() {
        return PersistenceHelper.loadPreference("Android ID", "");
    }

    /** Runs what the main looper has due, then one drawing frame, as the screen would. */
    protected static void idle() {
        idleLooper();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs what the main looper has due, without a drawing frame: the clock stands still. */
    protected static void idleLooper() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the app's network and database threads answer, handing their results to the main looper;
     * after 5 s it gives up quietly and the test's own checks tell.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        idle();
    }

    /** Runs the main looper, without frames, until the app's threads make the condition true; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            idleLooper();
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

    /** Lets requests already sent reach the server and their answers come back. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            idle();
        }
    }

    /** The first row of a list screen as its adapter makes and binds it; the row's tap target is tapped. */
    @SuppressWarnings("unchecked")
    protected static void tapFirstRow(android.support.v7.widget.RecyclerView list) {
        pressFirstRow(list);
        idle();
    }

    /** Taps the first row as tapFirstRow does, but runs nothing the tap has posted. */
    @SuppressWarnings("unchecked")
    protected static void pressFirstRow(android.support.v7.widget.RecyclerView list) {
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        idle();
        clickable(holder.itemView).performClick();
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The address of a server that has just shut down on this machine: every call fails. */
    protected static String closedServerUrl() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) {
            port = socket.getLocalPort();
        }
        return "http://127.0.0.1:" + port + "/api/";
    }

    /** The screen the activity shows in its container. */
    protected static Fragment shownScreen(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static void openDrawerItem(MainActivity activity, int itemId) {
        activity.getNavigationView().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    protected static List<String> texts(View view) {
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
}
