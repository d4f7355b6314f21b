/*
 * Keeps one day's usage record for the device: who and what the device is, the carriers seen, byte
 * counters per network kind and direction, app-session bookkeeping and an optional per-app map
 * keyed by uid. One constructor builds a fresh record from the running device. The other two
 * rebuild a record from a CSV string or a JSON object. Each of those checks the stored format
 * version against the current one and fills fields that older data lacked with defaults. toCSV and
 * toJSONObject write the record back out, and deepCopy gives a copy whose per-app map is separate
 * from the live one.
 */
package com.daltario.datausage.analytics;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.report.AppUsageUpdater;
import com.daltario.datausage.settings.SettingsMgr;
import com.daltario.datausage.usage.byapp.InstalledAppsMgr;
import com.daltario.datausage.util.LineSplitter;
import com.daltario.datausage.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Cloneable so deepCopy can start from super.clone() and then replace the per-app map
 * with copies.
 */
public class DayData implements Cloneable
{
    /**
     * The serializers store these constants by ordinal, and the parsing constructors index
     * values() with that number. Reordering or inserting constants therefore changes the meaning
     * of saved data.
     */
    public static enum AppSessionInfoMethod {
        UNDETERMINED,
        UNDETERMINED_USE_PRE_LOLLIPOP,
        PRE_LOLLIPOP,
        USAGE_STATS_NO_PERM,
        USAGE_STATS_PERM,
    }

    // DayData/App CSV files are versioned
    public String formatVersion = CURRENT_FORMAT_VERSION;
    /**
     * The day this record belongs to. Its time zone's raw offset is saved as whole hours from UTC
     * next to the ISO 8601 text.
     */
    public Calendar date;
    public String installId;
    public String androidVersion;
    public String deviceModel;
    public String deviceManufacturer;
    public String deviceBrand;
    /**
     * Distinct, trimmed carrier names in first-seen order. They are joined with '|' in CSV and
     * stored as a JSON array.
     */
    public List<String> carriers;
    public String countryCode;
    /**
     * All are zero for a new day. JSON output leaves out any counter that is zero, and JSON input
     * reads a missing one as zero.
     */
    public long mobile4gRxBytes, mobile4gTxBytes, mobileNon4gRxBytes, mobileNon4gTxBytes,
            roamingRxBytes, roamingTxBytes, wifiRxBytes, wifiTxBytes;
    /**
     * Set to -1 (UPDATE_CNT_UNDETERMINED) when the source data did not carry the count, such as
     * CSV older than 2.0 or JSON without the key.
     */
    public int updateCnt;
    /**
     * Taken from AppWatcher.areAppUsageStatsAvailable for a new record and for loaded data that
     * predates this field.
     */
    public boolean appSessionInfoValid;
    /**
     * Defaults to 0. Both serializers write it only when forWriteOnly is false.
     */
    public long lastProcessedAppStatsEventTimeMs;
    public AppSessionInfoMethod appSessionInfoMethod;
    public int appSessionUpdateCnt;
    public String g3wVersion;
    public String hostPackageName;
    /**
     * Null when per-app counting is not possible on the device, when loaded CSV had no per-app
     * lines, or when loaded JSON held null.
     */
    public SparseArray<AppDayData> appReportMap;  // appUid ==> AppDayData

    /**
     * Values that may contain this character go through AppDayData.escapeCsvSepar on write and
     * unescapeCsvSepar on read.
     */
    public static final char CSV_SEPAR = '\t';
    public static final String EOL = "\n";

    /**
     * Used by registerCarrier to split a carrier string that holds several tab-separated names.
     */
    private static final Pattern RE_CSV_SEPAR = Pattern.compile(String.valueOf(CSV_SEPAR));
    /**
     * The newest format this code reads. Every record built or loaded here ends up stamped with
     * it, and checkFormatVersion rejects any input with a higher version.
     */
    private static final String CURRENT_FORMAT_VERSION = "5.3.9";
    private static final char CARRIERS_CSV_SEPAR = '|';
    private static final long DEFAULT_LAST_PROCESSED_APP_STATS_EVENT_TIME_MS = 0;
    /**
     * Marks a counter whose value is unknown because the source data predates it.
     */
    private static final int UPDATE_CNT_UNDETERMINED = -1;
    private static final String TAG = "3gw.DayData";

