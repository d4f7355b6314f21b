/*
 * Logs each message at info level through XT and, only while a persisted flag is on, also keeps it
 * in a private SharedPreferences file: one string set per log definition, plus a set of every key
 * used. The flag defaults to off until enableSaveForLog commits true; longT and shortT take the
 * same path.
 */
package io.vallelin.common.timberclient;

import android.content.Context;
import android.content.SharedPreferences;

import io.vallelin.common.XT;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * A class to encapsulate SharedPreferences related to logging data
 */
public class XLogSavePrefs {

    /**
     * For example, tag "net" gives the key "LOG_KEY_net".
     */
    private static String logKeyFor(String tag){
        return "LOG_KEY_" + tag;
    }

    private static void addLogKey(Context context, String key){
        Set<String> curStringSet = getSharedPrefs(context)
                .getStringSet(
                        "LOG_KEYS_KEY",
                        new HashSet<String>());
        // The set from getStringSet must not be changed in place, so a copy is edited and written
        // back.
        Set<String> newStringSet = new HashSet<>(curStringSet);
        newStringSet.add(key);
        getSharedPrefs(context)
                .edit()
                .putStringSet("LOG_KEYS_KEY", newStringSet)
                .apply();
    }

    private static void saveLog(Context context, String logDefn, String message){

        try {
            // Log at info level
            XT.i(message);

            // Save it
            if (shouldSaveForLog(context)) {
                String key = logKeyFor(logDefn);
                addLogKey(context, key);
                Set<String> curStringSet =
                        getSharedPrefs(context)
                                .getStringSet(key, new HashSet<String>());
                Set<String> newStringSet = new HashSet<>(curStringSet);
                // Entries live in a set, so identical lines (same second, definition and message)
                // collapse into one, and their order is not kept.
                newStringSet.add( (new Date().toString()) + " " + logDefn + ": " + message);
                getSharedPrefs(context)
                        .edit()
                        .putStringSet(key, newStringSet)
                        .apply();
            }
        } catch (Throwable t){
            // Any failure, including preference access, becomes a warning and never reaches the
            // caller.
            XT.w(t);
        }
    }

    private static synchronized boolean setSaveFlag(Context context, boolean saveFlag){

        // commit writes synchronously and reports success, which the enable and disable methods
        // return.
        return getSharedPrefs(context)
                .edit()
                .putBoolean("SHOULD_SAVE_FOR_LOG_KEY", saveFlag)
                .commit();
    }

    public static boolean disableSaveForLog(Context context){
        return setSaveFlag(context, false);
    }

    public static synchronized boolean enableSaveForLog(Context context){
        return setSaveFlag(context, true);
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(
                "BetaAppLogs.FILE_NAME_KEY",
                Context.MODE_PRIVATE
        );
    }

    public static void longT(Context context, String logDefn, String message){
        saveLog(context, logDefn, message);
    }

    public static void shortT(Context context, String logDefn, String message){
        saveLog(context, logDefn, message);
    }

    public static boolean shouldSaveForLog(Context context){
        return getSharedPrefs(context)
                .getBoolean("SHOULD_SAVE_FOR_LOG_KEY", false);
    }

}
