/*
 * Holds one app's usage figures for a single day: identity, install, update and uninstall flags,
 * session timing, and mobile, roaming and Wi-Fi byte counts. It converts these figures to and from
 * a tab-separated line and a JSON object. The tab line writes fields in a fixed positional order,
 * escaping tabs and flattening newlines in text fields, and the string constructor reads the
 * millisecond layout back by position. The JSON form leaves out zero-valued numbers, which the
 * JSON constructor restores as 0, and session start/end pairs travel only in JSON, as a nested
 * Gson string. addSessionStartTimestamp and addSessionEndTimestamp share
 * lastSessionStartTimestamp, so a start call pairs with the end calls that follow it.
 */
package com.daltario.datausage.analytics;

import com.google.gson.Gson;
import com.daltario.datausage.error.G3WatchdogException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Cloneable so deepCopy can call Object.clone, which copies primitives and references
 * field by field.
 */
public class AppDayData implements Cloneable {

    /**
     * List of [start, end] timestamp pairs, serialized by Gson as an object whose only instance
     * field is the list, e.g. {"timespans":[[1000,5000]]}; the static Gson is skipped because Gson
     * ignores static fields by default.
     */
    public static class SessionTimestampArray {

        /**
         * Each element is a two-slot array, with the start at index 0 and the end at index 1, as
         * addTimespan received them; nothing checks that the start comes before the end.
         */
        private final List<long[]> timespans = new ArrayList<>();

        private static Gson gson = new Gson();

        public void addTimespan(long startTimestamp, long endTimestamp) {
            long[] span = new long[]{startTimestamp, endTimestamp};
            timespans.add(span);
        }

        public int size() {
            return timespans.size();
        }

        /**
         * Gson returns null for an empty string, so callers must handle a null result; the JSON
         * constructor does this by substituting an empty array.
         */
        public static SessionTimestampArray fromJSONString(String jsonString) {
            return gson.fromJson(jsonString, SessionTimestampArray.class);
        }

        /**
         * deepCopy feeds this output straight back into fromJSONString to get an independent copy
         * of the list and its arrays.
         */
        public String toJSONString() {
            return gson.toJson(this);
        }
    }

    private static final String TAG = "3gw.AppDayData";

    public static final String EOL = "\n";

    public static final char CSV_SEPAR = '\t';

    public static final String CSV_SEPAR_STR = "" + CSV_SEPAR;

    /**
     * The escaped form is a backslash followed by the letter t (two characters), so an escaped
     * field holds no real tab and the splitter does not cut it.
     */
    public static final String CSV_ESCAPED_SEPAR_STR = "\\t";

    /**
     * Matches a tab that does not directly follow a backslash; splitCsvString uses it to find
     * column boundaries.
     */
    private static final Pattern RE_CSV_NON_ESCAPED_SEPAR_STR = Pattern
            .compile("(?<!\\\\)\t");


    public int appUid;

    public String packageName;

    public String appName;

    public String versionName;

    public int versionCode;

    public boolean uninstalledToday;

    public boolean updatedToday;

    public boolean installedToday;

    public int sessionCnt;

    public long stdDeviationTimeSpentInASessionMs;

    public long avgTimeSpentInASessionMs;

    public long minTimeSpentInASessionMs;

    public long maxTimeSpentInASessionMs;

    public long timeSpentInCurrentSessionMs;

    public long timeSpentMs;

    public long wifiTxBytes;

    public long wifiRxBytes;

    public long roamingTxBytes;

    public long roamingRxBytes;

    public long mobileTxBytes;

    public long mobileRxBytes;
    
    /**
     * Not part of the tab-separated line; only the JSON form and deepCopy carry it, so an object
     * read from CSV starts with an empty array.
     */
    private SessionTimestampArray sessionTimespans = new SessionTimestampArray();
    
    /**
     * -1 means no start has been recorded; addSessionStartTimestamp accepts 0 and up, so a
     * negative value acts as unset. It is not reset after a session ends.
     */
    private long lastSessionStartTimestamp = -1;