    /**
     * Fills every field from the live device: identity through AnalyticsUtil, version strings,
     * build fields, the current carrier and country, and zeroed counters.
     */
    public DayData(Context context, Calendar todayLocal)
    {
        date = todayLocal;

        AnalyticsUtil analyticsUtil = AnalyticsUtil.createOrGetInstance(context);

        installId = analyticsUtil.getInstallUuid(true);

        updateAndroidAnd3gwVersions(context);

        deviceModel = Build.MODEL;
        deviceManufacturer = Build.MANUFACTURER;
        deviceBrand = Build.BRAND;
        carriers = new ArrayList<String>();
        // Goes through registerCarrier, so a name holding several tab-separated carriers is split,
        // trimmed and deduplicated.
        registerCarrier(analyticsUtil.getCarrierName());
        countryCode = analyticsUtil.getCountryCode();

        wifiTxBytes = wifiRxBytes = roamingTxBytes = roamingRxBytes =
                mobileNon4gTxBytes = mobileNon4gRxBytes =
                        mobile4gTxBytes = mobile4gRxBytes = 0;
        updateCnt = 0;
        appSessionInfoValid = AppWatcher.areAppUsageStatsAvailable(context);
        appSessionInfoMethod = AppSessionInfoMethod.UNDETERMINED;
        appSessionUpdateCnt = 0;

        lastProcessedAppStatsEventTimeMs = DEFAULT_LAST_PROCESSED_APP_STATS_EVENT_TIME_MS;

        hostPackageName = context.getApplicationContext().getPackageName();

        // Adds one empty AppDayData per installed app, keyed by its uid. If two listed apps share
        // a uid, the later put replaces the earlier one.
        if (AppUsageUpdater.isAppDataUsageCountingPotentiallyAvailableOnThisDevice(context)) {
            appReportMap = new SparseArray<AppDayData>();
            for (InstalledAppsMgr.AppDesc appDesc :
                    InstalledAppsMgr.getInstance().getInstalledAppsList()) {
                appReportMap.put(appDesc.uid, new AppDayData(appDesc.uid,
                        appDesc.packageName, appDesc.getPreferredLabel(),
                        appDesc.versionName, appDesc.versionCode));
            }
        } else {
            appReportMap = null;
        }
    }

