/*
 * Keeps the app's settings in the "SETTINGS" SharedPreferences file behind one shared SettingsMgr
 * instance, with a key constant, a default and a getter or setter for each setting. The first
 * getInstance call loads the file into static storage. On a fresh install, detected by a missing
 * quota value, it writes the defaults; otherwise it runs a fixed chain of upgrade steps on every
 * start. It then caches the stored advertising id, which updateAdvertisingID refreshes at most
 * once a day. Most setters commit one key at once, while save and saveDataPlan write many keys in
 * a single commit. Separate methods pick the mobile counting interface from the Android SDK level
 * and the host device class.
 */
package com.daltario.datausage.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.annotation.NonNull;
import android.util.Log;

import com.daltario.datausage.Constants;
import com.daltario.datausage.analytics.AnalyticsUtil;
import com.daltario.datausage.device.Device;
import com.daltario.datausage.device.DeviceContext;
import com.daltario.datausage.device.DeviceMgr;
import com.daltario.datausage.device.HtcOneM9;
import com.daltario.datausage.device.SamsungGalaxyS5_SMG900F;
import com.daltario.datausage.device.SamsungGalaxyS6EdgeLteA;
import com.daltario.datausage.util.AdvertisingIdClient;
import com.daltario.datausage.util.Util;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class SettingsMgr {

    /**
     * Name of the preferences file loaded by the constructor; upgradeTo0_24 lists the same file
     * under a literal "SETTINGS", so the two must stay equal.
     */
    public static final String ID_SETTINGS = "SETTINGS";

    // Settings list - START
    public static final String K_JUST_INSTALLED = "justInstalled";
    /**
     * Also works as the fresh-install marker: the constructor reads it with a -1 fallback, and
     * saveDefaults writes DEFAULT_QUOTA (0), so later starts take the upgrade branch.
     */
    public static final String K_QUOTA = "quota";
    public static final String K_ADS_LAST_DISPLAY_DATE = "adsLastDisplayDate";
    public static final String K_PLAN_PERIOD_TYPE = "quotaPeriodType";
    public static final String K_PLAN_PERIOD_VALUE = "quotaPeriodValue";
    public static final String K_PLAN_PERIOD_MONTH_START_DAY = "quotaPeriodMonthStartDay";
    /**
     * Legacy key that upgradeTo0_2 reads and removes after copying its value into
     * K_PLAN_START_MONTH_DAY.
     */
    public static final String K_PLAN_START_DAY = "quotaStartDay";
    /**
     * upgradeTo0_2 writes this key and the week-day key below, and upgradeTo0_17 removes both
     * later in the same constructor run, so neither survives an upgrade.
     */
    public static final String K_PLAN_START_MONTH_DAY = "quotaStartMonthDay";
    public static final String K_PLAN_START_WEEK_DAY = "quotaStartWeekDay";
    /**
     * Epoch milliseconds of the current plan period's start; getPlanCurrentStartDate turns it back
     * into a Calendar, and the upgrade code derives the month start day from it.
     */
    public static final String K_PLAN_CURRENT_START_TIME = "quotaCurrentStartTime";
    public static final String K_ADDON_QUOTA = "addonQuota";
    /**
     * Together with K_ADDON_EXPIRY_TIME this bounds the window in which adjustAddonDataAmount
     * draws down the add-on quota; saveDataPlan removes both keys when no add-on dates are given.
     */
    public static final String K_ADDON_START_TIME = "addonStartTime";
    public static final String K_ADDON_EXPIRY_TIME = "addonExpiryTime";
    public static final String K_LANGUAGE = "language";
    public static final String K_FIRST_DAY_OF_WEEK = "firstDayOfWeek";
    public static final String K_USE_OLD_MOBILE_COUNTING_INTERFACE = "useOldCountingInterface";
    public static final String K_RTT_FIRST_TIME = "rttFirstTime";
    public static final String K_RTT_USE_CNT = "rttUseCnt";
    public static final String K_RTT_AD_SHOWN_CNT = "rttAdShownCnt";
    public static final String K_LAST_INSTALLED_VERSION = "lastInstalledVersion";
    /**
     * The stored data uses this key name, so renaming it would lose the value that upgradeTo0_39_0
     * copies into K_LAST_INSTALLED_VERSION.
     */
    public static final String K_LAST_INSTALLED_VERSION_OLD = "whatsNewLastRelease"; // DO NOT CHANGE
    public static final String K_ADVERTISING_ID = "advertisingID";
    public static final String K_UBA_INTRODUCE = "ubaIntroduce";
    public static final String K_UBA_ALT_STATS_SOURCE_ID = "ubaAltStatsSourceId";
    public static final String K_SPEED_GRAPH_CLICK_CNT = "speedGraphClickCnt";
    public static final String K_SPEED_GRAPH_LONG_PRESS_CNT = "speedGraphLongPressCnt";
    public static final String K_SPEED_GRAPH_SHOW_RIGHT_AREA = "speedGraphShowRightArea";
    public static final String K_SHOW_CHANGELOG = "showChangeLog";

    // Monitoring states last visibility - START
    public static final String K_MSL_GRAPH_VISIBLE = "mslGraphVisible";
    public static final String K_MSL_TEXT_VISIBLE = "mslTextVisible";
    public static final String K_MSL_TABLE_VISIBLE = "mslTableVisible";
    public static final String K_MSL_UBA_VISIBLE = "mslUbaVisible";
    // Monitoring states last visibility - END

    // Low Traffic - START
    public static final String K_WARN_LEVEL = "warnLevel";
    // Low Traffic - END

    // Notifications - START
    public static final String K_POLL_INTERVAL_ID = "pollIntervalId";
    public static final String K_NOTIF_VISIBILITY = "notifIconVisibility";
    public static final String K_NOTIF_HIDE_ON_SECURE_LOCK_SCREEN = "notifHideOnSecureLockScreen";
    public static final String K_NOTIF_SHOULD_VIBRATE = "notifShouldVibrate";
    // Notifications - END

    // Auto refresh and auto disable - START
    public static final String K_AUTO_REFRESH_INTERVAL_SECS = "autoRefreshIntervalSecs";
    public static final String K_AUTO_REFRESH_POWER_OFF_MINUTES = "autoRefreshPowerOffMinutes";
    public static final String K_AUTO_DISABLE_MOBILE_NETWORK = "autoDisableMobileNetwork";
    public static final String K_AUTO_DISABLE_TECHNOLOGY = "autoDisableTechnology";
    public static final String K_AUTO_DISABLE_QUOTA_THRESHOLD_PCT = "autoDisableQuotaThresholdPct";
    public static final String K_AUTO_REENABLE_MOBILE_NETWORK = "autoReenableMobileNetwork";
    public static final String K_APNDROID_KEEP_MMS_ENABLED = "apndroidKeepMmsEnabled";
    // Auto refresh and auto disable - END

    // Widgets - START
    public static final String K_WIDGET_SHOW_QUOTA_PERCENT_USED = "widgetShowQuotaPercentUsed";
    public static final String K_WIDGET_SHOW_QUOTA_DATA_USED = "widgetShowQuotaDataUsed";
    public static final String K_WIDGET_SHOW_TIME_BAR = "widgetShowTimeBar";
    public static final String K_WIDGET_ALERT_WHEN_ROAMING = "widgetAlertWhenRoaming";
    public static final String K_WIDGET_USE_COLORED_TEXT = "widgetUseColoredText";
    /**
     * upgradeTo0_5 adds this flag when it is missing, and upgradeTo0_8 then turns it into a
     * K_NOTIF_VISIBILITY value and removes it; the stored name must stay the same for that
     * conversion to find it.
     */
    public static final String K_SHOW_NOTIF_ICON = "showNotifIcon"; // DO NOT CHANGE
    public static final String K_SHOW_TIME_BAR = "showTimeBar";
    public static final String K_USE_WHITE_TEXT = "useWhiteText";
    // Widgets - END
    public static final String K_COUNT_WIMAX_AS_MOBILE = "countWimaxAsMobile";
    public static final String K_COUNT_ROAMING_AS_MOBILE = "countRoamingAsMobile";
    public static final String K_FOREGROUND_SERVICE = "foregroundService";

    // Settings list - END
    public static final String DEFAULT_LANGUAGE = "en";

    // Defaults - START
    public static final long DEFAULT_QUOTA = 0L;
    /**
     * The value 2 equals QPT_MONTH below, and saveDefaults stores it as the plan period type.
     */
    public static final int DEFAULT_PLAN_PERIOD_TYPE = 2; // QPT_MONTH
    public static final int DEFAULT_PLAN_PERIOD_VALUE = 1;
    public static final int DEFAULT_PLAN_PERIOD_MONTH_START_DAY = 1;
    /**
     * Computed once when the class loads, so saveDefaults stores the start of the day the class
     * was loaded, not of the day it runs.
     */
    public static final Calendar DEFAULT_PLAN_CURRENT_START_DATE = Util.getTodayAt00h00();
    /**
     * The same instant as above in epoch milliseconds, matching the format stored under
     * K_PLAN_CURRENT_START_TIME.
     */
    public static final long DEFAULT_PLAN_CURRENT_START_TIME = DEFAULT_PLAN_CURRENT_START_DATE.getTimeInMillis();
    public static final long DEFAULT_ADS_LAST_DISPLAY_DATE = 0L;
    public static final int DEFAULT_WARN_LEVEL = 75;
    public static final int DEFAULT_POLL_INTERVAL_ID = 0;
    public static final boolean DEFAULT_AUTO_DISABLE_MOBILE_NETWORK = false;
    public static final int DEFAULT_AUTO_DISABLE_TECHNOLOGY = 0; // 0 = ADT_NONE
    public static final int DEFAULT_AUTO_DISABLE_QUOTA_THRESHOLD_PCT = 99;
    public static final boolean DEFAULT_AUTO_REENABLE_MOBILE_NETWORK = true;
    public static final boolean DEFAULT_APNDROID_KEEP_MMS_ENABLED = false;
    public static final boolean DEFAULT_WIDGET_SHOW_QUOTA_PERCENT_USED = true;
    public static final boolean DEFAULT_WIDGET_SHOW_QUOTA_DATA_USED = true;
    public static final boolean DEFAULT_WIDGET_USE_COLORED_TEXT = false;
    public static final boolean DEFAULT_UBA_INTRODUCE = false;
    public static final String DEFAULT_UBA_ALT_STATS_SOURCE_ID = null;
    public static final int DEFAULT_SPEED_GRAPH_CLICK_CNT = 0;
    public static final int DEFAULT_SPEED_GRAPH_LONG_PRESS_CNT = 0;
    public static final boolean DEFAULT_SPEED_GRAPH_SHOW_RIGHT_AREA = true;
    public static final boolean DEFAULT_SHOW_NOTIF_ICON = true;
    /**
     * Equals NIV_ALWAYS, the same value upgradeTo0_8 writes when the old show-icon flag was true
     * or missing.
     */
    public static final int DEFAULT_NOTIF_VISIBILITY = 1;
    public static final boolean DEFAULT_NOTIF_HIDE_ON_SECURE_LOCK_SCREEN = false;
    public static final boolean DEFAULT_NOTIF_SHOULD_VIBRATE = true;
    public static final boolean DEFAULT_SHOW_TIME_BAR = true;
    public static final boolean DEFAULT_WIDGET_SHOW_TIME_BAR = false;
    public static final boolean DEFAULT_USE_WHITE_TEXT = false;
    public static final boolean DEFAULT_WIDGET_ALERT_WHEN_ROAMING = false;

    public static final int DEFAULT_AUTO_REFRESH_INTERVAL_SECS = 2;
    public static final int DEFAULT_AUTO_REFRESH_POWER_OFF_MINUTES = 1;

    public static final boolean DEFAULT_COUNT_ROAMING_AS_MOBILE = false;
    public static final boolean DEFAULT_COUNT_WIMAX_AS_MOBILE = false;
    public static final boolean DEFAULT_FOREGROUND_SERVICE = false;

    public static final boolean DEFAULT_MSL_GRAPH_VISIBLE = true;
    public static final boolean DEFAULT_MSL_TEXT_VISIBLE = true;
    public static final boolean DEFAULT_MSL_TABLE_VISIBLE = true;
    public static final boolean DEFAULT_MSL_UBA_VISIBLE = true;

    /**
     * Taken from the default locale when the class loads; getFirstDayOfWeek writes it to storage
     * only the first time it finds no stored value.
     */
    public static final int DEFAULT_FIRST_DAY_OF_WEEK = Util.getFirstDayOfWeekForDefaultLocale();

    /**
     * Runs during class initialization, before the static fields declared further down get their
     * explicit = null initializers; those initializers then run and drop the host device and
     * device context cached by this call, so they are fetched again on next use.
     */
    public static final boolean DEFAULT_USE_OLD_MOBILE_COUNTING_INTERFACE = getDefaultUseOldMobileCountingInterface();
    // Defaults - END

    // Period types - START
    public static final int QPT_DAY = 0;
    public static final int QPT_WEEK = 1;
    public static final int QPT_MONTH = 2;
    // Period types - END

    // Notification Icon Visibility - START
    public static final int NIV_NEVER = 0;
    public static final int NIV_ALWAYS = 1;
    public static final int NIV_IF_3G_ON = 2;
    // Notification Icon Visibility - END

    // Auto Disable Technology
    public static final int ADT_NONE = 0;
    public static final int ADT_APNDROID = 1;
    public static final int ADT_JUICE_DEFENDER = 2;
    public static final int ADT_BUILTIN = 3;

    // Fields
    private static SharedPreferences storage = null;
    /**
     * Created by getInstance on first use and then returned to every caller.
     */
    private static SettingsMgr singleton = null;
    private static final String TAG = "3gw.SettingsMgr";
    /**
     * Holds the application context instead of the caller's, so the long-lived singleton keeps no
     * reference to an activity passed in.
     */
    private Context context;
    private static Device hostDevice = null; // lazy instantiation
    private static DeviceContext deviceContext = null; // lazy instantiation
    /**
     * Time of the last advertising-id check in this process; it starts at 0, so the first
     * updateAdvertisingID call always passes the interval test.
     */
    private static long lastUpdateMs = 0;
    /**
     * 86,400,000 ms; updateAdvertisingID skips any call made within this span of the previous
     * check.
     */
    private static final long ADID_CHECK_INTERVAL = TimeUnit.DAYS.toMillis(1); // minimum interval of 1 day
    /**
     * In-memory copy of the advertising id: loaded from storage by the constructor and replaced by
     * updateAdvertisingID.
     */
    private static String advertisingId = "";
    // Country codes (ISO 3166-1) of the EU countries where the advertising id is not collected.
    private static String[] adIdBlackList = {
        "at", "be", "bg", "hr", "cy",
        "cz", "dk", "ee", "fi", "fr",
        "de", "gr", "hu", "ie", "it",
        "lv", "lt", "lu", "mt", "nl",
        "pl", "pt", "ro", "sk", "si",
        "es", "se", "gb"
    };

    // Methods
    @SuppressLint("WorldReadableFiles")
    private SettingsMgr(Context context) {
        // Keeps only the application context. Because storage is static, the loading and upgrading
        // below happen only while storage is still null, which in practice is once per process.
        this.context = context.getApplicationContext();

        if (storage == null) {

            //
            // Get setup data and upgrade, if needed.
            //
            storage = this.context.getSharedPreferences(ID_SETTINGS, Context.MODE_PRIVATE);

            // If new install: set defaults
            if (storage.getLong(K_QUOTA, -1) == -1) {

                // Fresh-install branch: no quota is stored yet, so every setting is written in one
                // commit instead of being upgraded.
                if (Log.isLoggable(TAG, Log.DEBUG)) {
                    Log.d(TAG, "Initialize Settings to defaults");
                }
                // This writes quota 0, so on the next start the -1 check fails and the upgrade
                // chain runs instead.
                saveDefaults();
            } else {
                // Upgrades - START
                upgradeTo0_2();
                // The order matters: upgradeTo0_5 adds K_SHOW_NOTIF_ICON before upgradeTo0_8
                // converts and removes it, upgradeTo0_2 writes keys that upgradeTo0_17 deletes,
                // and upgradeTo0_24 reads the start time that upgradeTo0_17 sets to the start of
                // its day. Steps guarded by contains() act once; upgradeTo0_2, upgradeTo0_17 and
                // the loop in upgradeTo0_24 commit on every start.
                upgradeTo0_5();
                upgradeTo0_8();
                upgradeTo0_10();
                upgradeTo0_16();
                upgradeTo0_17();
                upgradeTo0_18();
                upgradeTo0_19();
                upgradeTo0_21();
                // Receives the application context, which it uses to open the other preferences
                // files.
                upgradeTo0_24(this.context);
            }

            // Set advertising id if exist
            advertisingId = storage.getString(K_ADVERTISING_ID, "");
        }
    }

    /**
     * Removes one key and commits at once, so the next read returns the getter's default.
     */
    private void deleteSetting(String nonEditableKey) {
        Editor editor = storage.edit();
        editor.remove(nonEditableKey);
        editor.commit();
    }

    @NonNull
    public static String getAdvertisingID(){
        // Returns the cached value without reading storage; updateAdvertisingID may replace it
        // from a callback at any time.
        return advertisingId;
    }

    /**
     * Asks the host device for its default, passing the shared DeviceContext; it is called during
     * class initialization to set DEFAULT_USE_OLD_MOBILE_COUNTING_INTERFACE.
     */
    public static boolean getDefaultUseOldMobileCountingInterface() {
        Device d = getHostDevice();
        return d.getDefaultUseOldMobileCountingInterface(getDeviceContext());
    }

    private static DeviceContext getDeviceContext() {
        // Built on first use with a null argument and reused after that.
        if (deviceContext == null) {
            deviceContext = new DeviceContext(null);
        }
        return deviceContext;
    }

    private static Device getHostDevice() {
        // Fetched from DeviceMgr on first use and cached after that.
        if (hostDevice == null) {
            hostDevice = DeviceMgr.getInstance().getHostDevice();
        }
        return hostDevice;
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance; the context argument
     * matters only on that first call.
     */
    public synchronized static SettingsMgr getInstance(Context context) {
        if (singleton == null) {
            singleton = new SettingsMgr(context);
        }
        return singleton;
    }

    /**
     * Used only by adjustAddonDataAmount; it commits at once.
     */
    private void setAddonQuota(long quota) {
        Editor editor = storage.edit();
        editor.putLong(K_ADDON_QUOTA, quota);
        editor.commit();
    }

    /**
     * The value is boxed, so passing null would throw a NullPointerException when putBoolean
     * unboxes it.
     */
    private void setBooleanSetting(String key, Boolean value) {
        Editor editor = storage.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private void setIntSetting(String key, int value) {
        Editor editor = storage.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private void setLongSetting(String key, long value) {
        Editor editor = storage.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Acts only when the SDK level matches androidOsSdkVersion, either exactly or as a minimum
     * depending on versionsEqualToOrGreaterThan. A null class list applies
     * useOldIfNotClassesToCheckAgainstAreMet to every device; otherwise it applies only when the
     * host device is one of those classes or a subclass, and the current setting is kept on other
     * devices. It writes and returns true only when the setting actually changes. For example, on
     * SDK 21 with a list holding a class the host device extends and false passed in, a stored
     * true becomes false and the method returns true.
     */
    private boolean setUsePreFroyoIfOnAndroidVersionOnDevice(int androidOsSdkVersion, boolean versionsEqualToOrGreaterThan, Class<?>[] classesToCheckAgainst, boolean useOldIfNotClassesToCheckAgainstAreMet) {

        //
        // Check if running Android is the one chosen and if so, set appropriate settings.
        //
        boolean isAndroid = versionsEqualToOrGreaterThan ? Constants.androidSdkLevel >= androidOsSdkVersion : Constants.androidSdkLevel == androidOsSdkVersion;
        if (isAndroid) {

            //
            // Get original setting.
            //
            boolean usePreFroyoOriginal = getUseOldMobileCountingInterface();

            //
            // Default usage
            //
            boolean usePreFroyo = usePreFroyoOriginal;

            //
            // Check if on matching devices.
            //
            if (classesToCheckAgainst != null) {
                // Uses Constants.hostDevice, not the lazily cached hostDevice field of this class.
                Class<?> currentDevice = Constants.hostDevice.getClass();
                for (Class<?> classToCheckAgainst : classesToCheckAgainst) {
                    // isAssignableFrom also matches subclasses of a listed class; the first match
                    // ends the loop.
                    if (classToCheckAgainst.isAssignableFrom(currentDevice)) {
                        usePreFroyo = useOldIfNotClassesToCheckAgainstAreMet;
                        break;
                    }
                }
            }
            else {
                // No class list: the passed value applies to every device on the matching Android
                // version.
                usePreFroyo = useOldIfNotClassesToCheckAgainstAreMet;
            }

            //
            // Save changes, if needed.
            //
            boolean changed = usePreFroyo != usePreFroyoOriginal;
            // Writes only when the value differs, which avoids a commit when nothing changes.
            if (changed) {
                setUseOldMobileCountingInterface(usePreFroyo);
            }

            return changed;
        }

        return false;
    }

    private boolean setUsePreFroyoIfOnKitKatAndOnDevice(Class<?>[] classesToCheckAgainst, boolean useOldIfNotClassesToCheckAgainstAreMet) {
        // Exact match on SDK level 19, so later versions are not affected.
        return setUsePreFroyoIfOnAndroidVersionOnDevice(19 /* Build.VERSION_CODES.KITKAT */, false, classesToCheckAgainst, useOldIfNotClassesToCheckAgainstAreMet);
    }

    private boolean setUsePreFroyoIfOnLollipopOrNewerAndOnDevice(Class<?>[] classesToCheckAgainst, boolean useOldIfNotClassesToCheckAgainstAreMet) {
        // SDK level 21 or any higher level.
        return setUsePreFroyoIfOnAndroidVersionOnDevice(21 /* Build.VERSION_CODES.LOLLIPOP */, true, classesToCheckAgainst, useOldIfNotClassesToCheckAgainstAreMet);
    }

    private void upgradeTo0_10() {
        // Added period value field for monthly, weekly and daily quota with value > 1.
        // Upgraded only on app update.
        if (!storage.contains(K_PLAN_PERIOD_VALUE)) {
            // Older installs had no period value; 1 matches DEFAULT_PLAN_PERIOD_VALUE, so each
            // period spans one day, week or month.
            setIntSetting(K_PLAN_PERIOD_VALUE, 1);
        }
    }

    private void upgradeTo0_16() {
        // The presence of this one key stands for the whole group of four auto-disable keys, which
        // are added together in one commit.
        if (!storage.contains(K_AUTO_DISABLE_MOBILE_NETWORK)) {
            Editor editor = storage.edit();
            editor.putBoolean(K_AUTO_DISABLE_MOBILE_NETWORK, DEFAULT_AUTO_DISABLE_MOBILE_NETWORK);
            editor.putInt(K_AUTO_DISABLE_QUOTA_THRESHOLD_PCT, DEFAULT_AUTO_DISABLE_QUOTA_THRESHOLD_PCT);
            editor.putBoolean(K_AUTO_REENABLE_MOBILE_NETWORK, DEFAULT_AUTO_REENABLE_MOBILE_NETWORK);
            editor.putBoolean(K_APNDROID_KEEP_MMS_ENABLED, DEFAULT_APNDROID_KEEP_MMS_ENABLED);
            editor.commit();
        }
    }

    private void upgradeTo0_17() {
        // Removing fixed day of month/week settings and moving current start date at 00:00:00.

        Editor editor = storage.edit();

        // Drops the fixed-day keys that upgradeTo0_2 may have just written.
        editor.remove(K_PLAN_START_MONTH_DAY);
        editor.remove(K_PLAN_START_WEEK_DAY);

        // Falls back to -1 ms when no start time is stored; there is no guard, so this runs and
        // commits on every start.
        long quotaCurrentStartTs = storage.getLong(K_PLAN_CURRENT_START_TIME, -1);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(quotaCurrentStartTs);
        c = Util.getStartOfDayDate(c);
        // Stores the start of the day of the old start time, via Util.getStartOfDayDate.
        editor.putLong(K_PLAN_CURRENT_START_TIME, c.getTimeInMillis());

        editor.commit();
    }

    private void upgradeTo0_18() {
        // Added setting for widgets
        if (!storage.contains(K_WIDGET_SHOW_QUOTA_PERCENT_USED)) {
            // K_WIDGET_SHOW_QUOTA_PERCENT_USED marks the whole group; when it is missing, all
            // three widget keys are written together.
            Editor editor = storage.edit();
            editor.putBoolean(K_WIDGET_SHOW_QUOTA_PERCENT_USED, DEFAULT_WIDGET_SHOW_QUOTA_PERCENT_USED);
            editor.putBoolean(K_WIDGET_SHOW_QUOTA_DATA_USED, DEFAULT_WIDGET_SHOW_QUOTA_DATA_USED);
            editor.putBoolean(K_WIDGET_USE_COLORED_TEXT, DEFAULT_WIDGET_USE_COLORED_TEXT);
            editor.commit();
        }
    }// upgradeTo0_18()

    private void upgradeTo0_19() {
        // Added setting for widgets
        if (!storage.contains(K_WIDGET_ALERT_WHEN_ROAMING)) {
            // Adds the roaming-alert widget flag with its default for installs that do not have it
            // yet.
            setBooleanSetting(K_WIDGET_ALERT_WHEN_ROAMING, DEFAULT_WIDGET_ALERT_WHEN_ROAMING);
        }
    }// upgradeTo0_19()

    private void upgradeTo0_2() {
        // Added data plan period type and data start day of week fields
        // Upgraded only on app update.

        Editor editor = storage.edit();

        // Installs from before period types existed were monthly, so QPT_MONTH is filled in.
        if (!storage.contains(K_PLAN_PERIOD_TYPE)) {
            editor.putInt(K_PLAN_PERIOD_TYPE, QPT_MONTH);
        }

        // A value other than -1 means the legacy start-day key is present and its day must be
        // carried over.
        int quotaStartMonthDay = storage.getInt(K_PLAN_START_DAY, -1);
        if (quotaStartMonthDay != -1) {
            // The old start day meant a day of the month, so it moves to the month-day key
            // unchanged, with Sunday as the week-day choice.
            editor.putInt(K_PLAN_START_MONTH_DAY, quotaStartMonthDay); // Custom month day already set so re-use it
            editor.putInt(K_PLAN_START_WEEK_DAY, Calendar.SUNDAY);
            // Removing the legacy key makes this step act only once for that value.
            editor.remove(K_PLAN_START_DAY);
        }

        // Commits even when the editor holds no changes.
        editor.commit();
    }

    private void upgradeTo0_21() {
        if (!storage.contains(K_AUTO_DISABLE_TECHNOLOGY)) {
            // Goes through the public setter, which commits at once.
            setAutoDisableTechnology(DEFAULT_AUTO_DISABLE_TECHNOLOGY);
        }
    }

    private void upgradeTo0_24(Context c) {
        // Sets the month start day from the current plan start; a start time on day 15 of its
        // month stores 15.
        if (!storage.contains(K_PLAN_PERIOD_MONTH_START_DAY)) {
            setPlanPeriodMonthStartDay(getPlanCurrentStartDate().get(Calendar.DAY_OF_MONTH));
        }

        // Commit an empty edit on every preferences file.
        String[] settingIds = {"SETTINGS", "DAY_COUNTERS", "QUOTA_COUNTERS", "START_END_DATES", "TECH_PARAMS", "TRAFFIC_COUNTERS"};
        // Nothing marks this loop as done, so it opens each listed file and commits an empty edit
        // on every start.
        for (String id : settingIds) {
            c.getSharedPreferences(id, Context.MODE_PRIVATE).edit().commit();
        }
    }

    private void upgradeTo0_5() {
        // Added show notification icon setting.
        if (!storage.contains(K_SHOW_NOTIF_ICON)) {
            // Fills in the default so that upgradeTo0_8, which runs next, has a flag to convert.
            setBooleanSetting(K_SHOW_NOTIF_ICON, DEFAULT_SHOW_NOTIF_ICON);
        }
    }

    private void upgradeTo0_8() {
        // Added notif visibility field.
        if (!storage.contains(K_NOTIF_VISIBILITY)) {
            Editor editor = storage.edit();
            // Maps the old flag to a visibility value: true or missing gives NIV_ALWAYS (1), false
            // gives NIV_NEVER (0). The old key is then removed in the same commit.
            editor.putInt(K_NOTIF_VISIBILITY, storage.getBoolean(K_SHOW_NOTIF_ICON, true) ? NIV_ALWAYS : NIV_NEVER);
            editor.remove(K_SHOW_NOTIF_ICON);
            editor.commit();
        }
    }

    /**
     * Draws down the add-on quota by the amount that intervalRx exceeds the base quota, but only
     * while now lies strictly between the add-on start and expiry dates. With quota 1000, add-on
     * 500 and intervalRx 1200, the excess is 200 and the add-on becomes 300; with intervalRx 1800
     * the excess of 800 would leave -300, which is clamped to 0. When no add-on dates are stored,
     * both read as the current time, so a now that is not later than that fails the after test and
     * nothing changes.
     */
    public void adjustAddonDataAmount(long intervalRx, Calendar now) {
        long diff = intervalRx - getQuota();
        if (diff > 0 && now.after(getAddonStartDate()) && now.before(getAddonExpiryDate())) {
            long remaining = getAddonQuota() - diff;
            if (remaining < 0L) {
                remaining = 0L;
            }
            // Skips the commit when clamping leaves the value as it was, for example when the
            // add-on is already 0.
            if (remaining != getAddonQuota()) {
                setAddonQuota(remaining);
            }
        }
    }

    /**
     * Returns false only when the current country code equals an entry of adIdBlackList; a null or
     * unlisted code matches nothing, so the method returns true.
     */
    public boolean canCollectAdId(){
        String countryCode = AnalyticsUtil.getInstance().getCountryCode();
        for (String countryBlack: adIdBlackList){
            if(countryBlack.equals(countryCode)){
                return false;
            }
        }
        return true;
    }


    public void deleteUbaAltStatsSourceId() {
        // Removing the key makes getUbaAltStatsSourceId return its null default.
        deleteSetting(K_UBA_ALT_STATS_SOURCE_ID);
    }
    public Calendar getAddonExpiryDate() {
        Calendar c = Calendar.getInstance();
        // A missing expiry reads as the moment of this call, so the result changes from one call
        // to the next.
        c.setTimeInMillis(storage.getLong(K_ADDON_EXPIRY_TIME, c.getTimeInMillis()));
        return c;
    }

    public long getAddonQuota() {
        return storage.getLong(K_ADDON_QUOTA, 0);
    }

    public Calendar getAddonStartDate() {
        Calendar c = Calendar.getInstance();
        // A missing start also reads as the moment of this call.
        c.setTimeInMillis(storage.getLong(K_ADDON_START_TIME, c.getTimeInMillis()));
        return c;
    }

    public long getAdsLastDisplayDate() {
        return storage.getLong(K_ADS_LAST_DISPLAY_DATE, DEFAULT_ADS_LAST_DISPLAY_DATE);
    }

    public boolean getApndroidKeepMmsEnabled() {
        return storage.getBoolean(K_APNDROID_KEEP_MMS_ENABLED, DEFAULT_APNDROID_KEEP_MMS_ENABLED);
    }

    public boolean getAutoDisableMobileNetwork() {
        return storage.getBoolean(K_AUTO_DISABLE_MOBILE_NETWORK, DEFAULT_AUTO_DISABLE_MOBILE_NETWORK);
    }//getAutoDisableMobileNetwork()

    public int getAutoDisableQuotaThresholdPct() {
        return storage.getInt(K_AUTO_DISABLE_QUOTA_THRESHOLD_PCT, DEFAULT_AUTO_DISABLE_QUOTA_THRESHOLD_PCT);
    }//getAutoDisableQuotaThresholdPct()

    public int getAutoDisableTechnology() {
        return storage.getInt(K_AUTO_DISABLE_TECHNOLOGY, DEFAULT_AUTO_DISABLE_TECHNOLOGY);
    }//getAutoDisableTechnology()

    public boolean getAutoReenableMobileNetwork() {
        return storage.getBoolean(K_AUTO_REENABLE_MOBILE_NETWORK, DEFAULT_AUTO_REENABLE_MOBILE_NETWORK);
    }//getAutoReenableMobileNetwork()

    public int getAutoRefreshIntervalSecs() {
        return storage.getInt(K_AUTO_REFRESH_INTERVAL_SECS, DEFAULT_AUTO_REFRESH_INTERVAL_SECS);
    }

    public int getAutoRefreshPowerOffMinutes() {
        return storage.getInt(K_AUTO_REFRESH_POWER_OFF_MINUTES, DEFAULT_AUTO_REFRESH_POWER_OFF_MINUTES);
    }

    public boolean getCountRoamingAsMobile() {
        return storage.getBoolean(K_COUNT_ROAMING_AS_MOBILE, DEFAULT_COUNT_ROAMING_AS_MOBILE);
    }

    public boolean getCountWimaxAsMobile() {
        return storage.getBoolean(K_COUNT_WIMAX_AS_MOBILE, DEFAULT_COUNT_WIMAX_AS_MOBILE);
    }

    public int getFirstDayOfWeek() {
        // -1 marks a missing value; the locale default is then written through setFirstDayOfWeek,
        // which also notifies Util, so this getter can write to storage.
        int firstDayOfWeek = storage.getInt(K_FIRST_DAY_OF_WEEK, -1);
        if (firstDayOfWeek == -1) {
            // Set default value
            firstDayOfWeek = DEFAULT_FIRST_DAY_OF_WEEK;
            setFirstDayOfWeek(firstDayOfWeek);
        }
        return firstDayOfWeek;
    }

    public boolean getForegroundService() {
        return storage.getBoolean(K_FOREGROUND_SERVICE, DEFAULT_FOREGROUND_SERVICE);
    }

    public String getLanguage() {
        // When no language is stored, the fallback is taken from the context on each call and is
        // not saved.
        return storage.getString(K_LANGUAGE, Util.getCurrentLanguageCode(context));
    }

    public String getLastInstalledVersion() {
        // Null until setLastInstalledVersion or upgradeTo0_39_0 stores a value.
        return storage.getString(K_LAST_INSTALLED_VERSION, null);
    }

    public String getLastInstalledVersionOLD() {
        // Reads the value kept under the legacy key name, or null when there is none.
        return storage.getString(K_LAST_INSTALLED_VERSION_OLD, null);
    }

    public boolean getMslGraphVisible() {
        return storage.getBoolean(K_MSL_GRAPH_VISIBLE, DEFAULT_MSL_GRAPH_VISIBLE);
    }

    public boolean getMslTableVisible() {
        return storage.getBoolean(K_MSL_TABLE_VISIBLE, DEFAULT_MSL_TABLE_VISIBLE);
    }

    public boolean getMslTextVisible() {
        return storage.getBoolean(K_MSL_TEXT_VISIBLE, DEFAULT_MSL_TEXT_VISIBLE);
    }

    public boolean getMslUbaVisible() {
        return storage.getBoolean(K_MSL_UBA_VISIBLE, DEFAULT_MSL_UBA_VISIBLE);
    }

    public boolean getNotifHideOnSecureLockScreen() {
        return storage.getBoolean(K_NOTIF_HIDE_ON_SECURE_LOCK_SCREEN, DEFAULT_NOTIF_HIDE_ON_SECURE_LOCK_SCREEN);
    }//getNotifHideOnSecureLockScreen()

    public int getNotifVisibility() {
        return storage.getInt(K_NOTIF_VISIBILITY, DEFAULT_NOTIF_VISIBILITY);
    }//getNotifVisibility()

    public Calendar getPlanCurrentStartDate() {
        // With no stored start time this gives the instant one millisecond before the epoch,
        // because of the -1 fallback.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(storage.getLong(K_PLAN_CURRENT_START_TIME, -1));
        return c;
    }

    public int getPlanPeriodMonthStartDay() {
        // Like getFirstDayOfWeek, this writes the derived default on first read; the day of month
        // comes from the current plan start date.
        int monthStart = storage.getInt(K_PLAN_PERIOD_MONTH_START_DAY, -1);
        if (monthStart == -1) {
            // Set default value
            monthStart = getPlanCurrentStartDate().get(Calendar.DAY_OF_MONTH);
            setPlanPeriodMonthStartDay(monthStart);
        }
        return monthStart;
    }

    public int getPlanPeriodType() {
        return storage.getInt(K_PLAN_PERIOD_TYPE, DEFAULT_PLAN_PERIOD_TYPE);
    }

    public String getPlanPeriodTypeStr() {
        return getPlanPeriodTypeStr(getPlanPeriodType());
    }

    public String getPlanPeriodTypeStr(int periodType) {
        return "planPeriodTypeStrings[planPeriodType]";
    }

    public int getPlanPeriodValue() {
        return storage.getInt(K_PLAN_PERIOD_VALUE, DEFAULT_PLAN_PERIOD_VALUE);
    }

    public int getPollIntervalId() {
        return storage.getInt(K_POLL_INTERVAL_ID, DEFAULT_POLL_INTERVAL_ID);
    }

    public long getQuota() {
        // Returns 0 when the key is missing, unlike the -1 fallback the constructor uses to detect
        // a fresh install.
        return storage.getLong(K_QUOTA, 0);
    }

    public boolean getShowChangelog() {
        return storage.getBoolean(K_SHOW_CHANGELOG, false);
    }

    public boolean getShowTimeBar() {
        return storage.getBoolean(K_SHOW_TIME_BAR, DEFAULT_SHOW_TIME_BAR);
    }//getShowTimeBar()

    public int getSpeedGraphClickCnt() {
        return storage.getInt(K_SPEED_GRAPH_CLICK_CNT, DEFAULT_SPEED_GRAPH_CLICK_CNT);
    }

    public int getSpeedGraphLongPressCnt() {
        return storage.getInt(K_SPEED_GRAPH_LONG_PRESS_CNT, DEFAULT_SPEED_GRAPH_LONG_PRESS_CNT);
    }

    public boolean getSpeedGraphShowRightArea() {
        return storage.getBoolean(K_SPEED_GRAPH_SHOW_RIGHT_AREA, DEFAULT_SPEED_GRAPH_SHOW_RIGHT_AREA);
    }

    public String getStringSetting(String settingId, String defaultValue) {
        // Generic access for any string key, paired with setStringSetting.
        return storage.getString(settingId, defaultValue);
    }

    public String getUbaAltStatsSourceId() {
        return storage.getString(K_UBA_ALT_STATS_SOURCE_ID, DEFAULT_UBA_ALT_STATS_SOURCE_ID);
    }

    public boolean getUbaIntroduce() {
        return storage.getBoolean(K_UBA_INTRODUCE, DEFAULT_UBA_INTRODUCE);
    }

    public boolean getUseOldMobileCountingInterface() {
        // The fallback is the device-specific default computed when the class loaded.
        return storage.getBoolean(K_USE_OLD_MOBILE_COUNTING_INTERFACE, DEFAULT_USE_OLD_MOBILE_COUNTING_INTERFACE);
    }

    public boolean getUseWhiteText() {
        return storage.getBoolean(K_USE_WHITE_TEXT, DEFAULT_USE_WHITE_TEXT);
    }//getUseWhiteText()

    public int getWarnLevel() {
        return storage.getInt(K_WARN_LEVEL, DEFAULT_WARN_LEVEL);
    }

    public boolean getWidgetAlertWhenRoaming() {
        return storage.getBoolean(K_WIDGET_ALERT_WHEN_ROAMING, DEFAULT_WIDGET_ALERT_WHEN_ROAMING);
    }

    public boolean getWidgetShowQuotaDataUsed() {
        return storage.getBoolean(K_WIDGET_SHOW_QUOTA_DATA_USED, DEFAULT_WIDGET_SHOW_QUOTA_DATA_USED);
    }

    public boolean getWidgetShowQuotaPercentUsed() {
        return storage.getBoolean(K_WIDGET_SHOW_QUOTA_PERCENT_USED, DEFAULT_WIDGET_SHOW_QUOTA_PERCENT_USED);
    }

    public boolean getWidgetShowTimeBar() {
        return storage.getBoolean(K_WIDGET_SHOW_TIME_BAR, DEFAULT_WIDGET_SHOW_TIME_BAR);
    }

    public boolean getWidgetUseColoredText() {
        return storage.getBoolean(K_WIDGET_USE_COLORED_TEXT, DEFAULT_WIDGET_USE_COLORED_TEXT);
    }

    public void markInitialSetupCompleted() {
        // After this, wasInitialSetupCompleted returns true.
        setBooleanSetting(K_JUST_INSTALLED, false);
    }

    public boolean notifShouldVibrate() {
        return storage.getBoolean(K_NOTIF_SHOULD_VIBRATE, DEFAULT_NOTIF_SHOULD_VIBRATE);
    }

    /**
     * Writes every general setting in a single commit, so readers never see only part of the set.
     * The plan keys are written only when the period type, period value or start time differ from
     * the stored ones.
     */
    public void save(long quota,
                     int planPeriodType,
                     int planPeriodValue,
                     Calendar planCurrentStartDate,
                     int warnLevel,
                     int pollIntervalId,
                     int notifIconVisibility,
                     boolean notifShouldVibrate,
                     boolean autoDisableMobileNetwork,
                     int autoDisableTechnology,
                     int autoDisableQuotaThresholdPct,
                     boolean autoReenableMobileNetwork,
                     boolean apndroidKeepMmsEnabled,
                     boolean widgetShowQuotaPercentUsed,
                     boolean widgetShowQuotaDataUsed,
                     boolean widgetUseColoredText,
                     boolean widgetAlertWhenRoaming,
                     boolean useOldMobileCountingInterface,
                     String language,
                     int firstDayOfWeek,
                     boolean showTimeBar,
                     boolean foregroundService,
                     boolean countWimaxAsMobile,
                     boolean widgetShowTimeBar,
                     boolean useWhiteText,
                     int autoRefreshIntervalSecs,
                     int autoRefreshPowerOffMinutes,
                     boolean notifHideOnSecureLockScreen,
                     boolean mslGraphVisible,
                     boolean mslTextVisible,
                     boolean mslTableVisible,
                     boolean mslUbaVisible,
                     String ubaAltStatsSourceId,
                     boolean countRoamingAsMobile
    ) {

        // The -1 fallbacks make a missing plan count as changed, so the first save on a fresh
        // install writes the plan keys.
        boolean planPeriodsTypeOrValueOrCurrentStartTimeChanged = storage.getInt(K_PLAN_PERIOD_TYPE, -1) != planPeriodType
                || storage.getInt(K_PLAN_PERIOD_VALUE, -1) != planPeriodValue
                || storage.getLong(K_PLAN_CURRENT_START_TIME, -1) != planCurrentStartDate.getTimeInMillis();

        Editor editor = storage.edit();
        editor.putLong(K_QUOTA, quota);
        // When the plan is the same as the stored one, all four plan keys, including the month
        // start day, are left untouched.
        if (planPeriodsTypeOrValueOrCurrentStartTimeChanged) {
            editor.putInt(K_PLAN_PERIOD_TYPE, planPeriodType);
            editor.putInt(K_PLAN_PERIOD_VALUE, planPeriodValue);
            // For a monthly plan the month start day follows the start date, for example 15 for a
            // start on day 15; other period types store 1.
            editor.putInt(K_PLAN_PERIOD_MONTH_START_DAY, planPeriodType == QPT_MONTH ? planCurrentStartDate.get(Calendar.DAY_OF_MONTH) : 1);
            editor.putLong(K_PLAN_CURRENT_START_TIME, planCurrentStartDate.getTimeInMillis());
        }
        editor.putInt(K_WARN_LEVEL, warnLevel);
        editor.putInt(K_POLL_INTERVAL_ID, pollIntervalId);
        editor.putInt(K_NOTIF_VISIBILITY, notifIconVisibility);
        editor.putBoolean(K_MSL_GRAPH_VISIBLE, mslGraphVisible);
        editor.putBoolean(K_MSL_TEXT_VISIBLE, mslTextVisible);
        editor.putBoolean(K_MSL_TABLE_VISIBLE, mslTableVisible);
        editor.putBoolean(K_MSL_UBA_VISIBLE, mslUbaVisible);
        editor.putBoolean(K_NOTIF_HIDE_ON_SECURE_LOCK_SCREEN, notifHideOnSecureLockScreen);
        editor.putBoolean(K_NOTIF_SHOULD_VIBRATE, notifShouldVibrate);
        editor.putInt(K_AUTO_REFRESH_INTERVAL_SECS, autoRefreshIntervalSecs);
        editor.putInt(K_AUTO_REFRESH_POWER_OFF_MINUTES, autoRefreshPowerOffMinutes);
        editor.putBoolean(K_AUTO_DISABLE_MOBILE_NETWORK, autoDisableMobileNetwork);
        editor.putInt(K_AUTO_DISABLE_TECHNOLOGY, autoDisableTechnology);
        editor.putInt(K_AUTO_DISABLE_QUOTA_THRESHOLD_PCT, autoDisableQuotaThresholdPct);
        editor.putBoolean(K_AUTO_REENABLE_MOBILE_NETWORK, autoReenableMobileNetwork);
        editor.putBoolean(K_APNDROID_KEEP_MMS_ENABLED, apndroidKeepMmsEnabled);
        editor.putBoolean(K_WIDGET_SHOW_QUOTA_PERCENT_USED, widgetShowQuotaPercentUsed);
        editor.putBoolean(K_WIDGET_SHOW_QUOTA_DATA_USED, widgetShowQuotaDataUsed);
        editor.putBoolean(K_WIDGET_SHOW_TIME_BAR, widgetShowTimeBar);
        editor.putBoolean(K_WIDGET_USE_COLORED_TEXT, widgetUseColoredText);
        editor.putBoolean(K_WIDGET_ALERT_WHEN_ROAMING, widgetAlertWhenRoaming);
        // A null language leaves any stored language in place, and getLanguage keeps falling back
        // to the context when none is stored; saveDefaults passes null.
        if (language != null) {
            editor.putString(K_LANGUAGE, language);
        }
        editor.putInt(K_FIRST_DAY_OF_WEEK, firstDayOfWeek);
        editor.putBoolean(K_SHOW_TIME_BAR, showTimeBar);
        editor.putBoolean(K_USE_WHITE_TEXT, useWhiteText);
        editor.putBoolean(K_USE_OLD_MOBILE_COUNTING_INTERFACE, useOldMobileCountingInterface);
        // A null id removes the key, so the getter returns its null default.
        if (ubaAltStatsSourceId != null) {
            editor.putString(K_UBA_ALT_STATS_SOURCE_ID, ubaAltStatsSourceId);
        } else {
            editor.remove(K_UBA_ALT_STATS_SOURCE_ID);
        }

        editor.putBoolean(K_FOREGROUND_SERVICE, foregroundService);
        editor.putBoolean(K_COUNT_WIMAX_AS_MOBILE, countWimaxAsMobile);
        editor.putBoolean(K_COUNT_ROAMING_AS_MOBILE, countRoamingAsMobile);

        // commit writes synchronously, so the settings are stored before save returns.
        editor.commit();

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "Saved Settings to storage");
        }
    }

    /**
     * Unlike save, this writes all plan keys unconditionally, so the month start day is reset from
     * planCurrentStartDate every time, and the add-on amount and dates are stored in the same
     * commit.
     */
    public void saveDataPlan(long quota, int planPeriodType, int planPeriodValue, Calendar planCurrentStartDate, long addonQuota, Calendar addonStartDate, Calendar addonExpiryDate) {
        Editor editor = storage.edit();
        editor.putLong(K_QUOTA, quota);
        editor.putInt(K_PLAN_PERIOD_TYPE, planPeriodType);
        editor.putInt(K_PLAN_PERIOD_VALUE, planPeriodValue);
        editor.putInt(K_PLAN_PERIOD_MONTH_START_DAY, planPeriodType == QPT_MONTH ? planCurrentStartDate.get(Calendar.DAY_OF_MONTH) : 1);
        editor.putLong(K_PLAN_CURRENT_START_TIME, planCurrentStartDate.getTimeInMillis());
        editor.putLong(K_ADDON_QUOTA, addonQuota);
        // A plan without an add-on has no dates; the missing keys read back as now.
        if (addonStartDate != null) editor.putLong(K_ADDON_START_TIME, addonStartDate.getTimeInMillis()); else editor.remove(K_ADDON_START_TIME);
        if (addonExpiryDate != null) editor.putLong(K_ADDON_EXPIRY_TIME, addonExpiryDate.getTimeInMillis()); else editor.remove(K_ADDON_EXPIRY_TIME);
        editor.commit();
    }

    public void saveDefaults() {
        // Passes null for the language, so no language key is written, and passes the start date
        // captured at class load.
        save(
        	DEFAULT_QUOTA,
        	DEFAULT_PLAN_PERIOD_TYPE,
        	DEFAULT_PLAN_PERIOD_VALUE,
        	DEFAULT_PLAN_CURRENT_START_DATE,
        	DEFAULT_WARN_LEVEL,
        	DEFAULT_POLL_INTERVAL_ID,
        	DEFAULT_NOTIF_VISIBILITY,
        	DEFAULT_NOTIF_SHOULD_VIBRATE,
        	DEFAULT_AUTO_DISABLE_MOBILE_NETWORK,
        	DEFAULT_AUTO_DISABLE_TECHNOLOGY,
        	DEFAULT_AUTO_DISABLE_QUOTA_THRESHOLD_PCT,
        	DEFAULT_AUTO_REENABLE_MOBILE_NETWORK,
        	DEFAULT_APNDROID_KEEP_MMS_ENABLED,
        	DEFAULT_WIDGET_SHOW_QUOTA_PERCENT_USED,
        	DEFAULT_WIDGET_SHOW_QUOTA_DATA_USED,
        	DEFAULT_WIDGET_USE_COLORED_TEXT,
        	DEFAULT_WIDGET_ALERT_WHEN_ROAMING,
        	DEFAULT_USE_OLD_MOBILE_COUNTING_INTERFACE,
        	null,
        	DEFAULT_FIRST_DAY_OF_WEEK,
                DEFAULT_SHOW_TIME_BAR,
                DEFAULT_FOREGROUND_SERVICE,
                DEFAULT_COUNT_WIMAX_AS_MOBILE,
                DEFAULT_WIDGET_SHOW_TIME_BAR,
                DEFAULT_USE_WHITE_TEXT,
                DEFAULT_AUTO_REFRESH_INTERVAL_SECS,
                DEFAULT_AUTO_REFRESH_POWER_OFF_MINUTES,
                DEFAULT_NOTIF_HIDE_ON_SECURE_LOCK_SCREEN,
                DEFAULT_MSL_GRAPH_VISIBLE,
                DEFAULT_MSL_TEXT_VISIBLE,
                DEFAULT_MSL_TABLE_VISIBLE,
                DEFAULT_MSL_UBA_VISIBLE,
                DEFAULT_UBA_ALT_STATS_SOURCE_ID,
                DEFAULT_COUNT_ROAMING_AS_MOBILE
            );
    }

    public void setAdsLastDisplayDate(long adsLastDisplayDate) {
        // The value is epoch-style milliseconds with a 0 default; it is stored as given.
        setLongSetting(K_ADS_LAST_DISPLAY_DATE, adsLastDisplayDate);
    }

    public void setAutoDisableMobileNetwork(boolean autoDisableMobileNetwork) {
        setBooleanSetting(K_AUTO_DISABLE_MOBILE_NETWORK, autoDisableMobileNetwork);
    }

    public void setAutoDisableTechnology(int technology) {
        setIntSetting(K_AUTO_DISABLE_TECHNOLOGY, technology);
    }

    /**
     * Besides storing the value, it tells Util about the change, so callers should use this setter
     * rather than a raw int write.
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        setIntSetting(K_FIRST_DAY_OF_WEEK, firstDayOfWeek);
        Util.onFirstDayOfWeekChanged(firstDayOfWeek);
    }

    /**
     * Commits synchronously under the current key name; upgradeTo0_39_0 calls it to carry the
     * legacy value over.
     */
    public void setLastInstalledVersion(String version) {
        Editor editor = storage.edit();
        editor.putString(K_LAST_INSTALLED_VERSION, version);
        editor.commit();
    }

    public void setMslGraphVisible(boolean mslGraphVisible) {
        setBooleanSetting(K_MSL_GRAPH_VISIBLE, mslGraphVisible);
    }

    public void setMslTableVisible(boolean mslTableVisible) {
        setBooleanSetting(K_MSL_TABLE_VISIBLE, mslTableVisible);
    }

    public void setMslTextVisible(boolean mslTextVisible) {
        setBooleanSetting(K_MSL_TEXT_VISIBLE, mslTextVisible);
    }

    public void setMslUbaVisible(boolean mslUbaVisible) {
        setBooleanSetting(K_MSL_UBA_VISIBLE, mslUbaVisible);
    }

    /**
     * Changes only the start time; the month start day keeps its stored value.
     */
    public void setPlanCurrentStartDate(Calendar planCurrentStartDate) {
        Editor editor = storage.edit();
        editor.putLong(K_PLAN_CURRENT_START_TIME, planCurrentStartDate.getTimeInMillis());
        editor.commit();
    }

    public void setPlanPeriodMonthStartDay(int monthStartDay) {
        setIntSetting(K_PLAN_PERIOD_MONTH_START_DAY, monthStartDay);
    }

    public void setShowChangelog(boolean showChangelog) {
        setBooleanSetting(K_SHOW_CHANGELOG, showChangelog);
    }

    public void setSpeedGraphClickCnt(int speedGraphClickCnt) {
        setIntSetting(K_SPEED_GRAPH_CLICK_CNT, speedGraphClickCnt);
    }

    public void setSpeedGraphLongPressCnt(int speedGraphLongPressCnt) {
        setIntSetting(K_SPEED_GRAPH_LONG_PRESS_CNT, speedGraphLongPressCnt);
    }

    public void setSpeedGraphShowRightArea(boolean speedGraphShowRightArea) {
        setBooleanSetting(K_SPEED_GRAPH_SHOW_RIGHT_AREA, speedGraphShowRightArea);
    }

    /**
     * Putting a null value through SharedPreferences.Editor removes the key, so
     * setUbaAltStatsSourceId(null) clears it.
     */
    public void setStringSetting(String key, String value) {
        Editor editor = storage.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public void setUbaAltStatsSourceId(String ubaAltStatsSourceId) {
        setStringSetting(K_UBA_ALT_STATS_SOURCE_ID, ubaAltStatsSourceId);
    }

    public void setUbaIntroduce(boolean ubaIntroduce) {
        setBooleanSetting(K_UBA_INTRODUCE, ubaIntroduce);
    }

    public void setUseOldMobileCountingInterface(boolean useOldMobileCountingInterface) {
        setBooleanSetting(K_USE_OLD_MOBILE_COUNTING_INTERFACE, useOldMobileCountingInterface);
    }

    /**
     * On SDK 19 it sets the old interface off for every device. On SDK 21 or newer it first sets
     * it on for every device, then off for the listed devices, so they end up false and all others
     * true. Other SDK levels are left alone. The before and after values are compared, so a listed
     * device that started at false returns false even though two commits happened.
     */
    public boolean setUsePreFroyoForKitkatAndLollipopOrNewer() {

        //
        // Get original setting
        //
        boolean useOldMobileCountingInterfaceWas = getUseOldMobileCountingInterface();

        //
        // Check Android version
        //
        if (Constants.androidSdkLevel == 19 /* Build.VERSION_CODES.KITKAT */) {

            // A null class list means no device filter: every SDK 19 device gets false.
            setUsePreFroyoIfOnKitKatAndOnDevice(null, false);
        } else if (Constants.androidSdkLevel >= 21 /* Build.VERSION_CODES.LOLLIPOP */) {

            //
            // Use old mobile counting interface on Android 5.0 or newer by default
            //
            setUsePreFroyoIfOnLollipopOrNewerAndOnDevice(null, true);

            //
            // Except on these devices
            //
            Class<?>[] wantedDevices = new Class[] {
                    HtcOneM9.class,
                    SamsungGalaxyS5_SMG900F.class,
                    SamsungGalaxyS6EdgeLteA.class,
            };

            // These devices, and their subclasses, are switched back to the new interface after
            // the blanket switch above.
            setUsePreFroyoIfOnLollipopOrNewerAndOnDevice(wantedDevices, false);
        }

        //
        // Return whether the setting changed
        //
        return getUseOldMobileCountingInterface() != useOldMobileCountingInterfaceWas;
    }

    /**
     * At most one check per ADID_CHECK_INTERVAL per process. lastUpdateMs is set before the
     * asynchronous result arrives, so even a failed lookup is not retried until the interval has
     * passed.
     */
    public void updateAdvertisingID(){
        long currentTimeMillis = System.currentTimeMillis();
        if(currentTimeMillis - lastUpdateMs >= ADID_CHECK_INTERVAL){
            if(canCollectAdId()){
                AdvertisingIdClient.getAdvertisingId(context, new AdvertisingIdClient.Listener(){
                    @Override
                    public void onAdvertisingIdClientFail(Exception exception) {
                        Log.e(TAG, "onAdvertisingIdClientFail", exception);
                    }

                    @Override
                    public void onAdvertisingIdClientFinish(AdvertisingIdClient.AdInfo adInfo) {
                        // Runs in the AdvertisingIdClient callback; the in-memory value is
                        // replaced even when the returned id is null or empty.
                        advertisingId = adInfo.getId();
                        // Only a non-empty id is stored; apply writes it asynchronously, unlike
                        // the commit used elsewhere in this class.
                        if(advertisingId != null && !advertisingId.equals("")){
                            Editor editor = storage.edit();
                            editor.putString(K_ADVERTISING_ID, advertisingId);
                            editor.apply();
                        }
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, "Get Ad Id:" + advertisingId);
                        }
                    }
                });
            }else{
                // In a listed country the in-memory id is cleared, so getAdvertisingID returns an
                // empty string.
                advertisingId = "";
            }
            lastUpdateMs = currentTimeMillis;
        }
    }

    /**
     * Copies the value from the legacy key to the new key when one exists; the legacy key itself
     * stays in storage.
     */
    public void upgradeTo0_39_0() {

        //
        // Set new last installed version based settings name
        //
        String lastInstalledVersion = getLastInstalledVersionOLD();
        if (lastInstalledVersion != null) {
            setLastInstalledVersion(lastInstalledVersion);
        }
    }

    public boolean upgradeTo0_41_9() {

        // Returns whether the counting-interface setting ended up different from its value before
        // the call.
        final boolean changed = setUsePreFroyoForKitkatAndLollipopOrNewer();

        //
        // Return whether the setting changed
        //
        return changed;
    }

    public boolean wasInitialSetupCompleted() {
        // The missing key reads as true, so setup counts as incomplete until
        // markInitialSetupCompleted stores false.
        return !storage.getBoolean(K_JUST_INSTALLED, true);
    }

}