    private static final String K_APP_UID = "appUid";

    private static final String K_PACKAGE_NAME = "packageName";

    private static final String K_APP_NAME = "appName";

    private static final String K_VERSION_NAME = "versionName";

    private static final String K_VERSION_CODE = "versionCode";

    private static final String K_UPDATED_TODAY = "updatedToday";

    private static final String K_UNINSTALLED_TODAY = "uninstalledToday";

    private static final String K_INSTALLED_TODAY = "installedToday";

    private static final String K_SESSION_CNT = "sessionCnt";

    private static final String K_TIME_SPENT_MS = "timeSpentMs";

    private static final String K_TIME_SPENT_IN_CURRENT_SESSION_MS = "timeSpentInCurrentSessionMs";

    private static final String K_MIN_TIME_SPENT_IN_A_SESSION_MS = "minTimeSpentInASessionMs";

    private static final String K_MAX_TIME_SPENT_IN_A_SESSION_MS = "maxTimeSpentInASessionMs";

    private static final String K_AVG_TIME_SPENT_IN_A_SESSION_MS = "avgTimeSpentInASessionMs";

    private static final String K_STD_DEVIATION_TIME_SPENT_IN_A_SESSION_MS = "stdDeviationTimeSpentInASessionMs";

    private static final String K_SESSION_TIMESTAMPS = "sessionTimespans";
    
    private static final String K_WIFI_TX_BYTES = "wifiTxBytes";

    private static final String K_WIFI_RX_BYTES = "wifiRxBytes";

    /**
     * The JSON keys for the mobile counters differ from the field names, so anything reading this
     * JSON must use these exact strings.
     */
    private static final String K_MOBILE_TX_BYTES = "mobile4gTxBytes";

    private static final String K_MOBILE_RX_BYTES = "mobile4gRxBytes";

    private static final String K_ROAMING_TX_BYTES = "roamingTxBytes";

    private static final String K_ROAMING_RX_BYTES = "roamingRxBytes";

    /**
     * These bits are packed into one CSV column by getBitOredInstallFlags and unpacked in the CSV
     * constructor; e.g. installed and uninstalled on the same day give 1 | 4 = 5.
     */
    private static final int MASK_INSTALLED_TODAY = 0x01;

    private static final int MASK_UPDATED_TODAY = 0x02;

    private static final int MASK_UNINSTALLED_TODAY = 0x04;

    public AppDayData(int appUid, String packageName, String appName, String versionName, int versionCode) {
        this.appUid = appUid;
        this.packageName = packageName;
        this.appName = appName;
        // A null version name becomes an empty string and surrounding whitespace is trimmed; the
        // other constructors store the version name as read.
        this.versionName = versionName != null ? versionName.trim() : "";
        this.versionCode = versionCode;
        this.uninstalledToday = false;
        this.updatedToday = false;
        this.installedToday = false;
        this.sessionCnt = 0;
        this.stdDeviationTimeSpentInASessionMs = 0;
        this.avgTimeSpentInASessionMs = 0;
        this.minTimeSpentInASessionMs = 0;
        this.maxTimeSpentInASessionMs = 0;
        this.timeSpentInCurrentSessionMs = 0;
        this.timeSpentMs = 0;
        this.wifiTxBytes = 0;
        this.wifiRxBytes = 0;
        this.roamingTxBytes = 0;
        this.roamingRxBytes = 0;
        this.mobileTxBytes = 0;
        this.mobileRxBytes = 0;
    }