    /**
     * Creates a new instance from a serialized {@link DayData} object saved in CSV format
     */
    public DayData(Context context, String csv)
    {
        // Reading runs in three stages: find the first significant line, parse it as the day
        // fields, then parse each further significant line as one AppDayData. Each stage wraps any
        // failure in G3WatchdogException together with the text that failed.
        LineSplitter splitter = new LineSplitter(csv, EOL);
        String line;

        try {
            // Input with no significant line at all is rejected here.
            if ((line = splitter.getNextSignificantLine()) == null) {
                throw new Exception("Can't find DayData global info in CSV string");
            }

        } catch (Exception e) {
            throw new G3WatchdogException(e, G3WatchdogException.NO_LOG,
                    "Can't deserialize DayData CSV string \"%s\"", csv);
        }

        try {
            // Fields are read in the order toCSV writes them, and fieldIdx advances once per
            // field. The version branches below must consume exactly the fields that version
            // wrote, or every later field shifts.
            String fields[] = AppDayData.splitCsvString(line);
            int fieldIdx = 0;
            final String formatVersion = AppDayData.unescapeCsvSepar(fields[fieldIdx++]);
            // Throws for a version newer than CURRENT_FORMAT_VERSION. Older versions pass and are
            // handled field by field below.
            checkFormatVersion(formatVersion, CURRENT_FORMAT_VERSION);
            String dateStr = AppDayData.unescapeCsvSepar(fields[fieldIdx++]);
            int hoursFromUTC = Integer.valueOf(fields[fieldIdx++]);
            TimeZone tz = TimeZone.getDefault();
            // Turns whole hours into a raw offset in milliseconds before dateStr is parsed with
            // this zone. For example, 2 gives 7,200,000 ms.
            tz.setRawOffset(hoursFromUTC * (3600 * 1000));
            date = Util.parseIso8601DateTimeStringToCal(dateStr, tz);
            installId = AppDayData.unescapeCsvSepar(fields[fieldIdx++]);
            androidVersion = AppDayData.unescapeCsvSepar(fields[fieldIdx++]);
            deviceModel = AppDayData.unescapeCsvSepar(fields[fieldIdx++]);
            deviceManufacturer = AppDayData.unescapeCsvSepar(fields[fieldIdx++]);
            deviceBrand = AppDayData.unescapeCsvSepar(fields[fieldIdx++]);
            String carriersStr = AppDayData.unescapeCsvSepar(fields[fieldIdx++]);
            this.carriers = carriersFromString(carriersStr, CARRIERS_CSV_SEPAR);
            countryCode = AppDayData.unescapeCsvSepar(fields[fieldIdx++]);
            mobile4gRxBytes = Long.valueOf(fields[fieldIdx++]);
            mobile4gTxBytes = Long.valueOf(fields[fieldIdx++]);
            mobileNon4gRxBytes = Long.valueOf(fields[fieldIdx++]);
            mobileNon4gTxBytes = Long.valueOf(fields[fieldIdx++]);
            roamingRxBytes = Long.valueOf(fields[fieldIdx++]);
            roamingTxBytes = Long.valueOf(fields[fieldIdx++]);
            wifiRxBytes = Long.valueOf(fields[fieldIdx++]);
            wifiTxBytes = Long.valueOf(fields[fieldIdx++]);

            // Format 2.0 added updateCnt. For example, "5.3.9".compareTo("2.0") is positive, so
            // the count is read from the next field; older data gets -1 and consumes no field.
            if (formatVersion.compareTo("2.0") < 0) {
                updateCnt = UPDATE_CNT_UNDETERMINED;
            } else {
                updateCnt = Integer.valueOf(fields[fieldIdx++]);
            }

            // Before 3.0 neither appSessionInfoValid nor lastProcessedAppStatsEventTimeMs was
            // stored. The first is taken from the device now and the second is reset to 0.
            if (formatVersion.compareTo("3.0") < 0) {
                appSessionInfoValid =
                        AppWatcher.areAppUsageStatsAvailable(context);
                lastProcessedAppStatsEventTimeMs =
                        DEFAULT_LAST_PROCESSED_APP_STATS_EVENT_TIME_MS;
            } else {
                appSessionInfoValid =
                        (Integer.valueOf(fields[fieldIdx++]) != 0);
            }

            // Format 4.0 added the method, the session update count and the version string. Older
            // data gets UNDETERMINED, -1 and the running app's version name.
            if (formatVersion.compareTo("4.0") < 0) {
                appSessionInfoMethod = AppSessionInfoMethod.UNDETERMINED;
                appSessionUpdateCnt = UPDATE_CNT_UNDETERMINED;
                g3wVersion = Util.getVersionName(context);

            } else {
                // The stored ordinal indexes values(). An out-of-range number throws, and the
                // catch below reports it.
                appSessionInfoMethod = AppSessionInfoMethod.values()[
                        Integer.valueOf(fields[fieldIdx++])];
                appSessionUpdateCnt = Integer.valueOf(fields[fieldIdx++]);
                g3wVersion = AppDayData.unescapeCsvSepar(fields[fieldIdx++]);
            }

            // The 3.0 field sits after g3wVersion in the line, so it is read only after the 4.0
            // block has consumed its fields.
            if (formatVersion.compareTo("3.0") >= 0) {
                lastProcessedAppStatsEventTimeMs = Long.valueOf(fields[fieldIdx++]);
            }

            // Read without unescaping, matching toCSV, which writes hostPackageName without
            // escaping.
            hostPackageName = fields[fieldIdx++];

        } catch (Exception e) {
            throw new G3WatchdogException(e, G3WatchdogException.NO_LOG,
                    "Can't deserialize DayData first CSV line \"%s\"", line);
        }

        try {
            // The map starts null and is created on the first per-app line, so a CSV holding only
            // the day line yields a null map.
            appReportMap = null;
            while ((line = splitter.getNextSignificantLine()) != null) {
                if (appReportMap == null) {
                    appReportMap = new SparseArray<AppDayData>();
                }
                AppDayData appReport = new AppDayData(line);
                // A repeated uid replaces the earlier entry.
                appReportMap.put(appReport.appUid, appReport);
            }
            // Restamps loaded data with the current version, so a later serialization writes
            // CURRENT_FORMAT_VERSION.
            formatVersion = CURRENT_FORMAT_VERSION;

        } catch (Exception e) {
            throw new G3WatchdogException(e, G3WatchdogException.NO_LOG,
                    "Can't deserialize AppDayData CSV string \"%s\"", line);
        }
    }

