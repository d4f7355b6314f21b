/*
 * Keeps, for the current day, the last-seen rx/tx totals of each installed app on network types 0,
 * 1 and 6, as a map keyed by network type and then uid, persisted through a DAO under the day's
 * start timestamp. Figures come from Android network stats, queried once per network type for all
 * apps from the start of today to now, with the result cached for one second so a loop over apps
 * costs one query. Install and uninstall callbacks add or remove uids; a day change swaps in a
 * fresh map and drops other days from the DB; a clock change marks every entry undetermined.
 * createOrGetInstance must run before getInstance. The setters and initializers change memory
 * only, so callers call store() or use the transactional overloads to persist.
 */
package com.daltario.datausage.usage.byapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;

import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.net.AndroidNetworkStatsAdapter;
import com.daltario.datausage.net.NetHelper;
import com.daltario.datausage.util.TimeChangeDetector;
import com.daltario.datausage.util.Util;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** Replaces 'XxLast' logic by using Android API, storing 'last' values and update logic in DB.
 * Will only be used on version >= Marshmallow.
 *
 */
@SuppressLint("UseSparseArrays")
@TargetApi(23)
public class AppXxLastNsDayMgr implements InstalledAppsMgr.AppInstallListener, TimeChangeDetector.Listener {

    /**
     * Pair of rx and tx traffic amounts for one app on one network type; both fields are public
     * and hold TRAFFIC_UNDETERMINED (-1) when no figure is known.
     */
    public static class AppXxLastNsDay {
        public long rx;
        public long tx;

        AppXxLastNsDay(long rx, long tx) {
            this.rx = rx;
            this.tx = tx;
        }
    }

    private final static String TAG = "3gw.AppXxLastNsDayMgr";

    // special value to indicate 'undefined traffic amount'
    private static final long TRAFFIC_UNDETERMINED = -1;

    /**
     * One shared instance, put by reference into the map for every app whose usage for today
     * cannot be read in initAppXxLast.
     */
    public final static AppXxLastNsDay XX_LAST_UNDETERMINED = new AppXxLastNsDay(TRAFFIC_UNDETERMINED, TRAFFIC_UNDETERMINED);

    // Network types: mobile (0), wifi (1), type 6
    private static final int[] SUPPORTED_NETWORK_TYPES = { 0, 1, 6 };
    /**
     * Set only by createOrGetInstance; getInstance throws while it is null.
     */
    private static AppXxLastNsDayMgr singleton = null;

    private AndroidNetworkStatsAdapter androidNetworkStatsAdapter;
    private AppUsageMapCache appUsageMapCache;
    private Context context;
    private InstalledAppsMgr installedAppsMgr;
    private AppXxLastNsDayDao dao;
    /**
     * Getters and setters return early for any network type that is not an outer key, so only the
     * types present here are ever tracked.
     */
    private Map<Integer, Map<Integer, AppXxLastNsDay>> map; // Map<int networkType, Map<int uid, AppXxLastNsDay>> map
    /**
     * Start-of-day timestamp the current map belongs to; store() uses it as the DB key, and
     * onDayChanged replaces it.
     */
    private long mapDayDateMs;

    private AppXxLastNsDayMgr(Context context, InstalledAppsMgr installedAppsMgr,
                              TimeChangeDetector timeChangeDetector) {
        super();
        // The application context is kept rather than the caller's context, since it lives as long
        // as the singleton.
        this.context = context.getApplicationContext();
        this.installedAppsMgr = installedAppsMgr;
        androidNetworkStatsAdapter = new AndroidNetworkStatsAdapter(context);
        appUsageMapCache = new AppUsageMapCache();
        dao = AppXxLastNsDayDao.createOrGetInstance(context);
        // Taken before loading so the map read from the DB is the one stored for today.
        mapDayDateMs = Util.getStartOfDayDateMs(System.currentTimeMillis());
        // Load today's map from DB, or create and store a fresh one if none exists
        map = dao.load(mapDayDateMs);
        // With no row for today, every installed app starts at -1 in both fields, and the map is
        // saved at once so the next load finds it.
        if (map == null) {
            map = createMapInitToUndetermined();
            store();
        }
        // Listeners are registered only after the map exists, so a callback arriving right away
        // finds a map to change.
        installedAppsMgr.registerListener(this, true);
        timeChangeDetector.registerTimeChangeListener(this);
    }