    /**
     * Construct object from CSV String (represents object state)
     */
    public AppDayData(String appDayDataCSV) {
        // Strips one trailing newline, as written by toCSV, so the last numeric column parses;
        // only a single newline is removed.
        if (appDayDataCSV.endsWith(EOL)) {
            appDayDataCSV = appDayDataCSV.substring(0, appDayDataCSV.length() - 1);
        }
        // Fields are positional: 0 is the uid, 1-3 are escaped text, 4 is the version code, 5
        // holds the flag bits and 6 the session count. Fields 7-12 are times in ms (total,
        // current, min, max, avg, std-dev) and 13-18 are bytes for mobile, roaming and Wi-Fi, Rx
        // before Tx. This is the layout toCSV writes when secondsNotMs is false.
        String[] vals = splitCsvString(appDayDataCSV);
        try {
            this.appUid = Integer.valueOf(vals[0]);
            this.packageName = unescapeCsvSepar(vals[1]);
            this.appName = unescapeCsvSepar(vals[2]);
            this.versionName = unescapeCsvSepar(vals[3]);
            this.versionCode = Integer.valueOf(vals[4]);
            int bits = Integer.valueOf(vals[5]);
            this.installedToday = (bits & MASK_INSTALLED_TODAY) != 0;
            this.updatedToday = (bits & MASK_UPDATED_TODAY) != 0;
            this.uninstalledToday = (bits & MASK_UNINSTALLED_TODAY) != 0;
            this.sessionCnt = Integer.valueOf(vals[6]);
            this.timeSpentMs = Long.valueOf(vals[7]);
            this.timeSpentInCurrentSessionMs = Long.valueOf(vals[8]);
            this.minTimeSpentInASessionMs = Long.valueOf(vals[9]);
            this.maxTimeSpentInASessionMs = Long.valueOf(vals[10]);
            this.avgTimeSpentInASessionMs = Long.valueOf(vals[11]);
            this.stdDeviationTimeSpentInASessionMs = Long.valueOf(vals[12]);
            this.mobileRxBytes = Long.valueOf(vals[13]);
            this.mobileTxBytes = Long.valueOf(vals[14]);
            this.roamingRxBytes = Long.valueOf(vals[15]);
            this.roamingTxBytes = Long.valueOf(vals[16]);
            this.wifiRxBytes = Long.valueOf(vals[17]);
            this.wifiTxBytes = Long.valueOf(vals[18]);
        } catch (Exception e) {
            // Any parse failure, such as a non-numeric column or fewer than 19 columns (which
            // surfaces as an index error), is rethrown as G3WatchdogException with the original
            // cause.
            throw new G3WatchdogException(e, G3WatchdogException.NO_LOG,
                    "Can't deserialize AppDayData CSV string");
        }
    }

    /**
     * Construct object from JSON object (represents object state)
     */
    public AppDayData(JSONObject json) {
        try {
            this.appUid = json.getInt(K_APP_UID);
            this.packageName = json.getString(K_PACKAGE_NAME);
            this.appName = json.getString(K_APP_NAME);
            this.versionName = json.getString(K_VERSION_NAME);
            this.versionCode = json.getInt(K_VERSION_CODE);
            this.installedToday = json.getBoolean(K_INSTALLED_TODAY);
            this.updatedToday = json.getBoolean(K_UPDATED_TODAY);
            this.uninstalledToday = json.getBoolean(K_UNINSTALLED_TODAY);
            // From here on the keys are optional and default to 0, matching toJSONObject, which
            // leaves zero values out; the eight keys above use get*, so a missing one throws
            // JSONException, which is rethrown below.
            this.sessionCnt = json.optInt(K_SESSION_CNT, 0);
            this.timeSpentMs = json.optLong(K_TIME_SPENT_MS, 0);
            this.timeSpentInCurrentSessionMs = json.optLong(K_TIME_SPENT_IN_CURRENT_SESSION_MS, 0);
            this.minTimeSpentInASessionMs = json.optLong(K_MIN_TIME_SPENT_IN_A_SESSION_MS, 0);
            this.maxTimeSpentInASessionMs = json.optLong(K_MAX_TIME_SPENT_IN_A_SESSION_MS, 0);
            this.avgTimeSpentInASessionMs = json.optLong(K_AVG_TIME_SPENT_IN_A_SESSION_MS, 0);
            this.stdDeviationTimeSpentInASessionMs = json.optLong(K_STD_DEVIATION_TIME_SPENT_IN_A_SESSION_MS,
                    0);
            // A missing key yields an empty string, for which Gson returns null, hence the
            // fallback to an empty array on the next lines.
            this.sessionTimespans = SessionTimestampArray.fromJSONString(json.optString(K_SESSION_TIMESTAMPS, ""));
            if (this.sessionTimespans == null) {
                this.sessionTimespans = new SessionTimestampArray();
            }
            this.mobileRxBytes = json.optLong(K_MOBILE_RX_BYTES, 0);
            this.mobileTxBytes = json.optLong(K_MOBILE_TX_BYTES, 0);
            this.roamingRxBytes = json.optLong(K_ROAMING_RX_BYTES, 0);
            this.roamingTxBytes = json.optLong(K_ROAMING_TX_BYTES, 0);
            this.wifiRxBytes = json.optLong(K_WIFI_RX_BYTES, 0);
            this.wifiTxBytes = json.optLong(K_WIFI_TX_BYTES, 0);
        } catch (JSONException e) {
            throw new G3WatchdogException(e, G3WatchdogException.NO_LOG,
                    "Can't deserialize AppDayData JSON object");
        }
    }