    /** Creates an instance from serialized data */
    public DayData(Context context, JSONObject json)
    {
        // Required keys are read with getString or getJSONArray and throw if absent. Fields added
        // in later formats use opt* with the same defaults the CSV reader gives older data.
        try {
            final String formatVersion = json.getString("formatVersion");
            checkFormatVersion(formatVersion, CURRENT_FORMAT_VERSION);
            String dateStr = json.getString("date");
            // toJSONObject puts this value as a number. getString returns it as decimal text,
            // which is then parsed back to an int.
            int hoursFromUTC = Integer.valueOf(json.getString("hoursFromUTC"));
            TimeZone tz = TimeZone.getDefault();
            tz.setRawOffset(hoursFromUTC * (3600 * 1000));
            date = Util.parseIso8601DateTimeStringToCal(dateStr, tz);
            installId = json.getString("installId");
            androidVersion = json.getString("androidVersion");
            deviceModel = json.getString("deviceModel");
            deviceManufacturer = json.getString("deviceManufacturer");
            deviceBrand = json.getString("deviceBrand");
            JSONArray jsonCarriers = json.getJSONArray("carriers");
            carriers = new ArrayList<String>();
            for (int i = 0; i < jsonCarriers.length(); i++) {
                carriers.add(jsonCarriers.getString(i));
            }
            countryCode = json.getString("countryCode");
            // A missing counter reads as 0, matching toJSONObject, which leaves out zero counters.
            mobile4gRxBytes = json.optLong("mobile4gRxBytes", 0);
            mobile4gTxBytes = json.optLong("mobile4gTxBytes", 0);
            mobileNon4gRxBytes = json.optLong("mobileNon4gRxBytes", 0);
            mobileNon4gTxBytes = json.optLong("mobileNon4gTxBytes", 0);
            roamingRxBytes = json.optLong("roamingRxBytes", 0);
            roamingTxBytes = json.optLong("roamingTxBytes", 0);
            wifiRxBytes = json.optLong("wifiRxBytes", 0);
            wifiTxBytes = json.optLong("wifiTxBytes", 0);
            updateCnt = json.optInt("updateCnt", UPDATE_CNT_UNDETERMINED);
            appSessionInfoValid = json.optBoolean("appSessionInfoValid",
                    AppWatcher.areAppUsageStatsAvailable(context));
            lastProcessedAppStatsEventTimeMs =
                    json.optLong("lastProcessedAppStatsEventTimeMs",
                            DEFAULT_LAST_PROCESSED_APP_STATS_EVENT_TIME_MS);
            // A missing key falls back to UNDETERMINED's ordinal. An out-of-range stored number
            // throws and is reported by the catch below.
            appSessionInfoMethod = AppSessionInfoMethod.values()[
                    json.optInt("appSessionInfoMethod",
                            AppSessionInfoMethod.UNDETERMINED.ordinal())];
            appSessionUpdateCnt = json.optInt("appSessionUpdateCnt", UPDATE_CNT_UNDETERMINED);
            // The key "3gwVersion" fills g3wVersion. If the key is missing, the running app's
            // version name is used.
            g3wVersion = json.optString("3gwVersion", Util.getVersionName(context));

            // isNull is true both for a missing key and for the JSON null that toJSONObject
            // writes, and in either case the map stays null.
            if (!json.isNull("appReportMap")) {
                JSONArray appReportArray = json.getJSONArray("appReportMap");
                appReportMap = new SparseArray<AppDayData>();
                for (int i = 0; i < appReportArray.length(); i++) {
                    AppDayData appReport = new AppDayData(appReportArray.getJSONObject(i));
                    appReportMap.put(appReport.appUid, appReport);
                }
            } else {
                appReportMap = null;
            }

            this.formatVersion = CURRENT_FORMAT_VERSION;
            // If the key is absent, falls back to this app's own package name.
            hostPackageName = json.optString("hostPackageName",
                    context.getApplicationContext().getPackageName());

        } catch (Exception e) {
            throw new G3WatchdogException(e, G3WatchdogException.NO_LOG,
                    "Can't deserialize DayData JSON object");
        }
    }

