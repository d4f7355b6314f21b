package com.elephant.data;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for ElephantData's ElephantLib (not served by any registry). It collects nothing; it
 * keeps the app key and channel it was started with and the user's GDPR consent in the app's
 * shared preferences.
 */
public class ElephantLib {
    private static final String PREFERENCES_FILE = "elephant_data";
    private static final String CONSENT_KEY = "gdpr_consent";

    public static void init(Application application, String appKey) {
        init(application, appKey, "");
    }

    public static void init(Application application, String appKey, String channel) {
        application.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
                .putString("app_key", appKey)
                .putString("channel", channel)
                .apply();
    }

    public static void grantConsent(Context context) {
        setConsent(context, true);
    }

    public static void revokeConsent(Context context) {
        setConsent(context, false);
    }

    private static void setConsent(Context context, boolean granted) {
        context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE).edit()
                .putBoolean(CONSENT_KEY, granted)
                .apply();
    }
}