    /**
     * Turns each real tab into backslash-t and each newline into a space, so a text field cannot
     * add columns or end the line. unescapeCsvSepar restores only the tabs, so newlines come back
     * as spaces: "a\tb\nc" is written as a, backslash, t, b, space, c.
     */
    public static String escapeCsvSepar(String val) {
        return val.replace(CSV_SEPAR_STR, CSV_ESCAPED_SEPAR_STR).replace(EOL, " ");
    }

    /**
     * Combines the three day flags into one int for a single CSV column; the CSV constructor tests
     * each mask back out.
     */
    private int getBitOredInstallFlags() {
        return (installedToday ? MASK_INSTALLED_TODAY : 0)
                | (updatedToday ? MASK_UPDATED_TODAY : 0)
                | (uninstalledToday ? MASK_UNINSTALLED_TODAY : 0);
    }

    /**
     * Pattern.split drops trailing empty strings, so empty trailing columns shorten the array
     * instead of appearing as "".
     */
    public static String[] splitCsvString(String str) {
        return RE_CSV_NON_ESCAPED_SEPAR_STR.split(str);
    }

    /**
     * Reverses only the tab escape from escapeCsvSepar; newlines flattened to spaces stay spaces.
     */
    public static String unescapeCsvSepar(String val) {
        return val.replace(CSV_ESCAPED_SEPAR_STR, CSV_SEPAR_STR);
    }

    /**
     * Records a finished session as [last start, timestamp] and ignores values of 1 or less. The
     * start is not cleared, so two end calls after one start both use it: start 1000, end 5000,
     * end 7000 gives [1000,5000] and [1000,7000]. Neither this method nor addSessionStartTimestamp
     * changes sessionCnt or the time fields.
     */
    public void addSessionEndTimestamp(long timestamp) {
        if (timestamp <= 1) {
            return;
        }
        if (lastSessionStartTimestamp < 0) {
            // No start seen yet: assume the session began just before it ended
            lastSessionStartTimestamp = timestamp - 1;
        }
        sessionTimespans.addTimespan(lastSessionStartTimestamp, timestamp);
    }

    /**
     * Only remembers the start for the next addSessionEndTimestamp. A negative value is ignored
     * and leaves any earlier start in place, and a second start before an end overwrites the
     * first.
     */
    public void addSessionStartTimestamp(long timestamp) {
        if (timestamp < 0) {
            return;
        }
        lastSessionStartTimestamp = timestamp;
    }
    
    /**
     * Object.clone copies numbers and String references, but it would share the timespan list;
     * replacing that list with a JSON round trip gives the copy its own. lastSessionStartTimestamp
     * is copied as is.
     */
    public synchronized AppDayData deepCopy() {
        try {
            AppDayData clone = (AppDayData) this.clone();
            clone.sessionTimespans = SessionTimestampArray.fromJSONString(this.sessionTimespans.toJSONString());
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new G3WatchdogException(e, TAG, "Can't deepCopy app day data");
        }
    }