    /**
     * Splits on the escaped separator, so "A|B" gives [A, B]. An empty string gives a list holding
     * one empty string, because split returns the whole input when no separator is found.
     */
    private List<String> carriersFromString(String carriersStr, char sepChar)
    {
        List<String> carriers = new ArrayList<String>();
        for (String carrier : carriersStr.split("\\" + sepChar)) {  // note: sep char is a regex char in Java
            carriers.add(carrier);
        }
        return carriers;
    }

    /**
     * Joins with sepChar and adds no separator at the ends, so [A, B] becomes "A|B". An empty list
     * gives an empty string.
     */
    private String carriersToString(List<String> carriers, char sepChar)
    {
        StringBuffer sb = new StringBuffer();
        for (String carrier : carriers) {
            if (sb.length() > 0) {
                sb.append(sepChar);
            }
            sb.append(carrier);
        }
        return sb.toString();
    }

    /**
     * Checks that versionToCheck is equal to or lower than refVersion.
     */
    private void checkFormatVersion(String versionToCheckStr,
                                    String refVersionStr)
            throws Exception {
        // Supported formats:
        //   X.Y (maps to X.Y.0)
        //   X.Y.Z

        int versionToCheck[] = parseFormatVersion(versionToCheckStr);
        // Both strings must parse as X.Y or X.Y.Z, or an exception is thrown before any
        // comparison.
        if (versionToCheck == null) {
            throw new Exception(String.format("Unsupported versionToCheck format (%s)",
                    versionToCheckStr));
        }

        int refVersion[] = parseFormatVersion(refVersionStr);
        if (refVersion == null) {
            throw new Exception(String.format("Unsupported refVersion format (%s)", refVersionStr));
        }

        final int major = versionToCheck[0];
        final int minor = versionToCheck[1];
        final int revision = versionToCheck[2];

        final int majorRef = refVersion[0];
        final int minorRef = refVersion[1];
        final int revisionRef = refVersion[2];

        // Compares major, then minor, then revision. Against 5.3.9, "5.4" (read as 5.4.0) fails on
        // minor and "5.3.10" fails on revision, while "4.9.9" and "5.3" pass.
        if (major > majorRef ||
            (major == majorRef && minor > minorRef) ||
            (major == majorRef && minor == minorRef && revision > revisionRef)) {
            throw new Exception(String.format("Unsupported format version (%s)", versionToCheckStr));
        }
    }

    /**
     * Returns [major, minor, revision], or null when the string does not have two or three
     * dot-separated parts or a part is not an integer. For example, "2.0" yields [2, 0, 0].
     */
    private int[] parseFormatVersion(String versionStr) {
        String[] fields = versionStr.split("\\.");  // note: "." is a regex char
        if (fields.length != 3 && fields.length != 2) {
            return null;
        }

        int major, minor, revision;
        try {
            major = Integer.valueOf(fields[0]);
            minor = Integer.valueOf(fields[1]);
            revision = (fields.length == 3) ? Integer.valueOf(fields[2]) : 0;

        } catch (NumberFormatException e) {
            return null;
        }

        return new int[]{ major, minor, revision };
    }

