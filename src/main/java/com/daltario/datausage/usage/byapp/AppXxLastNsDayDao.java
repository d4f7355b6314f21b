package com.daltario.datausage.usage.byapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.history.CountersHistory;
import com.daltario.datausage.usage.byapp.AppXxLastNsDayMgr.AppXxLastNsDay;
import com.daltario.datausage.util.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DAO for {@link AppXxLastNsDayMgr} storage.
 *
 */
@SuppressLint("UseSparseArrays")
@TargetApi(Build.VERSION_CODES.M)
public class AppXxLastNsDayDao {

    /**
     * @static final string TAG identifier for debug traces
     */
    private static final String TAG = "3gw.AppXxLastNsDayDao";

    /** The {@link SharedPreferences} id for storing per-day app data. */
    public final static String ID_XXLAST_NS_DAY = "XXLAST_NS_DAY";
    /**
     * The bar is escaped when splitting, because String.split takes a regex and "|" alone would
     * match the empty string.
     */
    private static final char ENTRY_SEPARATOR = '|';

    private static AppXxLastNsDayDao singleton;

    private SharedPreferences storage;
    private SharedPreferences.Editor editor;
    /**
     * Nested transactions share one editor; only the outermost commit writes to storage.
     */
    private int transactionNestingLevel = 0;

    private AppXxLastNsDayDao(Context ctx) {
        super();
        this.storage = ctx.getSharedPreferences(ID_XXLAST_NS_DAY, Context.MODE_PRIVATE);
    }

    public synchronized static AppXxLastNsDayDao createOrGetInstance(Context ctx) {
        if (singleton == null) {
            singleton = new AppXxLastNsDayDao(ctx);
        }
        return singleton;
    }

    public synchronized static AppXxLastNsDayDao getInstance() {
        if (singleton == null) {
            // getInstance needs an earlier createOrGetInstance call that supplied a Context.
            throw new G3WatchdogException(TAG,
                    "Can't get AppXxLastNsDayDao singleton: "
                    + "  not created yet.");
        }
        return singleton;
    }

    private String getKeyFromDate(long timestampMs) {
        return CountersHistory.getFormattedDate(
                Util.getCalendarFromTimeInMillis(timestampMs));
    }

    /**
     * Clears the whole usage map, except data at the given date.
     *
     * @param dateMsToKeep the date of the data to conserve
     */
    synchronized public void clearExcept(long dateMsToKeep) {

        // Preload data to conserve
        String jsonStr = storage.getString(getKeyFromDate(dateMsToKeep), null);

        // Insert data to conserve in the map
        startTransaction();
        editor.clear();
        if (jsonStr != null) {
            editor.putString(getKeyFromDate(dateMsToKeep), jsonStr);
        }
        commit();
    }

    synchronized public void commit() {
        if (transactionNestingLevel <= 0) {
            return;
        }
        // Calling commit without an open transaction does nothing, and the level never goes below
        // zero.
        if (--transactionNestingLevel == 0) {
            editor.commit();
            editor = null;
        }
    }

    synchronized public void importData(List<String> dataAsLines, Calendar importTime) {

        // Opens and closes an empty transaction, so nothing is written.
        startTransaction();

        commit();
    }

