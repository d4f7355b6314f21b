/*
 * Sends each app event to both Firebase Analytics and the Google Analytics tracker held by the App
 * application object, and reports the current screen to both. The static logEvent overloads need
 * no instance; a null context falls back to the application context stored by the most recently
 * constructed AnalyticsHelper, so that fallback only works once a helper exists. Firebase is
 * logged before the tracker in each overload, and a NullPointerException from either stops the
 * rest of that call and is only written to the error log.
 */
package com.syvatia.batterycalibration.common.firebase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.syvatia.batterycalibration.App;

public class AnalyticsHelper {
    public static final String TAG = "Analitycs info";

    private final FirebaseAnalytics analytics;
    private final Tracker tracker;
    private final Activity activity;
    /**
     * Static, so shared by all instances and overwritten by each constructor call; it holds the
     * application context rather than the activity.
     */
    private static Context context;

    public AnalyticsHelper(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();

        analytics = FirebaseAnalytics.getInstance(activity);

        // Reads the tracker from the application object, so the application class must be App or
        // this cast throws.
        tracker = ((App) activity.getApplication()).getTracker();
    }

    private static Context getDefaultContext() {
        return context;
    }

    /**
     * Resolves through the application context on every call; the cast to App throws
     * ClassCastException, which logEvent does not catch.
     */
    private static Tracker getTracker(Context context) {
        return ((App) context.getApplicationContext()).getTracker();
    }

    private static void logAnalyticsEvent(Context context, String category) {
        Tracker tracker = getTracker(context);

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .build());
    }

    private static void logAnalyticsEvent(Context context, String category, String action) {
        Tracker tracker = getTracker(context);

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    private static void logAnalyticsEvent(Context context, String category, String action, String label) {
        Tracker tracker = getTracker(context);

        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    public static void logEvent(Context context, String category) {
        // A null context is replaced by the stored one; with no helper constructed yet, that
        // fallback is itself null.
        if (context == null) context = getDefaultContext();

        try {
            // Firebase goes first: if it throws, the tracker hit and the debug log line are
            // skipped.
            logFirebaseEvent(context, category);
            logAnalyticsEvent(context, category);

            Log.d(TAG, category);
        } catch (NullPointerException e) {
            Log.e("Analytics", "NullPointerException, caused by: " + e.getMessage());
        }
    }

    public static void logEvent(Context context, String category, String action) {
        if (context == null) context = getDefaultContext();

        try {
            logFirebaseEvent(context, category, action);
            logAnalyticsEvent(context, category, action);

            Log.d(TAG, category + " " + action);
        } catch (NullPointerException e) {
            Log.e("Analytics", "NullPointerException, caused by: " + e.getMessage());
        }
    }

    public static void logEvent(Context context, String category, String action, String label) {
        if (context == null) context = getDefaultContext();

        try {
            logFirebaseEvent(context, category, action, label);
            logAnalyticsEvent(context, category, action, label);

            Log.d(TAG, category + " " + action + " " + label);
        } catch (NullPointerException e) {
            Log.e("Analytics", "NullPointerException, caused by: " + e.getMessage());
        }
    }

    private static void logFirebaseEvent(Context context, String category) {
        Bundle params = new Bundle();

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        // The category is used as the Firebase event name, with an empty parameter bundle.
        analytics.logEvent(category, params);
    }

    private static void logFirebaseEvent(Context context, String category, String action) {
        Bundle params = new Bundle();
        params.putString("action", action);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent(category, params);
    }

    private static void logFirebaseEvent(Context context, String category, String action, String label) {
        Bundle params = new Bundle();
        // Action and label travel as string parameters named "action" and "label"; for the tracker
        // they fill the event's own action and label fields instead.
        params.putString("action", action);
        params.putString("label", label);

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        analytics.logEvent(category, params);
    }

    private void setAnalyticsScreen(String title) {
        // The tracker's screen name is set before the hit is built, with the prefix "Image~", so
        // title "Home" is reported as "Image~Home"; Firebase gets the bare title.
        tracker.setScreenName("Image~" + title);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setFirebaseScreen(String title) {
        // Firebase records the screen against the activity given to the constructor, with a null
        // screen class override.
        analytics.setCurrentScreen(activity, title, null);
    }

    public void setCurrentScreen(String title) {
        setAnalyticsScreen(title);
        setFirebaseScreen(title);
    }
}