    /**
     * super.clone() copies each field shallowly, so date, carriers and the strings are shared with
     * the original. Only appReportMap is rebuilt, with each AppDayData copied through its own
     * deepCopy.
     */
    public synchronized DayData deepCopy()
    {
        DayData dayData;

        try {
            dayData = (DayData) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot occur while the class implements Cloneable.
            throw new G3WatchdogException(e, TAG, "Can't deepCopy day data");
        }

        SparseArray<AppDayData> appReportMap = null;
        if (this.appReportMap != null) {
            appReportMap = new SparseArray<AppDayData>();
            for (int i = 0; i < this.appReportMap.size(); i++) {
                // keyAt and valueAt walk the entries by index, and each copy is stored under the
                // same uid.
                appReportMap.put(this.appReportMap.keyAt(i),
                        this.appReportMap.valueAt(i).deepCopy());
            }
        }

        dayData.appReportMap = appReportMap;

        return dayData;
    }

    /**
     * Reads the current carrier from AnalyticsUtil and adds it only if it is new.
     */
    public void registerCarrier() {
        registerCarrier(AnalyticsUtil.getInstance().getCarrierName());
    }

    /**
     * Splits on tab, trims each part and appends only non-empty names not already present. For
     * example, " A\tB " added to [A] leaves [A, B]. A null name is ignored, but the carriers list
     * itself must not be null.
     */
    public void registerCarrier(String carrierName) {
        if (carrierName != null) {
            String[] carriers = RE_CSV_SEPAR.split(carrierName);
            for (String carrier : carriers) {
                carrier = carrier.trim();
                if (carrier.length() > 0 && !this.carriers.contains(carrier)) {
                    this.carriers.add(carrier);
                }
            }
        }
    }

    /**
     * Builds the day fields once in sb, then emits, for each AppDayData, those day fields, a tab
     * and that app's CSV. When appReportMap is null or empty the result is an empty string.
     * forWriteOnly leaves out lastProcessedAppStatsEventTimeMs and is passed on to each app.
     */
    public synchronized String toCSV(boolean forWriteOnly)
    {
        // Check AppDayData.toCSV() if you need to modify this method!

        StringBuilder sb = new StringBuilder();

        /*
	       	  Serialized version example:

	        <formatVersion>
	        <date> ISO8601
	        <hoursFromUTC>
	        <installId>
	        <androidVersion>
	        <deviceModel>
	        <deviceManufacturer>
	        <deviceBrand>
	        <carriers>
	        <countryCode>
	        <mobile4gRxBytes>
	        <mobile4gTxBytes>
	        <mobileNon4gRxBytes>
	        <mobileNon4gTxBytes>
	        <roamingRxBytes>
	        <roamingTxBytes>
	        <wifiRxBytes>
	        <wifiTxBytes>
	        <updateCnt>
	        <appSessionInfoValid>
	        <appSessionInfoMethod>
	        <appSessionUpdateCnt>
	        <3gwVersion>
	        (<lastProcessedAppStatsEventTimeMs>)
	        <hostPackageName>
	        <advertising ID>
	        <appReportMap{}>

	       	  The DayData fields are not output as a line of their own: they are prepended
	       	  to each line of AppDayData object.
	     */

        sb.append(AppDayData.escapeCsvSepar(formatVersion));
        sb.append(CSV_SEPAR);
        sb.append(AppDayData.escapeCsvSepar(Util.formatIso8601DateString(date)));
        sb.append(CSV_SEPAR);
        // Integer division by 3,600,000 ms keeps whole hours only. For example, 19,800,000 ms
        // (UTC+5:30) is written as 5.
        sb.append(date.getTimeZone().getRawOffset() / (3600 * 1000L));
        sb.append(CSV_SEPAR);
        sb.append(AppDayData.escapeCsvSepar(installId));
        sb.append(CSV_SEPAR);
        sb.append(AppDayData.escapeCsvSepar(androidVersion));
        sb.append(CSV_SEPAR);
        sb.append(AppDayData.escapeCsvSepar(deviceModel));
        sb.append(CSV_SEPAR);
        sb.append(AppDayData.escapeCsvSepar(deviceManufacturer));
        sb.append(CSV_SEPAR);
        sb.append(AppDayData.escapeCsvSepar(deviceBrand));
        sb.append(CSV_SEPAR);
        sb.append(AppDayData.escapeCsvSepar(carriersToString(carriers, CARRIERS_CSV_SEPAR)));
        sb.append(CSV_SEPAR);
        sb.append(AppDayData.escapeCsvSepar(countryCode));
        sb.append(CSV_SEPAR);
        sb.append(mobile4gRxBytes);
        sb.append(CSV_SEPAR);
        sb.append(mobile4gTxBytes);
        sb.append(CSV_SEPAR);
        sb.append(mobileNon4gRxBytes);
        sb.append(CSV_SEPAR);
        sb.append(mobileNon4gTxBytes);
        sb.append(CSV_SEPAR);
        sb.append(roamingRxBytes);
        sb.append(CSV_SEPAR);
        sb.append(roamingTxBytes);
        sb.append(CSV_SEPAR);
        sb.append(wifiRxBytes);
        sb.append(CSV_SEPAR);
        sb.append(wifiTxBytes);
        sb.append(CSV_SEPAR);
        sb.append(updateCnt);
        sb.append(CSV_SEPAR);
        sb.append(appSessionInfoValid ? 1 : 0);
        sb.append(CSV_SEPAR);
        sb.append(appSessionInfoMethod.ordinal());
        sb.append(CSV_SEPAR);
        sb.append(appSessionUpdateCnt);
        sb.append(CSV_SEPAR);
        sb.append(AppDayData.escapeCsvSepar(g3wVersion));

        // The event time is written only when forWriteOnly is false.
        if (!forWriteOnly) {
            sb.append(CSV_SEPAR);
            sb.append(lastProcessedAppStatsEventTimeMs);
        }

        sb.append(CSV_SEPAR);
        sb.append(hostPackageName);

        // Advertising ID: not a versioned DayData field
        sb.append(CSV_SEPAR);
        // The advertising ID comes from SettingsMgr at the moment of writing and is not a field of
        // this record.
        sb.append(SettingsMgr.getAdvertisingID());

        StringBuilder appSummariesSb = new StringBuilder();
        if (appReportMap != null) {
            for (int i = 0; i < appReportMap.size(); i++) {
                // The whole day prefix is copied into every app entry, so the day fields repeat
                // once per app.
                appSummariesSb.append(sb);
                appSummariesSb.append(CSV_SEPAR);
                appSummariesSb.append(appReportMap.valueAt(i).toCSV(forWriteOnly));
            }
        }
        return appSummariesSb.toString();
    }