    /**
     * Loads bytes used for the given day.
     */
    synchronized public Map<Integer, Map<Integer, AppXxLastNsDay>> load(
            long timestampMs) {
        String day = getKeyFromDate(timestampMs);
        String serialized = storage.getString(day, null);
        if (serialized == null) {
            return null;
        }

        Map<Integer, Map<Integer, AppXxLastNsDay>> appXxLastNsDayMap =
                new HashMap<Integer, Map<Integer, AppXxLastNsDay>>();
        try {
            JSONObject appDayXxLastJson = new JSONObject(serialized);

            // Lookup for each app id
            Iterator<String> it = appDayXxLastJson.keys();
            String appIdAsText;
            while (it.hasNext()) {
                appIdAsText = it.next();
                int appId = Integer.valueOf(appIdAsText);
                String perAppXxLastStr = (String) appDayXxLastJson.get(appIdAsText);

                Map<Integer,AppXxLastNsDay> perAppDayXxLastMap =
                        new HashMap<Integer,AppXxLastNsDay>();

                String[] perAppXxLast = perAppXxLastStr.split("\\" + ENTRY_SEPARATOR);

                for (String entry : perAppXxLast) {
                    // "5:10,20" splits into three tokens; a bare "5" gives one token with zero
                    // bytes. Any other token count also leaves the bytes at zero.
                    String[] tokens = entry.split("[,:]");
                    int nsId = Integer.valueOf(tokens[0]);
                    long rx = 0, tx = 0;
                    if (tokens.length == 3) {
                        // Entries holding only the ns id have zero rx and tx bytes
                        rx = Long.valueOf(tokens[1]);
                        tx = Long.valueOf(tokens[2]);
                    }
                    perAppDayXxLastMap.put(nsId, new AppXxLastNsDay(rx, tx));
                }   // for each entry for this app day

                appXxLastNsDayMap.put(appId, perAppDayXxLastMap);
            }   // for each app id
        }
        catch (Exception e) {
            // Don't make any hypothesis regarding the exception type.
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, String.format(
                        "load: "
                        + "Can't get map for day %s: %s => ignored", day, e));
            }
            return null;
        }

        return appXxLastNsDayMap;
    }

    synchronized public String loadAsJsonStr(long timestampMs) {
        String day = getKeyFromDate(timestampMs);
        return storage.getString(day, null);
    }

    synchronized public void rollback() {
        if (transactionNestingLevel <= 0) {
            return;
        }
        if (--transactionNestingLevel == 0) {
            // Dropping the outermost editor discards every pending change, including those made
            // inside nested transactions.
            editor = null;
        }
    }

    synchronized public void startTransaction() {
        if (transactionNestingLevel == 0) {
            editor = storage.edit();
        }
        transactionNestingLevel++;
    }

    synchronized public void store(
            long timestampMs,
            Map<Integer, Map<Integer, AppXxLastNsDay>> appDayUsageMap) {

        final JSONObject usageByDayJson;
        final String serialized;
        try {
            usageByDayJson = new JSONObject();
            for (Integer appIdInt : appDayUsageMap.keySet()) {
                int appId = appIdInt;
                Map<Integer, AppXxLastNsDay> perAppDayMap = appDayUsageMap.get(appId);
                StringBuilder sb = new StringBuilder();
                boolean first = true;
                for (Map.Entry<Integer, AppXxLastNsDay> rxTxEntry : perAppDayMap.entrySet()) {
                    // Use "|" as delimiter between entries,
                    // ":" as delimiter between ns id and both rx & tx bytes,
                    // and "," between rx and tx bytes.
                    // Entries with no rx nor tx bytes only hold the ns id.
                    if (!first) {
                        sb.append(ENTRY_SEPARATOR);
                    }
                    int nsId = rxTxEntry.getKey();
                    sb.append(nsId);

                    AppXxLastNsDay perAppDayXxLast = rxTxEntry.getValue();
                    // Zero-byte entries are written as just the ns id, to keep the stored string
                    // short; load reads them back as zero.
                    if (perAppDayXxLast.rx != 0 || perAppDayXxLast.tx != 0) {
                        sb.append(':')
                          .append(perAppDayXxLast.rx).append(',').append(perAppDayXxLast.tx);
                    }

                    first = false;
                }   // for each ns of that app


                String appStr = sb.toString();
                usageByDayJson.put(Integer.toString(appId), appStr);
            }   // for each app

            // Serializes with indent factor set to 2,
            // meaning the JsonObject content will be displayed on multiple lines
            serialized = usageByDayJson.toString(2);
        }
        catch (JSONException e) {
            throw new G3WatchdogException(e, TAG,
                    "Can't store app xxLastNsDay: %s", e);
        }

        // Overwrite the old map by the new one
        startTransaction();
        // The day key comes from the formatted date, so every store within the same day overwrites
        // the earlier one.
        editor.putString(getKeyFromDate(timestampMs), serialized);

        commit();
    }

}