    /**
     * Builds one inner map per supported network type, each installed uid getting its own pair
     * with rx and tx set to initialTraffic; apps installed later are added by onAppRegistered or
     * on demand in getXxLastForApp.
     */
    private Map<Integer, Map<Integer, AppXxLastNsDay>> createMap(long initialTraffic) {
        Map<Integer, Map<Integer, AppXxLastNsDay>> map = new HashMap<>(); // map<networkType, map<uid, AppXxLastNsDay>> map
        for (int networkType : SUPPORTED_NETWORK_TYPES) {
            Map<Integer, AppXxLastNsDay> appUsageMap = new HashMap<>();
            map.put(networkType, appUsageMap);
            for (InstalledAppsMgr.AppDesc appDesc : installedAppsMgr.getInstalledAppsList()) {
                AppXxLastNsDay xxLast = new AppXxLastNsDay(initialTraffic, initialTraffic);
                appUsageMap.put(appDesc.uid, xxLast);
            }
        }
        return map;
    }

    private Map<Integer, Map<Integer, AppXxLastNsDay>> createMapInitToUndetermined() {
        return createMap(TRAFFIC_UNDETERMINED);
    }

    private Map<Integer, Map<Integer, AppXxLastNsDay>> createMapInitToZero() {
        return createMap(0);
    }

    /**
     * Synchronized on the class so concurrent first calls create a single instance; once it exists
     * the arguments are ignored.
     */
    public static synchronized AppXxLastNsDayMgr createOrGetInstance(Context context,
                                                                     InstalledAppsMgr installedAppsMgr,
                                                                     TimeChangeDetector timeChangeDetector) {
        if (singleton == null) {
            singleton = new AppXxLastNsDayMgr(context, installedAppsMgr, timeChangeDetector);
        }
        return singleton;
    }

    /**
     * Removes the uid on every supported network type; nothing is persisted here,
     * onAppUnregistered stores afterwards.
     */
    private synchronized void deleteAppXxLastForApp(int uid) {
        for (int networkType : SUPPORTED_NETWORK_TYPES) {
            deleteAppXxLastForApp(uid, networkType);
        }
    }

    private synchronized void deleteAppXxLastForApp(int uid, int networkType) {
        Map<Integer, AppXxLastNsDay> usageMapForNetworkType = map.get(networkType);
        if (usageMapForNetworkType != null) {
            usageMapForNetworkType.remove(uid);
        }
    }

    public static synchronized AppXxLastNsDayMgr getInstance() {
        if (singleton == null) {
            throw new G3WatchdogException(TAG, "Can't get AppXxLastNsDayMgr singleton: " +
                    "  not created yet.");
        }
        return singleton;
    }

    /**
     * Returns {rx, tx} for today, or null when a tethering uid is inactive, network stats cannot
     * be used, the query returns null or the app has no entry in the result.
     */
    private synchronized long[] getTodayAppUsageFromNetworkStats(int appUid, int networkType) {
        Integer nsAppUid = getNsAppUid(appUid, false);
        if (nsAppUid == null) {
            return null;
        }
        // Example: a lookup at t=1000 queries and caches with timestamp 1000, a lookup at t=1800
        // reuses that map, and one at t=2001 finds it expired (2001 > 1000 + 1000) and queries
        // again.
        Map<Integer, long[]> usageMap = appUsageMapCache.get(networkType);
        if (usageMap == null) {
            // Do a query to get day usage data for all apps
            if (!AndroidNetworkStatsAdapter.canCurrentlyBeUsedOnThisDevice(context)) {
                return null;
            }
            long now = System.currentTimeMillis();
            // The end bound is the earlier of now and end of day, so a call at 14:00 asks for
            // start of day up to 14:00.
            usageMap = androidNetworkStatsAdapter.getUsageByApp(networkType, Util.getStartOfDayDateMs(now),
                    Math.min(now, Util.getEndOfDayDateMs(now)));
            if (usageMap == null) {
                return null;
            }
            appUsageMapCache.set(networkType, usageMap, now);
        }
        // app usage is known since usage for all apps has been fetched
        return usageMap.get(nsAppUid);
    }