    /**
     * Serializes through toJSONObject. Pretty output is indented by two spaces.
     */
    public synchronized String toJSON(boolean forWriteOnly, boolean pretty)
    {
        JSONObject json = toJSONObject(forWriteOnly);

        try {
            return pretty ? json.toString(2) : json.toString();
        } catch (JSONException e) {
            throw new G3WatchdogException(e, TAG, "Can't serialize day data as JSON");
        }
    }

    /**
     * Unlike toCSV, writes the day fields once and puts the per-app entries in an array under
     * "appReportMap".
     */
    public synchronized JSONObject toJSONObject(boolean forWriteOnly)
    {
        JSONObject json = new JSONObject();

        try {
            json.put("formatVersion", formatVersion);
            json.put("date", Util.formatIso8601DateString(date));
            // Uses the same whole-hour truncation as toCSV.
            json.put("hoursFromUTC", date.getTimeZone().getRawOffset() / (3600 * 1000L));
            json.put("installId", installId);
            json.put("androidVersion", androidVersion);
            json.put("deviceModel", deviceModel);
            json.put("deviceManufacturer", deviceManufacturer);
            json.put("deviceBrand", deviceBrand);
            json.put("carriers", new JSONArray(carriers));
            json.put("countryCode", countryCode);

            // Only non-zero byte counts are saved

            if (mobile4gRxBytes != 0) {
                json.put("mobile4gRxBytes", mobile4gRxBytes);
            }
            if (mobile4gTxBytes != 0) {
                json.put("mobile4gTxBytes", mobile4gTxBytes);
            }
            if (mobileNon4gRxBytes != 0) {
                json.put("mobileNon4gRxBytes", mobileNon4gRxBytes);
            }
            if (mobileNon4gTxBytes != 0) {
                json.put("mobileNon4gTxBytes", mobileNon4gTxBytes);
            }
            if (roamingRxBytes != 0) {
                json.put("roamingRxBytes", roamingRxBytes);
            }
            if (roamingTxBytes != 0) {
                json.put("roamingTxBytes", roamingTxBytes);
            }
            if (wifiRxBytes != 0) {
                json.put("wifiRxBytes", wifiRxBytes);
            }
            if (wifiTxBytes != 0) {
                json.put("wifiTxBytes", wifiTxBytes);
            }

            // These are always written, even when they hold -1, false or UNDETERMINED.
            json.put("updateCnt", updateCnt);
            json.put("appSessionInfoValid", appSessionInfoValid);
            json.put("appSessionInfoMethod", appSessionInfoMethod.ordinal());
            json.put("appSessionUpdateCnt", appSessionUpdateCnt);
            json.put("3gwVersion", g3wVersion);

            if (!forWriteOnly) {
                json.put("lastProcessedAppStatsEventTimeMs", lastProcessedAppStatsEventTimeMs);
            }

            json.put("hostPackageName", hostPackageName);

            Object appReportsValue;
            if (appReportMap != null) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < appReportMap.size(); i++) {
                    JSONObject appReportJson = appReportMap.valueAt(i).toJSONObject(forWriteOnly);
                    array.put(appReportJson);
                }
                appReportsValue = array;

            } else {
                appReportsValue = JSONObject.NULL;
            }
            // JSON null stands for a null map, which the JSON constructor reads back through
            // isNull.
            json.put("appReportMap", appReportsValue);

        } catch (JSONException e) {
            throw new G3WatchdogException(e, TAG, "Can't serialize day data via JSON");
        }

        return json;
    }

    /**
     * Package-private. It sets androidVersion from Build.VERSION.RELEASE and g3wVersion from the
     * running app's version name.
     */
    void updateAndroidAnd3gwVersions(Context context) {
        androidVersion = Build.VERSION.RELEASE;
        g3wVersion = Util.getVersionName(context);
    }

    /**
     * These key names are the same strings used as literals in toJSONObject and in the JSON
     * constructor.
     */
    private static final String K_FORMAT_VERSION = "formatVersion";
    private static final String K_DATE = "date";
    private static final String K_HOURS_FROM_UTC = "hoursFromUTC";
    private static final String K_INSTALL_ID = "installId";
    private static final String K_ANDROID_VERSION = "androidVersion";
    private static final String K_DEVICE_MODEL = "deviceModel";
    private static final String K_DEVICE_MANUFACTURER = "deviceManufacturer";
    private static final String K_DEVICE_BRAND = "deviceBrand";
    private static final String K_CARRIERS = "carriers";
    private static final String K_COUNTRY_CODE = "countryCode";
    private static final String K_MOBILE_4G_RX_BYTES = "mobile4gRxBytes";
    private static final String K_MOBILE_4G_TX_BYTES = "mobile4gTxBytes";
    private static final String K_MOBILE_NON_4G_RX_BYTES = "mobileNon4gRxBytes";
    private static final String K_MOBILE_NON_4G_TX_BYTES = "mobileNon4gTxBytes";
    private static final String K_ROAMING_RX_BYTES = "roamingRxBytes";
    private static final String K_ROAMING_TX_BYTES = "roamingTxBytes";
    private static final String K_WIFI_RX_BYTES = "wifiRxBytes";
    private static final String K_WIFI_TX_BYTES = "wifiTxBytes";
    private static final String K_UPDATE_CNT = "updateCnt";
    private static final String K_APP_SESSION_INFO_VALID = "appSessionInfoValid";
    private static final String K_APP_SESSION_INFO_METHOD = "appSessionInfoMethod";
    private static final String K_APP_SESSION_UPDATE_CNT = "appSessionUpdateCnt";
    private static final String K_LAST_PROCESSED_APP_STATS_EVENT_TIME_MS =
            "lastProcessedAppStatsEventTimeMs";
    private static final String K_3GW_VERSION = "3gwVersion";
    private static final String K_HOST_PACKAGE_NAME = "hostPackageName";
    private static final String K_APP_REPORT_MAP = "appReportMap";
}