    /**
     * Convert object to string ready to be inserted in CSV data dump
     * 
     * @param secondsNotMs
     *            convert time measures to seconds (rounded) as opposed to ms
     */
    public synchronized String toCSV(boolean secondsNotMs) {
        // Columns come in the order the CSV constructor reads and end with a newline. With
        // secondsNotMs the current-session time column is left out, giving 18 columns instead of
        // 19. Session timespans and lastSessionStartTimestamp are never written.
        StringBuilder sb = new StringBuilder();
        sb.append(appUid);
        sb.append(CSV_SEPAR);
        sb.append(escapeCsvSepar(packageName));
        sb.append(CSV_SEPAR);
        sb.append(escapeCsvSepar(appName));
        sb.append(CSV_SEPAR);
        sb.append(escapeCsvSepar(versionName));
        sb.append(CSV_SEPAR);
        sb.append(versionCode);
        sb.append(CSV_SEPAR);
        sb.append(getBitOredInstallFlags());
        sb.append(CSV_SEPAR);
        sb.append(sessionCnt);
        sb.append(CSV_SEPAR);
        if (secondsNotMs) {
            // Float division then Math.round: 1500 ms becomes 1.5 and rounds to 2, while 1499 ms
            // gives 1.
            sb.append(Math.round(timeSpentMs / 1000.0F));
            sb.append(CSV_SEPAR);
            sb.append(Math.round(minTimeSpentInASessionMs / 1000.0F));
            sb.append(CSV_SEPAR);
            sb.append(Math.round(maxTimeSpentInASessionMs / 1000.0F));
            sb.append(CSV_SEPAR);
            sb.append(Math.round(avgTimeSpentInASessionMs / 1000.0F));
            sb.append(CSV_SEPAR);
            sb.append(Math.round(stdDeviationTimeSpentInASessionMs / 1000.0F));
        } else {
            sb.append(timeSpentMs);
            sb.append(CSV_SEPAR);
            sb.append(timeSpentInCurrentSessionMs);
            sb.append(CSV_SEPAR);
            sb.append(minTimeSpentInASessionMs);
            sb.append(CSV_SEPAR);
            sb.append(maxTimeSpentInASessionMs);
            sb.append(CSV_SEPAR);
            sb.append(avgTimeSpentInASessionMs);
            sb.append(CSV_SEPAR);
            sb.append(stdDeviationTimeSpentInASessionMs);
        }
        // This separator closes whichever time block ran above and comes before the six byte
        // columns.
        sb.append(CSV_SEPAR);
        sb.append(mobileRxBytes);
        sb.append(CSV_SEPAR);
        sb.append(mobileTxBytes);
        sb.append(CSV_SEPAR);
        sb.append(roamingRxBytes);
        sb.append(CSV_SEPAR);
        sb.append(roamingTxBytes);
        sb.append(CSV_SEPAR);
        sb.append(wifiRxBytes);
        sb.append(CSV_SEPAR);
        sb.append(wifiTxBytes);
        sb.append(EOL);
        return sb.toString();
    }

    /**
     * Convert object to JSON
     * 
     * @param secondsNotMs
     *            convert time measures to seconds (rounded) as opposed to ms
     * @param prettyPrint
     *            produce prettyfied (humanly readable) output
     */
    public synchronized String toJSON(boolean secondsNotMs, boolean prettyPrint) {
        // Builds the object through toJSONObject; toString(2) indents each nested level by two
        // spaces when prettyPrint is set.
        JSONObject json = toJSONObject(secondsNotMs);
        try {
            return (prettyPrint ? json.toString(2) : json.toString());
        } catch (JSONException e) {
            throw new G3WatchdogException(e, TAG, "Can't serialize app day data via JSON");
        }
    }