    /** Matches UFO and internal 3G Watchdog uids to standard uids.
     *  e.g. the 'tethering via WiFi' UFO uid has no app, yet it corresponds to the traffic monitored
     *  using Android Marshmallow api and UID = 'Traffic between Android, via WiFi-Hotspot and external devices'.
     * @param realAppUid uid as known by 3G Watchdog
     * @param skipTetheringChecks if true, tethering uids are mapped even when tethering is not active
     * @return the uid to look up in network stats, or null if tethering is not active
     */
    public Integer getNsAppUid(int realAppUid, boolean skipTetheringChecks) {
        // The three tethering uids all map to -5, so they share one network stats entry; any other
        // uid is looked up as it is. Example: -110 with the Wi-Fi hotspot off and
        // skipTetheringChecks false gives null.
        switch (realAppUid) {
            case -120: // tethering via Bluetooth
                if (!skipTetheringChecks && !NetHelper.isTetheringViaBluetooth(context)) {
                    return null;
                }
                return -5;
            case -110: // tethering via WiFi
                if (!skipTetheringChecks && !NetHelper.isTetheringViaWifi(context)) {
                    return null;
                }
                return -5;
            case -105: // tethering via USB
                if (!skipTetheringChecks && !NetHelper.isTetheringViaUsb(context)) {
                    return null;
                }
                return -5;
            default:
                return realAppUid;
        }
    }

    /**
     * Returns null for an untracked network type or for a uid that InstalledAppsMgr does not know;
     * the result can be XX_LAST_UNDETERMINED, with -1 in both fields.
     */
    public synchronized AppXxLastNsDay getXxLastForApp(int uid, int networkType) {
        Map<Integer, AppXxLastNsDay> usageMapForNetworkType = map.get(networkType);
        if (usageMapForNetworkType == null) {
            return null;
        }
        AppXxLastNsDay appXxLastNsDay = usageMapForNetworkType.get(uid);
        if (appXxLastNsDay == null) {
            // App has been added to DB but NetworkStats implem has not yet been notified...
            InstalledAppsMgr.AppDesc app = installedAppsMgr.getAppDescForUid(uid);
            if (app != null) {
                // App does exist so add it to the map
                onAppRegistered(app, false, false);
                appXxLastNsDay = usageMapForNetworkType.get(uid);
            }
        }
        return appXxLastNsDay;
    }

    /**
     * Rebuilds from the current installed list, so uids no longer installed drop out; the result
     * is not stored here.
     */
    public synchronized void initAllAppXxLastsToUndetermined() {
        map = createMapInitToUndetermined();
    }

    public synchronized void initAppXxLast(int uid) {
        for (int networkType : SUPPORTED_NETWORK_TYPES) {
            initAppXxLast(uid, networkType);
        }
    }

    public synchronized void initAppXxLast(int uid, int networkType) {
        Map<Integer, AppXxLastNsDay> usageMapForNetworkType = map.get(networkType);
        if (usageMapForNetworkType != null) {
            // A null result, for example an inactive tethering uid, leads to the shared
            // undetermined pair rather than a fresh one.
            long[] appUsage = getTodayAppUsageFromNetworkStats(uid, networkType);
            // appUsage[0] is rx, appUsage[1] is tx
            AppXxLastNsDay appXxLastNsDay = (appUsage != null ?
                    new AppXxLastNsDay(appUsage[0], appUsage[1])
                    : XX_LAST_UNDETERMINED);
            usageMapForNetworkType.put(uid, appXxLastNsDay);
        }
    }

    /**
     * Clears the inner map and reinitializes each installed app, so uninstalled uids disappear.
     * With the flag set, the work runs in a DAO transaction that is stored and committed on
     * success, or rolled back with an early return on any throwable; with it unset, a throwable is
     * caught and nothing is stored here.
     */
    public synchronized void initAppXxLastForAllApps(int networkType, boolean useTansaction) {
        if (useTansaction) {
            dao.startTransaction();
        }
        try {
            Map<Integer, AppXxLastNsDay> usageMapForNetworkType = map.get(networkType);
            if (usageMapForNetworkType != null) {
                usageMapForNetworkType.clear();
                for (InstalledAppsMgr.AppDesc appDesc : installedAppsMgr.getInstalledAppsList()) {
                    initAppXxLast(appDesc.uid, networkType);
                }
            }
        } catch (Throwable e) {
            if (useTansaction) {
                dao.rollback();
                return;
            }
        }
        if (useTansaction) {
            store();
            dao.commit();
        }
    }

