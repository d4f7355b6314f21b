/*
 * Stores and reads simple int, String and boolean settings in one private SharedPreferences file
 * named LocalPersistence. The file is opened lazily by whichever method runs first, through
 * BaseHelper's context, and then kept in a static field shared by all methods, so BaseHelper must
 * hold a context before the first call. Writes use apply, so later reads see them at once while
 * the disk write happens in the background. Other helpers read these keys, for example
 * ThemeHelper's "Color template".
 */
package com.syvatia.batterycalibration.common.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class PersistenceHelper {
    private static final String TAG_SHARED_PREF = "LocalPersistence";
    /**
     * Null until the first load or save; every method checks and opens the file itself, so call
     * order does not matter.
     */
    private static SharedPreferences sharedpreferences;

    public static int loadPreference(String name, int defaultValue) {
        if (sharedpreferences == null) {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }

        // A key stored with another type throws ClassCastException rather than returning the
        // default.
        return sharedpreferences.getInt(name, defaultValue);
    }

    public static String loadPreference(String name, String defaultValue) {
        if (sharedpreferences == null) {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }

        return sharedpreferences.getString(name, defaultValue);
    }

    public static boolean loadPreference(String name, boolean defaultValue) {
        if (sharedpreferences == null) {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }

        return sharedpreferences.getBoolean(name, defaultValue);
    }

    public static void removeSavedData() {
        if (sharedpreferences == null) {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = sharedpreferences.edit();
        // Clears every key, including "Color template", so ThemeHelper falls back to its default
        // theme afterwards.
        editor.clear();
        editor.apply();
    }

    public static void resetTutorialGuides(boolean isLoggedIn) {
        // Each save below is a separate apply, so the reset is not one atomic edit.
        savePreference("App first run", true);
        savePreference("App second run", false);
        savePreference("Finished calibration count", 0);
        savePreference("Menu guide shown", false);

        savePreference("Show how to calibrate again", true);
        savePreference("Show bored by ads again", true);
        savePreference("Show game while calibration again", true);

        savePreference("Calibrated", false);
        savePreference("AppRated", false);
        savePreference("Documents shown", false);
        savePreference("Collaborated", false);
        savePreference("Played", false);

        // A logged-in user keeps the login guide's saved state; only logged-out users see it
        // again.
        if (!isLoggedIn) savePreference("Login guide shown", false);
    }

    public static void savePreference(String name, int value) {
        if (sharedpreferences == null) {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(name, value);
        editor.apply();
    }

    public static void savePreference(String name, String value) {
        if (sharedpreferences == null) {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(name, value);
        editor.apply();
    }

    public static void savePreference(String name, boolean value) {
        if (sharedpreferences == null) {
            sharedpreferences = BaseHelper.getContext().getSharedPreferences(TAG_SHARED_PREF, Context.MODE_PRIVATE);
        }

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean(name, value);
        editor.apply();
    }
}