    /**
     * Convert object to a JSON object
     * 
     * @param secondsNotMs
     *            convert time measures to seconds (rounded) as opposed to ms
     */
    public synchronized JSONObject toJSONObject(boolean secondsNotMs) {
        // Identity and the three flags are always written; every other value is written only when
        // non-zero (for timespans, when non-empty), and the JSON constructor matches this by
        // defaulting absent keys to 0. With secondsNotMs the time keys hold rounded seconds under
        // the same names.
        JSONObject json = new JSONObject();
        try {
            json.put(K_APP_UID, appUid);
            json.put(K_PACKAGE_NAME, packageName);
            json.put(K_APP_NAME, appName);
            json.put(K_VERSION_NAME, versionName);
            json.put(K_VERSION_CODE, versionCode);
            json.put(K_INSTALLED_TODAY, installedToday);
            json.put(K_UPDATED_TODAY, updatedToday);
            json.put(K_UNINSTALLED_TODAY, uninstalledToday);
            if (sessionCnt != 0) {
                json.put(K_SESSION_CNT, sessionCnt);
            }
            if (timeSpentMs != 0) {
                json.put(K_TIME_SPENT_MS, secondsNotMs ? Math.round(timeSpentMs / 1000.0F) : timeSpentMs);
            }
            // The current-session time is written only in millisecond mode, as in toCSV.
            if (!secondsNotMs && timeSpentInCurrentSessionMs != 0) {
                json.put(K_TIME_SPENT_IN_CURRENT_SESSION_MS, timeSpentInCurrentSessionMs);
            }
            if (minTimeSpentInASessionMs != 0) {
                json.put(K_MIN_TIME_SPENT_IN_A_SESSION_MS,
                        secondsNotMs ? Math.round(minTimeSpentInASessionMs / 1000.0F) : minTimeSpentInASessionMs);
            }
            if (maxTimeSpentInASessionMs != 0) {
                json.put(K_MAX_TIME_SPENT_IN_A_SESSION_MS,
                        secondsNotMs ? Math.round(maxTimeSpentInASessionMs / 1000.0F) : maxTimeSpentInASessionMs);
            }
            if (avgTimeSpentInASessionMs != 0) {
                json.put(K_AVG_TIME_SPENT_IN_A_SESSION_MS,
                        secondsNotMs ? Math.round(avgTimeSpentInASessionMs / 1000.0F) : avgTimeSpentInASessionMs);
            }
            if (stdDeviationTimeSpentInASessionMs != 0) {
                json.put(K_STD_DEVIATION_TIME_SPENT_IN_A_SESSION_MS,
                        secondsNotMs ? Math.round(stdDeviationTimeSpentInASessionMs / 1000.0F) : stdDeviationTimeSpentInASessionMs);
            }
            // Stored as a string holding Gson output, not as a nested JSON array, so the reader
            // parses it with fromJSONString.
            if (sessionTimespans.size() > 0) {
                json.put(K_SESSION_TIMESTAMPS, sessionTimespans.toJSONString());
            }
            if (mobileRxBytes != 0) {
                json.put(K_MOBILE_RX_BYTES, mobileRxBytes);
            }
            if (mobileTxBytes != 0) {
                json.put(K_MOBILE_TX_BYTES, mobileTxBytes);
            }
            if (roamingRxBytes != 0) {
                json.put(K_ROAMING_RX_BYTES, roamingRxBytes);
            }
            if (roamingTxBytes != 0) {
                json.put(K_ROAMING_TX_BYTES, roamingTxBytes);
            }
            if (wifiRxBytes != 0) {
                json.put(K_WIFI_RX_BYTES, wifiRxBytes);
            }
            if (wifiTxBytes != 0) {
                json.put(K_WIFI_TX_BYTES, wifiTxBytes);
            }
            return json;
        } catch (JSONException e) {
            throw new G3WatchdogException(e, TAG, "Can't serialize app day data via JSON");
        }
    }

}