    /**
     * When network stats are usable, each tracked network type is reloaded and the flag is passed
     * on, so each per-type call also starts, stores and commits its own transaction inside this
     * one; otherwise every entry becomes -1.
     */
    public synchronized void initAppXxLastForAllApps(boolean useTransaction) {
        if (useTransaction) {
            dao.startTransaction();
        }
        try {
            if (AndroidNetworkStatsAdapter.canCurrentlyBeUsedOnThisDevice(context)) {
                for (int networkType : map.keySet()) {
                    initAppXxLastForAllApps(networkType, useTransaction);
                }
            } else {
                // Can't determine Xx Last
                initAllAppXxLastsToUndetermined();
            }
        } catch (Throwable e) {
            if (useTransaction) {
                dao.rollback();
                return;
            }
        }
        if (useTransaction) {
            store();
            dao.commit();
        }
    }

    /**
     * Only a single app notified on its own, with both flags false, gets entries here;
     * initialization for all networks is followed by an immediate store.
     */
    @Override
    public synchronized void onAppRegistered(InstalledAppsMgr.AppDesc appDesc, boolean allAppsAddedAtOnce, boolean appListUpToDate) {
        // Create an entry for a single newly registered app on all networkTypes
        if (!(allAppsAddedAtOnce || appListUpToDate)) {
            initAppXxLast(appDesc.uid);
            store();
        }
    }

    /**
     * The uid's entries are removed for every network type and the map is persisted right away.
     */
    @Override
    public synchronized void onAppUnregistered(int uid) {
        deleteAppXxLastForApp(uid);
        store();
    }

    @Override
    public synchronized void onDayChanged(Calendar previousDay, Calendar today) {
        Map<Integer, Map<Integer, AppXxLastNsDay>> newMap = null;
        if (today.after(previousDay)) {
            newMap = createMapInitToZero();
        } else if (today.before(previousDay)) {
            newMap = createMapInitToUndetermined();
        } else {
            // Same day
            return;
        }
        /* Store the new day's data to DB, drop other days and switch current day data to today's */
        long newMapDayDateMs = today.getTimeInMillis();
        dao.store(newMapDayDateMs, newMap);
        dao.clearExcept(newMapDayDateMs);
        map = newMap;
        mapDayDateMs = newMapDayDateMs;
    }

    @Override
    public synchronized void onTimeChanged(TimeChangeDetector.TimeChangeCause timeChangeCause) {
        initAllAppXxLastsToUndetermined();
        store();
    }

    /**
     * A new pair is created each time, so the shared undetermined instance is never changed;
     * untracked network types are ignored, and the change stays in memory until store().
     */
    public synchronized void setXxLastForApp(int uid, int networkType, long rx, long tx) {
        Map<Integer, AppXxLastNsDay> usageMapForNetworkType = map.get(networkType);
        if (usageMapForNetworkType == null) {
            return;
        }
        AppXxLastNsDay appXxLastNsDay = new AppXxLastNsDay(rx, tx);
        usageMapForNetworkType.put(uid, appXxLastNsDay);
    }

    /**
     * Writes the whole map under the current day's key.
     */
    public synchronized void store() {
        dao.store(mapDayDateMs, map);
    }

    /**
     * Per network type, holds the full uid-to-{rx, tx} result of one network stats query, valid
     * for EXPIRATION_DELAY_MS after its timestamp.
     */
    private class AppUsageMapCache {

        private final static long EXPIRATION_DELAY_MS = 1000L;

        Map<Integer, Entry> caches; //Map<int networkType, Entry>

        AppUsageMapCache() {
            caches = new HashMap<>();
        }

        synchronized Map<Integer, long[]> get(int networkType) {
            Entry entry = caches.get(networkType);
            if (entry == null) {
                return null;
            }
            long now = System.currentTimeMillis();
            // An expired entry is removed rather than kept, so the next set() starts clean for
            // that type.
            if (now > entry.timestampMs + EXPIRATION_DELAY_MS) {
                // Expired
                invalidate(networkType);
                return null;
            }
            return entry.map;
        }

        synchronized void invalidate(int networkType) {
            caches.remove(networkType);
        }

        synchronized void set(int networkType, Map<Integer, long[]> map, long timestampMs) {
            caches.put(networkType, new Entry(map, timestampMs));
        }

        class Entry {

            Map<Integer, long[]> map; // Map<int appUid, long[] usage>
            long timestampMs;

            Entry(Map<Integer, long[]> map, long timestampMs) {
                this.map = map;
                this.timestampMs = timestampMs;
            }
        }
    }
}
