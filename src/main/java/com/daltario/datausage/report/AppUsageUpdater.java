package com.daltario.datausage.report;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.net.AndroidNetworkStatsAdapter;
import com.daltario.datausage.net.NetHelper;
import com.daltario.datausage.net.NetworkMonitor;
import com.daltario.datausage.net.TetheringStateTracker;
import com.daltario.datausage.net.UsageByAppStatsSource;
import com.daltario.datausage.net.UsageByAppStatsSourceMgr;
import com.daltario.datausage.service.NetMonitorService;
import com.daltario.datausage.settings.SettingsMgr;
import com.daltario.datausage.usage.UsageCounters;
import com.daltario.datausage.usage.byapp.AppUsage;
import com.daltario.datausage.usage.byapp.AppXxLastMgr;
import com.daltario.datausage.usage.byapp.AppXxLastNsDayMgr;
import com.daltario.datausage.usage.byapp.G3wCountersSource;
import com.daltario.datausage.usage.byapp.InstalledAppsMgr;
import com.daltario.datausage.usage.byapp.StdAppUsageUpdater;
import com.daltario.datausage.util.TimeChangeDetector;
import com.daltario.datausage.util.TimeChangeDetectorImpl;
import com.daltario.datausage.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class used to update the data usage of each app in the application's database.
 */
@SuppressLint("UseSparseArrays")
@TargetApi(Build.VERSION_CODES.FROYO)
public class AppUsageUpdater implements TetheringStateTracker.TetheringStateListener, AppDataUsageSource {
    private static final String TAG = "3gw.AppUsageUpdater";

    private static final long TRAFFIC_UNDETERMINED = -1L;

    // Singleton.
    private static AppUsageUpdater singleton;

    private Context context;
    private SettingsMgr settingsMgr;
    private InstalledAppsMgr installedAppsMgr;
    private TetheringStateTracker tetheringStateTracker;

    // App data usage listeners
    private List<WeakReference<AppDataUsageListener>> dataUsageListeners;

    // The vintage source used to retrieve the data usage of each app.
    // It is null when none of the available sources is able to do the work.
    private UsageByAppStatsSource statsSource;

    // True when using a source that is not the default one.
    private boolean usingAltStatsSource;

    // The list of usage by app sources available on this device
    private List<UsageByAppStatsSource> availableStatsSources;

    // Last values of the rx and tx stats for each installed app.
    // (Used only when a vintage per app source is available.)
    private AppXxLastMgr appXxLastMgr;

    // Used only when Android NetworkStats can potentially be used on this device
    private AppXxLastNsDayMgr appXxLastNsDayMgr;

    // True if Android NetworkStats was used at the last update
    private Boolean usedNetworkStats;

    // True if the vintage usage by app source is available on this device
    private static Boolean hasOldAvailableUbaSource;

    // Source for apps' G3W counters
    private G3wCountersSource g3wCountersSource;

    /**
     * Ability to count app data usage on this device.
     */
    public enum CountingAbility {
        /** Counting is not available. */
        NONE,
        /** Counting is available thanks to Android NetworkStats. */
        NETWORKSTATS,
        /** Counting is potentially available but is prevented by user not giving usage stats permission. */
        NETWORKSTATS_NO_PERM,
        /** Counting is available thanks to a vintage (old) source. */
        VINTAGE_SOURCE
    }

    /**
     * Request a refresh now of data usages.
     */
    private void requestServiceToRefreshNow() {
        Intent intent = new Intent("com.daltario.datausage.ACTION_REFRESH_NOW");
        context.sendBroadcast(intent);
    }

    /**
     * Scale down the new app deltas (rx or tx) when their sum exceeds the usage not yet
     * attributed to any app.
     * <p>
     * If some apps have a delta greater than the unattributed usage, only their deltas are reduced,
     * proportionally to their size; otherwise all positive deltas are reduced proportionally.
     *
     * @param appUsageChanges Map containing the app usage changes, indexed by app uid.
     *        On return, the rxAdjustedDelta (or txAdjustedDelta) field of the adjusted entries is set.
     * @param ctrTotalRxLast Usage (rx or tx) not yet attributed to any app.
     * @param ctrTotalRxNew Sum of the new app deltas (rx or tx).
     * @param newLimitedDeltaPositive App deltas (rx or tx) which are greater than the unattributed usage.
     * @param newLimitedDeltaTotal Sum of the deltas in the previous map.
     * @param transferType 0 for rx deltas, otherwise tx deltas.
     */
    private void adjustDelta(Map<Integer, AppUsageChange> appUsageChanges,
            long ctrTotalRxLast, long ctrTotalRxNew,
            Map<Integer, Long> newLimitedDeltaPositive, long newLimitedDeltaTotal, int transferType) {
        // This is the excess of the new deltas over the usage still unattributed. It is clamped to
        // 0, so the factor is never above 1 and no delta is scaled up.
        long ctrTotalDelta = ctrTotalRxNew - ctrTotalRxLast;
        if (ctrTotalDelta <= 0) {
            ctrTotalDelta = 0;
        }

        if (!newLimitedDeltaPositive.isEmpty()) {
            // Don't divide by 0!
            float factor = newLimitedDeltaTotal != 0 ? 1 - (float) ctrTotalDelta / (float) newLimitedDeltaTotal : 1;
            for (Map.Entry<Integer, Long> e : newLimitedDeltaPositive.entrySet()) {
                int appUid = e.getKey();
                long newLimitedDelta = e.getValue();
                long newAdjustedDelta = Math.round(newLimitedDelta * factor);

                if (transferType == 0) {
                    appUsageChanges.get(appUid).rxAdjustedDelta = newAdjustedDelta;
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, String.format("%s - rxDelta (old / new): %d / %d",
                                appUsageChanges.get(appUid).packageName, newLimitedDelta, newAdjustedDelta));
                    }
                }
                else {
                    appUsageChanges.get(appUid).txAdjustedDelta = newAdjustedDelta;
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, String.format("%s - txDelta (old / new): %d / %d",
                                appUsageChanges.get(appUid).packageName, newLimitedDelta, newAdjustedDelta));
                    }
                }
            }
        }
        else {
            // Don't divide by 0!
            float factor = ctrTotalRxNew != 0 ? 1 - (float) ctrTotalDelta / (float) ctrTotalRxNew : 1;
            for (AppUsageChange auc : appUsageChanges.values()) {
                long delta = transferType == 0 ? auc.rxDelta : auc.txDelta;
                if (delta > 0) {
                    long newAdjustedDelta = Math.round(delta * factor);

                    if (transferType == 0) {
                        auc.rxAdjustedDelta = newAdjustedDelta;
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, String.format("%s - rxDelta (old / new): %d / %d", auc.packageName, delta, newAdjustedDelta));
                        }
                    }
                    else {
                        auc.txAdjustedDelta = newAdjustedDelta;
                        if (Log.isLoggable(TAG, Log.DEBUG)) {
                            Log.d(TAG, String.format("%s - txDelta (old / new): %d / %d", auc.packageName, delta, newAdjustedDelta));
                        }
                    }
                }
            }
        }
    }

    /**
     * Class holding the change in usage for one app
     */
    private class AppUsageChange {
        public int appUid;
        public String packageName; // for debug purpose
        public UsageCounters.UsageType usageType;
        public long rx, tx;        // Latest total rx, tx used by vintage source
        public long rxDelta;
        public long txDelta;
        public long rxAdjustedDelta;
        public long txAdjustedDelta;
        public int nsAppUid;       // Id of the entry for NetworkStats, used by AppXxLastNsDayMgr
        public long rxNsDay;       // Latest app rx day usage known by NetworkStats
        public long txNsDay;       // Latest app tx day usage known by NetworkStats
        public long rxNsDayWimax;  // Latest rx day usage for network type WiMax; used only for local, roaming
        public long txNsDayWimax;  // Latest tx day usage for network type WiMax; used only for local, roaming

        public AppUsageChange(int appUid, String packageName, UsageCounters.UsageType usageType, long rx, long tx, int nsAppUid,
                long rxNsDay, long txNsDay, long rxNsDayWimax, long txNsDayWimax,
                long initialRxDelta, long initialTxDelta) {
            this.appUid = appUid;
            this.packageName = packageName;
            this.usageType = usageType;
            this.rx = rx;
            this.tx = tx;
            this.nsAppUid = nsAppUid;
            this.rxNsDay = rxNsDay;
            this.txNsDay = txNsDay;
            this.rxNsDayWimax = rxNsDayWimax;
            this.txNsDayWimax = txNsDayWimax;
            this.rxDelta = this.rxAdjustedDelta = initialRxDelta;
            this.txDelta = this.txAdjustedDelta = initialTxDelta;
        }
    }

    private AppUsageUpdater(Context context) {
        // Constructing throws when counting is neither available nor enableable, so
        // createOrGetInstance propagates that exception and leaves the singleton null.
        if (!isAppDataUsageCountingPotentiallyAvailableOnThisDevice(context)) {
            throw new G3WatchdogException(TAG, "Application data usage counting is not available on your device");
        }
        this.context = context.getApplicationContext(); // Don't keep reference on an activity !!!
        g3wCountersSource = null;
        settingsMgr = SettingsMgr.getInstance(this.context);
        installedAppsMgr = InstalledAppsMgr.createOrGetInstance(this.context);

        determineVintageUbaStatsSource();
        // appXxLastMgr stays null when no vintage source exists. Every use of it checks for null.
        appXxLastMgr = statsSource != null ? new AppXxLastMgr(installedAppsMgr, statsSource) : null;
        usedNetworkStats = null;
        // appXxLastNsDayMgr is null on devices without NetworkStats. The NetworkStats paths in
        // updateUsages assume a caller passes an adapter only where it is supported.
        appXxLastNsDayMgr = AndroidNetworkStatsAdapter.canPotentiallyBeUsedOnThisDevice() ?
                AppXxLastNsDayMgr.createOrGetInstance(this.context, installedAppsMgr, getTimeChangeDetector()) :
                null;

        dataUsageListeners = new ArrayList<WeakReference<AppDataUsageListener>>();
        tetheringStateTracker = TetheringStateTracker.createOrGetInstance(this.context);
        // The listener is registered before the refresh, so tethering states found by the refresh
        // may already call back into this instance.
        tetheringStateTracker.registerListener(this);
        tetheringStateTracker.refresh();
    }

    /**
     * Get the single instance of this class, creating it if needed.
     *
     * @param context Context.
     * @return The single instance.
     */
    public static synchronized AppUsageUpdater createOrGetInstance(Context context) {
        if (singleton == null)
            singleton = new AppUsageUpdater(context);
        return singleton;
    }

    /**
     * Determine the vintage source for apps traffic stats, taking into account the alternative
     * source memorized in the settings, if any.
     */
    private void determineVintageUbaStatsSource() {
        statsSource = null;
        usingAltStatsSource = false; // Readjusted if found to be true.
        // This is re-run on every settings change and replaces the source. appXxLastMgr keeps the
        // source it was built with.
        availableStatsSources = UsageByAppStatsSourceMgr.createOrGetInstance(context).getAvailableSources();

        if (availableStatsSources.isEmpty()) // No source available on this device
            return;

        // The default stats source is the first one in the available list.
        statsSource = availableStatsSources.get(0);
        int altSourceFound = 0;
        String usagebyAppAltId = settingsMgr.getUbaAltStatsSourceId();
        if (usagebyAppAltId == null || usagebyAppAltId.equals(statsSource.getId())) {
            // No alternative source memorized, or it is the default one.
            return;
        }

        // The choice of an alternative stats source is memorized => use it if still valid.
        for (UsageByAppStatsSource altStatsSource: availableStatsSources) {
            if (altStatsSource.getId().equals(usagebyAppAltId)) {
                // The memorized usage source is valid on this device.
                statsSource = altStatsSource;
                altSourceFound = 1;
                usingAltStatsSource = true;
                break;
            }
        }
        // The remembered id is deleted only when it matches none of the available sources. An id
        // equal to the default returned early and is kept.
        if (altSourceFound == 0) {
            // The source previously memorized is now invalid => erase remembered value
            settingsMgr.deleteUbaAltStatsSourceId();
            if (Log.isLoggable(TAG, Log.DEBUG))
                Log.d(TAG, "Invalid memorized UBA stats source => deleted");
        }
    }

    /**
     * Get the current ability to count apps' data usage.
     * @param context Context
     * @return Current value of the ability to count apps' data usage.
     */
    public static CountingAbility getCurrentCountingAbility(Context context) {
        // Counting is unavailable below Froyo, and this class targets that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return CountingAbility.NONE;
        }

        // Determined only once
        if (hasOldAvailableUbaSource == null) {
            hasOldAvailableUbaSource = UsageByAppStatsSourceMgr.createOrGetInstance(context).hasAvailableSource();
        }

        // API 23 can use NetworkStats when permitted and otherwise falls back to the vintage
        // source. From API 24 the vintage source is never considered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Only Android NetworkStats can be used
                if (AndroidNetworkStatsAdapter.hasNetworkStatsPermission(context)) {
                    return CountingAbility.NETWORKSTATS;
                }
                else {
                    return CountingAbility.NETWORKSTATS_NO_PERM;
                }
            }
            else {
                if (AndroidNetworkStatsAdapter.hasNetworkStatsPermission(context)) {
                    return CountingAbility.NETWORKSTATS;
                }
            }
        }
        if (hasOldAvailableUbaSource) {
            return CountingAbility.VINTAGE_SOURCE;
        }
        return CountingAbility.NONE;
    }

    /**
     * @param context Context
     * @return true if apps' data usage can currently be counted on this device.
     */
    public static boolean isAppDataUsageCountingCurrentlyAvailableOnThisDevice(Context context) {
        CountingAbility countingAbility = getCurrentCountingAbility(context);
        return countingAbility == CountingAbility.NETWORKSTATS
                || countingAbility == CountingAbility.VINTAGE_SOURCE;
    }

    /**
     * @param context Context
     * @return true if apps' data usage counting is prevented by the missing usage stats permission.
     */
    public static boolean isAppDataUsageCountingCurrentlyDisabledOnThisDevice(Context context) {
        return getCurrentCountingAbility(context) == CountingAbility.NETWORKSTATS_NO_PERM;
    }

    /**
     * @param context Context
     * @return true if apps' data usage counting is available or could be made available on this device.
     */
    public static boolean isAppDataUsageCountingPotentiallyAvailableOnThisDevice(Context context) {
        return getCurrentCountingAbility(context) != CountingAbility.NONE;
    }

    /**
     * Get the delta usage for one app, based on latest xx values and current ones.
     * If the counters seem to have been reset (e.g. after a reboot), the delta is corrected.
     * @param appUid The uid of the installed application.
     * @param currTrafficRx The current data traffic received by the application, or -1 if undetermined.
     * @param currTrafficTx The current data traffic sent by the application, or -1 if undetermined.
     * @param isTetheringTraffic True when the traffic numbers come from a tethered interface,
     *                           in which case rx and tx are swapped.
     * @return The rx and tx deltas ({tx, rx} when isTetheringTraffic is true); 0 when undetermined.
     */
    private long[] getDeltaUsageForOneApp(int appUid, long currTrafficRx, long currTrafficTx, boolean isTetheringTraffic) {
        long deltaRxUsage = 0, deltaTxUsage = 0;
        if (appXxLastMgr == null) {
            Log.d(TAG, String.format(
                    "Can't update usage for app (uid=%d), no vintage UBA source available => ignored", appUid));
        }
        else {
            AppXxLastMgr.AppXxLast appXxLast = appXxLastMgr.getXxLastForApp(appUid);
            if (appXxLast != null) {
                // A valid xxLast entry exists for this app
                long lastTrafficRx = appXxLast.rx;
                long lastTrafficTx = appXxLast.tx;

                // -1 from the source means undetermined. No delta is counted, and the stored
                // xxLast is overwritten with -1 by updateOneAppUsage.
                if (currTrafficRx == TRAFFIC_UNDETERMINED) {
                    // Current traffic is undetermined
                    deltaRxUsage = 0;
                } else if (lastTrafficRx != TRAFFIC_UNDETERMINED) {
                    deltaRxUsage = currTrafficRx - lastTrafficRx;
                    // A counter lower than the last value is treated as a reset. NetHelper decides
                    // how much of the last value still counts, so the delta is not negative.
                    if (deltaRxUsage < 0) {
                        if (Log.isLoggable(TAG, Log.VERBOSE))
                            Log.v(TAG, "updateUsages: rx counter reset, probably after a reboot");
                        // The current counter seems to have been reset, typically after a reboot
                        long alreadyCountedTrafficForCurrDay = NetHelper.adjustLastCtrValueIfNeeded(currTrafficRx,
                                lastTrafficRx);
                        deltaRxUsage = currTrafficRx - alreadyCountedTrafficForCurrDay;
                    }
                } else {
                    // Last traffic undetermined => the whole current traffic is the delta
                    deltaRxUsage = currTrafficRx;
                }

                if (currTrafficTx == TRAFFIC_UNDETERMINED) {
                    // Current traffic is undetermined
                    deltaTxUsage = 0;
                } else if (lastTrafficTx != TRAFFIC_UNDETERMINED) {
                    deltaTxUsage = currTrafficTx - lastTrafficTx;
                    if (deltaTxUsage < 0) {
                        if (Log.isLoggable(TAG, Log.VERBOSE))
                            Log.v(TAG, "updateUsages: tx counter reset, probably after a reboot");
                        // The current counter seems to have been reset, typically after a reboot
                        long alreadyCountedTrafficForCurrDay = NetHelper.adjustLastCtrValueIfNeeded(currTrafficTx,
                                lastTrafficTx);
                        deltaTxUsage = currTrafficTx - alreadyCountedTrafficForCurrDay;
                    }
                } else {
                    // Last traffic undetermined => the whole current traffic is the delta
                    deltaTxUsage = currTrafficTx;
                }
            } else {
                // No xxLast ctrs (latest known data usage) available for this app
                deltaRxUsage = 0;
                deltaTxUsage = 0;

                if (Log.isLoggable(TAG, Log.DEBUG))
                    Log.d(TAG, String.format("Can't update usage for app (uid=%d), xxLast ctrs unknown => ignored", appUid));
            }
        }

        // Traffic on a tethered interface is seen from the device's side. What the interface
        // received was sent by the tethered peer, so the two values are swapped.
        return (isTetheringTraffic ? new long[] {deltaTxUsage, deltaRxUsage} :
                new long[] {deltaRxUsage, deltaTxUsage});
    }

    /**
     * Compute delta usage for one app, based on current NetworkStats day traffic values
     * and previously saved NetworkStats values.
     *
     * @param networkType The type of the network wanted (see UsageCounters).
     * @param appUid The uid of the installed application.
     * @param nsAppUid The uid of the entry in the network stats corresponding to appUid.
     * @param appListAllTraff The traffic indexed by nsAppUid, as returned by
     *                      AndroidNetworkStatsAdapter.getUsageByApp().
     * @return rxDelta, txDelta, current rx day and current tx day.
     *         The deltas are never negative. When there is no entry for nsAppUid, all values are 0.
     */
    private long[] getNsDeltaUsageForOneApp(int networkType, int appUid, int nsAppUid,
            Map<Integer, long[]> appListAllTraff) {
        long[] currTrafficTabRx = appListAllTraff.get(nsAppUid);
        if (currTrafficTabRx == null) {
            return new long[] {0, 0, 0, 0};
        }
        long currNsDayRx = currTrafficTabRx[0];
        long currNsDayTx = currTrafficTabRx[1];

        AppXxLastNsDayMgr.AppXxLastNsDay nsDayXxLast = appXxLastNsDayMgr.getXxLastForApp(appUid, networkType);
        // Without a valid last day value, the current day total only becomes the baseline and no
        // delta is counted. Otherwise the whole day's usage would be counted at once.
        if (nsDayXxLast != null && nsDayXxLast.rx != TRAFFIC_UNDETERMINED) {
            long lastNsDayRx = nsDayXxLast.rx;
            long lastNsDayTx = nsDayXxLast.tx;
            long deltaRxUsage = currNsDayRx - lastNsDayRx;
            // Negative deltas are clamped to 0 and not treated as a reset. A drop in a day total,
            // for example after midnight, must not create usage.
            if (deltaRxUsage < 0) {
                if (Log.isLoggable(TAG, Log.VERBOSE))
                    Log.v(TAG, "getNsDeltaUsageForOneApp: rxDelta < 0 => rxDelta=0");
                deltaRxUsage = 0;
            }
            long deltaTxUsage = currNsDayTx - lastNsDayTx;
            if (deltaTxUsage < 0) {
                if (Log.isLoggable(TAG, Log.VERBOSE))
                    Log.v(TAG, "getNsDeltaUsageForOneApp: txDelta < 0 => txDelta=0");
                deltaTxUsage = 0;
            }
            return new long[] {deltaRxUsage, deltaTxUsage, currNsDayRx, currNsDayTx};
        }

        // No last ctrs (latest Android NetworkStats known traffic) available
        return new long[] {0, 0, currNsDayRx, currNsDayTx};
    }

    /**
     * Get existing AppUsageUpdater instance, if it exists.
     * Throws an exception if no instance has yet been created.
     *
     * @return The single instance.
     */
    public static synchronized AppUsageUpdater getInstance() {
        if (singleton == null)
            throw new G3WatchdogException(TAG, "Can't get AppUsageUpdater singleton: not created yet.");
        return singleton;
    }

    /**
     * Get TimeChangeDetector instance from network monitor if present, otherwise
     * create an instance of our own.
     * @return TimeChangeDetector instance.
     */
    private TimeChangeDetector getTimeChangeDetector() {
        NetworkMonitor networkMonitor = NetworkMonitor.getInstanceOrNull();
        if (networkMonitor != null) {
            return networkMonitor.getTimeChangeDetector();
        }

        // Network monitor isn't alive yet, create a TimeChangeDetector instance for ourselves.
        return TimeChangeDetectorImpl.createOrGetInstance(context);
    }

    /**
     * Determine the usage type to which the traffic of the interval is allocated, from the
     * mobile connection states at start and end of the interval.
     * The usage type is LOCAL or ROAMING if connected to the mobile network at start or at end,
     * WIFI otherwise.
     *
     * @param stateAtStart Mobile connection state at start of interval
     * @param stateAtEnd Mobile connection state at end of interval
     * @param roamingCounted When true, roaming usage is allocated as LOCAL
     * @return The UsageType as defined above
     */
    private UsageCounters.UsageType getUsageTypeFromNetworkState(
            NetMonitorService.MobileConnectionState stateAtStart,
            NetMonitorService.MobileConnectionState stateAtEnd, boolean roamingCounted) {
        boolean wentConnectedToMobileNetwork = NetworkMonitor.isConnectedToMobileNetwork(stateAtStart);
        boolean stillConnectedToMobileNetwork = NetworkMonitor.isConnectedToMobileNetwork(stateAtEnd);
        // Roaming is booked under ROAMING only when roaming is not being counted as local.
        boolean currentlyCountingThruNonWifi = (NetHelper.isRoaming(context) && !roamingCounted);

        // Mobile usage needs a mobile connection at either end of the interval. Only when neither
        // end was on mobile does the interval count as WIFI.
        if (wentConnectedToMobileNetwork) {
            if (wentConnectedToMobileNetwork || stillConnectedToMobileNetwork) {
                return (currentlyCountingThruNonWifi ? UsageCounters.UsageType.ROAMING : UsageCounters.UsageType.LOCAL);
            }
        }
        else if (stillConnectedToMobileNetwork) {
            return (currentlyCountingThruNonWifi ? UsageCounters.UsageType.ROAMING : UsageCounters.UsageType.LOCAL);
        }
        return UsageCounters.UsageType.WIFI;
    }

    /**
     * Notify the listeners that the update of all app usages is done.
     */
    private void notifyListenersOfPostUpdate() {
        // The lock is held for the whole iteration, which includes listener callbacks. A listener
        // that registers or unregisters from another thread during a callback will wait.
        synchronized (dataUsageListeners) {
            boolean listenersToPurge = false;
            Iterator<WeakReference<AppDataUsageListener>> it = dataUsageListeners.iterator();
            while (it.hasNext()) {
                AppDataUsageListener listener = it.next().get();
                if (listener == null) {
                    listenersToPurge = true;
                    continue;
                }

                try {
                    listener.onPostAppUsagesUpdated();
                }
                catch (Exception e) {
                    if (Log.isLoggable(TAG, Log.DEBUG))
                        Log.d(TAG, "Unable to invoke data usage listener onPostAppUsagesUpdated() => ignored.");
                }
            }

            if (listenersToPurge) {
                // The purge takes the same lock again. Java monitors are reentrant, so there is no
                // deadlock.
                purgeDataUsageListeners();
            }
        }
    }

    /**
     * Notify the listeners before the update of all app usages starts.
     * @param currentUsageType Current usage type.
     * @param updateTrafficInfo Information about current update.
     */
    private void notifyListenersOfPreUpdate(UsageCounters.UsageType currentUsageType, NetworkMonitor.UpdateTrafficInfo updateTrafficInfo) {
        synchronized(dataUsageListeners) {
            for (WeakReference<AppDataUsageListener> weakListener : dataUsageListeners) {
                AppDataUsageListener listener = weakListener.get();
                if (listener == null) {
                    continue;
                }

                try {
                    listener.onPreAppUsagesUpdated(currentUsageType, updateTrafficInfo);
                } catch (Exception e) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Unable to invoke data usage listener onPreAppUsagesUpdated() => ignored.");
                    }
                }
            }
        }
    }

    /**
     * Notify the listeners that an app usage has been updated.
     * @param appUid Uid of updated app.
     * @param usageType The usage type for the recorded data usage.
     * @param deltaRxUsage, @param deltaTxUsage Delta in received bytes (or in transmitted bytes).
     * @param deltaRxUsageAdj, @param deltaTxUsageAdj Adjusted delta in received bytes (or in transmitted bytes).
     */
    private void notifyListenersOfUsageUpdated(int appUid, UsageCounters.UsageType usageType, long deltaRxUsage,
            long deltaTxUsage, long deltaRxUsageAdj, long deltaTxUsageAdj) {
        synchronized(dataUsageListeners) {
            for (WeakReference<AppDataUsageListener> weakListener : dataUsageListeners) {
                AppDataUsageListener listener = weakListener.get();
                if (listener == null) {
                    continue;
                }

                try {
                    listener.onAppUsageUpdated(appUid, usageType, deltaRxUsage, deltaTxUsage, deltaRxUsageAdj, deltaTxUsageAdj);
                } catch (Exception e) {
                    if (Log.isLoggable(TAG, Log.DEBUG)) {
                        Log.d(TAG, "Unable to invoke data usage listener onAppUsageUpdated() => ignored.");
                    }
                }
            }
        }
    }

    /**
     * Remove the listeners that have been garbage collected.
     */
    private void purgeDataUsageListeners() {
        synchronized (dataUsageListeners) {
            Iterator<WeakReference<AppDataUsageListener>> it = dataUsageListeners.iterator();
            while (it.hasNext()) {
                if (it.next().get() == null) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Get the current traffic numbers of one app.
     * Tethering pseudo apps (uids -120: bluetooth, -110: wifi, -105: usb) are read from the
     * tethered interface, other apps from the vintage source.
     * @param appUid The uid of the installed application.
     * @return A 3-element array: rx bytes, tx bytes, and 1 if the numbers come from the
     *         tethered interface pseudo files (0 otherwise).
     *         For other apps, rx and tx are -1 when undetermined.
     */
    public long[] getOneAppUsageNumbers(int appUid) {
        long trafficRx = 0;
        long trafficTx = 0;
        int trafficFromPseudoFiles = 0;

        String tetheredIntfName;
        long[] trafficFromPseudoFilesTab;
        // Negative uids are tethering pseudo apps read from interface counters. When the interface
        // is unknown or unreadable, rx and tx stay 0, not -1, with the pseudo-file flag still 0.
        switch (appUid) {
            case -120: // Bluetooth tethering
                tetheredIntfName = tetheringStateTracker.getBluetoothTetheredInterfaceName();
                if (tetheredIntfName == null)
                    break;
                trafficFromPseudoFilesTab = NetHelper.getInterfaceTrafficNumbersFromAndroidPseudoFiles(tetheredIntfName);
                if (trafficFromPseudoFilesTab == null)
                    break;
                // Bluetooth tethering case: traffic data from Android pseudo files
                trafficRx = trafficFromPseudoFilesTab[0];
                trafficTx = trafficFromPseudoFilesTab[1];
                trafficFromPseudoFiles = 1;
                break;
            case -110: // Wifi tethering
                tetheredIntfName = tetheringStateTracker.getWifiTetheredInterfaceName();
                if (tetheredIntfName == null)
                    break;
                trafficFromPseudoFilesTab = NetHelper.getInterfaceTrafficNumbersFromAndroidPseudoFiles(tetheredIntfName);
                if (trafficFromPseudoFilesTab == null)
                    break;
                // Wifi tethering case: traffic data from Android pseudo files
                trafficRx = trafficFromPseudoFilesTab[0];
                trafficTx = trafficFromPseudoFilesTab[1];
                trafficFromPseudoFiles = 1;
                break;
            case -105: // USB tethering
                tetheredIntfName = tetheringStateTracker.getUsbTetheredInterfaceName();
                if (tetheredIntfName == null)
                    break;
                trafficFromPseudoFilesTab = NetHelper.getInterfaceTrafficNumbersFromAndroidPseudoFiles(tetheredIntfName);
                if (trafficFromPseudoFilesTab == null)
                    break;
                // USB tethering case: traffic data from Android pseudo files
                trafficRx = trafficFromPseudoFilesTab[0];
                trafficTx = trafficFromPseudoFilesTab[1];
                trafficFromPseudoFiles = 1;
                break;
            default:
                // All other traffic comes from the vintage stats source
                long[] traffic = getTrafficNumbersForApp(appUid);
                // -1 marks traffic as undetermined for getDeltaUsageForOneApp.
                trafficRx = traffic != null ? traffic[0] : TRAFFIC_UNDETERMINED;
                trafficTx = traffic != null ? traffic[1] : TRAFFIC_UNDETERMINED;
                break;
        }

        return new long[]{trafficRx, trafficTx, trafficFromPseudoFiles};
    }

    /**
     * Get the current traffic data used by one app, using the vintage source registered.
     * @param appUid Uid of the app as known by Android.
     * @return Traffic data (rx, tx), or null if it can't be determined.
     */
    public long[] getTrafficNumbersForApp(int appUid) {
        // The source is refreshed before each per-app read. A failed refresh is reported as
        // undetermined (null).
        return statsSource != null && statsSource.refresh() ? statsSource.getTrafficNumbersForApp(appUid) : null;
    }

    /**
     * Get the id of the traffic stats source used on this device.
     * @return The current data traffic source id (null if none).
     */
    public String getTrafficStatsSourceId() {
        return statsSource != null ? statsSource.getId() : null;
    }

    /**
     * Return the alternative source for usage statistics, i.e. the second available source, if any.
     * @return The alternative source, or null if there is none.
     */
    public UsageByAppStatsSource getUbaAltStatsSource() {
        // The alternative is always the second available source, whatever source is currently in
        // use.
        return availableStatsSources.size() >= 2 ? availableStatsSources.get(1) : null;
    }

    /**
     * Same as getUbaAltStatsSource but return the id as a String, or null when not found.
     * @return The alternative source id, or null.
     */
    public String getUbaAltStatsSourceId() {
        UsageByAppStatsSource altSource = getUbaAltStatsSource();
        return altSource != null ? altSource.getId() : null;
    }

    /**
     * Return the usage by App source currently used on this device.
     * @return The source currently used to get apps' data usage (null when no source is available).
     */
    public UsageByAppStatsSource getUbaStatsSource() {
        return statsSource;
    }

    /**
     * Get the current usage by app method used, based on the current source and whether Android
     * NetworkStats can be used on this device.
     * @return The method used by this instance.
     */
    public String getUsageByAppMethod() {
        // NetworkStats takes precedence in this label whenever it can currently be used, even when
        // a vintage source is also present.
        return AndroidNetworkStatsAdapter.canCurrentlyBeUsedOnThisDevice(context) ?
                "Android 6+ NetworkStats" : (statsSource != null ? statsSource.getId() : "None");
    }

    /**
     * Get the delta usage for usb tethering traffic.
     * @param setToCurrXxLast Not used.
     * @return See getDeltaUsageForOneApp
     */
    public long[] getUsbTetheredDeltaUsage(boolean setToCurrXxLast) {
        long[] appXxLastUsbTethering = getOneAppUsageNumbers(-105);
        boolean trafficFromPseudoFiles = appXxLastUsbTethering[2] != 0;
        return getDeltaUsageForOneApp(-105, appXxLastUsbTethering[0], appXxLastUsbTethering[1], trafficFromPseudoFiles);
    }

    /**
     * Initialize the xxLast counters of all apps.
     */
    public synchronized void initAppXxLastForAllApps() {
        if (appXxLastMgr != null) {
            appXxLastMgr.initAppXxLastForAllApps();
        }
        if (appXxLastNsDayMgr != null) {
            appXxLastNsDayMgr.initAppXxLastForAllApps(true);
        }
    }

    /**
     * @return true when a vintage source other than the default one is used.
     */
    public boolean isUsingUbaAltStatsSource() {
        return usingAltStatsSource;
    }

    /**
     * Do processing on settings change.
     */
    public void onSettingsChanged() {
        determineVintageUbaStatsSource();
    }

    /**
     * When connected via mobile, set the xxLast counters of a tethering pseudo app to the
     * current traffic of the tethered interface.
     * @param appUid Uid of the tethering pseudo app.
     * @param tetheredIntfName Name of the tethered interface.
     */
    private void setXxLastToCurrentValuesIfMobileConnection(int appUid, String tetheredIntfName) {
        if (appXxLastMgr == null) {
            return; // vintage source not available => no action
        }

        // When tethering starts on mobile, the baseline is moved to the interface's current
        // counters so that earlier interface traffic is not booked as tethering.
        if (NetHelper.isConnectedToInternetViaMobile(context)) {
            AppXxLastMgr.AppXxLast latestXxLast = appXxLastMgr.getXxLastForApp(appUid);
            if (latestXxLast == null) {
                return;
            }

            long[] currTrafficTab = NetHelper.getInterfaceTrafficNumbersFromAndroidPseudoFiles(tetheredIntfName);
            if (currTrafficTab != null) {
                latestXxLast.rx = currTrafficTab[0];
                latestXxLast.tx = currTrafficTab[1];
            }
        }
    }

    /**
     * Apply the usage change of one app: notify the listeners and store the new xxLast counters.
     * @param autoc The change in usage.
     */
    private void updateOneAppUsage(AppUsageChange autoc) {
        int appUid = autoc.appUid;
        UsageCounters.UsageType usageType = autoc.usageType;
        long deltaTraffRx = autoc.rxDelta;
        long deltaTraffTx = autoc.txDelta;

        // Tethering usage is ignored when the shared connection is not available
        boolean tetheringWithoutConnection = false;
        // Bluetooth and USB tethering need any internet connection. Wifi tethering needs a mobile
        // one, because a wifi interface shared over wifi has no upstream there.
        switch (appUid) {
            case -120: // Bluetooth tethering
                tetheringWithoutConnection = !NetHelper.isConnectedToInternet(context);
                break;

            case -110: // Wifi tethering
                tetheringWithoutConnection = !NetHelper.isConnectedToInternetViaMobile(context);
                break;

            case -105: // USB tethering
                tetheringWithoutConnection = !NetHelper.isConnectedToInternet(context);
                break;

            default:
                break;
        }
        if (tetheringWithoutConnection) {
            deltaTraffRx = 0;
            deltaTraffTx = 0;
        }

        // Listeners are called only when at least one direction grew. xxLast is still advanced below in
        // every case.
        if (deltaTraffRx > 0 || deltaTraffTx > 0) {
            notifyListenersOfUsageUpdated(appUid, usageType, deltaTraffRx, deltaTraffTx,
                    autoc.rxAdjustedDelta, autoc.txAdjustedDelta);
        }

        // xxLast is advanced even when the delta was zeroed for tethering without a connection.
        // That traffic is therefore dropped for good rather than carried forward.
        if (appXxLastMgr != null) {
            appXxLastMgr.setXxLastForApp(appUid, autoc.rx, autoc.tx);
        }

        // Set new value of NS day traffic, if determined.
        if (autoc.rxNsDay != -1) {
            int networkType = UsageCounters.getNetworkTypeForUsageType(usageType);
            appXxLastNsDayMgr.setXxLastForApp(autoc.appUid, networkType, autoc.rxNsDay, autoc.txNsDay);
        }

        // Set new value of NS day traffic for WiMax (network type 6), if determined.
        if (autoc.rxNsDayWimax != -1) {
            appXxLastNsDayMgr.setXxLastForApp(autoc.appUid, 6, autoc.rxNsDayWimax, autoc.txNsDayWimax);
        }
    }

    /**
     * Bluetooth tethering has started.
     */
    @Override
    public void onStartBluetoothTether(String tetheredIntfName) {
        setXxLastToCurrentValuesIfMobileConnection(-120, tetheredIntfName);
    }

    /**
     * USB tethering has started.
     */
    @Override
    public void onStartUsbTether(String tetheredIntfName) {
        setXxLastToCurrentValuesIfMobileConnection(-105, tetheredIntfName);
    }

    /**
     * Wifi tethering has started.
     */
    @Override
    public void onStartWifiTether(String tetheredIntfName) {
        setXxLastToCurrentValuesIfMobileConnection(-110, tetheredIntfName);
    }

    /**
     * Bluetooth tethering has stopped.
     */
    @Override
    public void onStopBluetoothTether(String tetheredIntfName) {
        // When tethering stops on mobile, a refresh is requested so the last tethered traffic is
        // counted while the pseudo app is still readable.
        if (NetHelper.isConnectedToInternetViaMobile(context)) {
            requestServiceToRefreshNow();
        }
    }

    /**
     * USB tethering has stopped.
     */
    @Override
    public void onStopUsbTether(String tetheredIntfName) {
        if (NetHelper.isConnectedToInternetViaMobile(context)) {
            requestServiceToRefreshNow();
        }
    }

    /**
     * Wifi tethering has stopped.
     */
    @Override
    public void onStopWifiTether(String tetheredIntfName) {
        if (NetHelper.isConnectedToInternetViaMobile(context)) {
            requestServiceToRefreshNow();
        }
    }

    /**
     * Add a listener to be notified of app usages updates.
     * Adding the same listener more than once has no effect.
     * @param listener The listener to add.
     * @return true if listener has been added, false if not (already existing).
     */
    @Override
    public boolean registerAppDataUsageListener(AppDataUsageListener listener) {
        // Drop listeners that have been garbage collected.
        purgeDataUsageListeners();

        synchronized (dataUsageListeners) {
            for (WeakReference<AppDataUsageListener> weakListener : dataUsageListeners) {
                AppDataUsageListener listenerToCheck = weakListener.get();
                if (listenerToCheck == listener) {
                    return false;
                }
            }

            dataUsageListeners.add(new WeakReference<>(listener));
            return true;
        }
    }

    /**
     * Set current source for G3W per-app usage statistics.
     * @param g3wCountersSource The source to consider for G3W counters by app.
     */
    public void setG3wCountersSource(G3wCountersSource g3wCountersSource) {
        this.g3wCountersSource = g3wCountersSource;
    }

    /**
     * Remove a listener of app usages updates.
     * It is silently ignored if the listener was not registered beforehand.
     * @param listener The listener to remove.
     * @return true if listener has been removed, false if it was not registered.
     */
    @Override
    public boolean unregisterAppDataUsageListener(AppDataUsageListener listener) {
        synchronized(dataUsageListeners) {
            boolean listenerFound = false;
            boolean listenersToPurge = false;
            Iterator<WeakReference<AppDataUsageListener>> it = dataUsageListeners.iterator();
            while (it.hasNext()) {
                WeakReference<AppDataUsageListener> weakListener = it.next();
                AppDataUsageListener listenerToCheck = weakListener.get();
                if (listenerToCheck == null) {
                    listenersToPurge = true;
                    continue;
                }

                if (listenerToCheck == listener) {
                    // Clearing the reference lets the purge below remove this entry together with
                    // any collected ones.
                    weakListener.clear();
                    listenerFound = true;
                    break;
                }
            }
            if (listenersToPurge || listenerFound) {
                purgeDataUsageListeners();
            }
            return listenerFound;
        }
    }

    /**
     * Get the data usages of all installed applications and update them.
     *
     * @param adapter Adapter for Android NetworkStats, or null if not to be used.
     * @param altMobileUsage True to also count WiMax usage for local and roaming usage types.
     * @param lastMobileConnectionState Last known value of the mobile connection.
     * @param currentMobileConnectionState Current known value of the mobile connection.
     * @param updateTrafficInfo Information about current update.
     * @param roamingCounted When true, roaming usage is allocated as local usage.
     * @param adjustDayCounters True if day counters can be adjusted.
     */
    public synchronized void updateUsages(AndroidNetworkStatsAdapter adapter,
            boolean altMobileUsage,
            NetMonitorService.MobileConnectionState lastMobileConnectionState,
            NetMonitorService.MobileConnectionState currentMobileConnectionState,
            NetworkMonitor.UpdateTrafficInfo updateTrafficInfo,
            boolean roamingCounted, boolean adjustDayCounters) {

        // Only one usage type is used for the whole update
        UsageCounters.UsageType currentUsageType = getUsageTypeFromNetworkState(lastMobileConnectionState,
                currentMobileConnectionState, roamingCounted);

        // This matches the rule in getUsageTypeFromNetworkState and is used to book wifi-tethering
        // traffic as mobile.
        boolean usingRoaming = NetHelper.isRoaming(context) && !roamingCounted;

        boolean isSharingConnectionViaWifi = NetHelper.isTetheringViaWifi(context);
        NetworkMonitor networkMonitor = NetworkMonitor.getInstance();

        // Sum of today's usage already attributed to apps for the current usage type
        long ctrTotalAppsDayRx = 0;
        long ctrTotalAppsDayTx = 0;
        // Only today's counters of the current usage type are summed, and the uid -100 entry is
        // skipped. Together with the interface day counters below, this gives the usage not yet
        // attributed to any app, which bounds the vintage deltas.
        for (AppUsage appUsage: StdAppUsageUpdater.getInstance().getUsages(currentUsageType,
                UsageCounters.PeriodType.DAY, true)) {
            if (appUsage.uid == -100) {
                continue;
            }
            long[] xxLastUsage = appUsage.getUsageForPeriodAndType(UsageCounters.PeriodType.DAY, currentUsageType);
            ctrTotalAppsDayRx += xxLastUsage[0];
            ctrTotalAppsDayTx += xxLastUsage[1];
        }

        // Today's usage for the current usage type not yet attributed to any app
        long deltaTraffSynchroRx;
        long ctrTotalDayTx;
        if (currentUsageType == UsageCounters.UsageType.LOCAL) {
            UsageCounters mobileCtr = networkMonitor.getMobileCtrs(); // Current values
            deltaTraffSynchroRx = mobileCtr.rxDay - ctrTotalAppsDayRx;
            ctrTotalDayTx = mobileCtr.txDay;
        }
        else if (currentUsageType == UsageCounters.UsageType.ROAMING) {
            UsageCounters roamingCtr = networkMonitor.getRoamingCtrs(); // Current values
            deltaTraffSynchroRx = roamingCtr.rxDay - ctrTotalAppsDayRx;
            ctrTotalDayTx = roamingCtr.txDay;
        }
        else {
            UsageCounters wifiCtr = networkMonitor.getWifiCtrs(); // Current values
            deltaTraffSynchroRx = wifiCtr.rxDay - ctrTotalAppsDayRx;
            ctrTotalDayTx = wifiCtr.txDay;
        }
        // This can be negative when apps have already been credited more than the interface
        // counter. Every positive delta then exceeds it.
        long deltaTraffSynchroTx = ctrTotalDayTx - ctrTotalAppsDayTx;

        // Tethered interface names are refreshed before the per-app reads use them.
        tetheringStateTracker.refresh();

        notifyListenersOfPreUpdate(currentUsageType, updateTrafficInfo);

        // Changes are applied only after all installed apps have been processed.
        Map<Integer, AppUsageChange> appUsageChanges = new HashMap<Integer, AppUsageChange>();

        // Deltas of the apps exceeding the usage not yet attributed to any app
        Map<Integer, Long> newRxLimitedDeltaPositive = new HashMap<Integer, Long>();
        Map<Integer, Long> newTxLimitedDeltaPositive = new HashMap<Integer, Long>();

        // For local and roaming usage, WiMax usage is also counted when requested
        boolean hybridUsage = altMobileUsage && (currentUsageType == UsageCounters.UsageType.LOCAL || currentUsageType == UsageCounters.UsageType.ROAMING);

        // With Android NetworkStats, get today's usage by app for the network type of the connection.
        boolean androidNetworkStatsUsed = adapter != null;
        Map<Integer,long[]> appListAllTraffMobileAndroid = null;    // For current network type
        Map<Integer,long[]> appListAllTraffMobileAndroidWimax = null; // For WiMax
        int networkType = -1;
        if (androidNetworkStatsUsed) {
            networkType = UsageCounters.getNetworkTypeForUsageType(currentUsageType);
            long startOfDatePeriodMs = Util.getStartOfDayDateMs(updateTrafficInfo.timestampMs);
            // The query window runs from midnight of the update day to the update time, capped at
            // the end of that day. NS values are therefore day totals, and deltas against them
            // restart every day.
            long endOfDatePeriodMs = Math.min(updateTrafficInfo.timestampMs, Util.getEndOfDayDateMs(startOfDatePeriodMs));
            if (adapter.isAvailableOnThisDevice(context, networkType)) {
                appListAllTraffMobileAndroid = adapter.getUsageByApp(networkType, startOfDatePeriodMs, endOfDatePeriodMs);
            }

            // WiMax network type is 6
            if (hybridUsage && adapter.isAvailableOnThisDevice(context, 6)) {
                appListAllTraffMobileAndroidWimax = adapter.getUsageByApp(6, startOfDatePeriodMs, endOfDatePeriodMs);
            }
        }

        long newRxTotal = 0;
        long newRxLimitedDeltaTotal = 0;
        long newTxTotal = 0;
        long newTxLimitedDeltaTotal = 0;
        boolean globalNsEntryDone = false;
        for (InstalledAppsMgr.AppDesc appDesc: installedAppsMgr.getInstalledAppsList()) {
            int appUid = appDesc.uid;
            Integer nsAppUid = appUid;

            long[] appTraff = getOneAppUsageNumbers(appUid);
            long trafficRx = appTraff[0];
            long trafficTx = appTraff[1];
            boolean traffFromPseudoFiles = appTraff[2] != 0;

            // Wifi tethering traffic goes through the mobile connection
            UsageCounters.UsageType appUsageType;
            // Traffic from wifi tethering uses the mobile connection, so it is booked as mobile
            // even while the rest of the update is WIFI.
            if (appUid == -110 && isSharingConnectionViaWifi) {
                appUsageType = usingRoaming ? UsageCounters.UsageType.ROAMING : UsageCounters.UsageType.LOCAL;
            }
            else {
                appUsageType = currentUsageType;
            }

            long[] appTraffDelta = null;
            long nsDayRx = -1;
            long nsDayTx = -1;
            long nsDayRxWimax = -1;
            long nsDayTxWimax = -1;
            boolean adjustAppDayCounters = adjustDayCounters;
            if (androidNetworkStatsUsed && appListAllTraffMobileAndroid != null) {
                // The uid used to look up NetworkStats can differ from the app uid. The app uid is
                // still the key for the xxLast and G3W counters.
                nsAppUid = appXxLastNsDayMgr.getNsAppUid(appUid, true);
                long[] appNsDelta = getNsDeltaUsageForOneApp(networkType, appUid, nsAppUid, appListAllTraffMobileAndroid);
                nsDayRx = appNsDelta[2];
                nsDayTx = appNsDelta[3];
                // nsDay values stay -1 only when no NetworkStats query was made.
                // getNsDeltaUsageForOneApp returns 0, never -1, for apps that are absent.
                if (nsDayRx != -1 && nsDayTx != -1) {
                    appTraffDelta = new long[]{appNsDelta[0], appNsDelta[1]};

                    // Adding app traffic deltas for WiMax if hybrid usage.
                    if (hybridUsage && appListAllTraffMobileAndroidWimax != null) {
                        long[] appTraffDeltaForWimax = getNsDeltaUsageForOneApp(6, appUid, nsAppUid, appListAllTraffMobileAndroidWimax);
                        nsDayRxWimax = appTraffDeltaForWimax[2];
                        nsDayTxWimax = appTraffDeltaForWimax[3];
                        // WiMax deltas are added to the current type's deltas. Its day values are
                        // stored separately under network type 6 by updateOneAppUsage.
                        if (nsDayRxWimax != -1 && nsDayTxWimax != -1) {
                            appTraffDelta = new long[]{appTraffDelta[0] + appTraffDeltaForWimax[0], appTraffDelta[1] + appTraffDeltaForWimax[1]};
                        }
                    }
                }
                // Several apps can map to the shared NetworkStats entry -5. Only the first one
                // that getNsAppUid(appUid, false) also maps keeps its delta. The others get zero
                // deltas and no day adjustment, so the entry's traffic is not counted more than
                // once.
                if (nsAppUid == -5) {
                    // Only the first app mapped to the NetworkStats entry -5 gets its usage
                    if (!globalNsEntryDone && appXxLastNsDayMgr.getNsAppUid(appUid, false) != null) {
                        globalNsEntryDone = true;
                    }
                    else {
                        // The four-element array keeps the two-element contract, because only
                        // indexes 0 and 1 are read below.
                        appTraffDelta = new long[]{0, 0, 0, 0};
                        adjustAppDayCounters = false;
                    }
                }
            }

            // Revert to vintage source when no delta comes from Android NetworkStats.
            boolean deltaFromNetworkStats = appTraffDelta != null;
            if (!deltaFromNetworkStats) {
                appTraffDelta = getDeltaUsageForOneApp(appUid, trafficRx, trafficTx, traffFromPseudoFiles);
            }
            // Rx delta (index 0) and tx delta (index 1) are read the same way from both branches
            // above. The NetworkStats path always builds a pair, or a four-element array when
            // zeroed. getDeltaUsageForOneApp already swaps rx and tx for tethered pseudo files.
            long appTraffDeltaRx = appTraffDelta[0];
            long appTraffDeltaTx = appTraffDelta[1];

            // If needed, add to the deltas the part of the NetworkStats day usage not yet counted for the app.
            boolean nsDoNotAdjustDayCounterFlag = networkMonitor.getNSDoNotAdjustDayCounterFlag(
                    appUsageType == UsageCounters.UsageType.WIFI ?
                    "nsDoNotAdjustWifiDayCounter" : "nsDoNotAdjustMobileDayCounter");
            // The day top-up applies only to deltas from NetworkStats and only when allowed for
            // this app. The caller's adjustDayCounters, the network monitor flag for wifi or
            // mobile, and a G3W counters source must all allow it.
            if (deltaFromNetworkStats && adjustAppDayCounters && !nsDoNotAdjustDayCounterFlag && g3wCountersSource != null) {
                long[] g3wCtrsTab = g3wCountersSource.getAppUsageForPeriodAndType(appUid, UsageCounters.PeriodType.DAY, appUsageType);
                if (g3wCtrsTab != null) {
                    long deltaCumulatedRx = g3wCtrsTab[0];
                    long deltaCumulatedTx = g3wCtrsTab[1];

                    // For mobile usage, also add the day usage counted for the other mobile usage type
                    UsageCounters.UsageType likeUsageType;
                    switch (appUsageType) {
                        case LOCAL:
                            likeUsageType = UsageCounters.UsageType.ROAMING;
                            break;
                        case ROAMING:
                            likeUsageType = UsageCounters.UsageType.LOCAL;
                            break;
                        default:
                            likeUsageType = null;
                            break;
                    }
                    if (likeUsageType != null) {
                        long[] g3wCtrsTabLike = g3wCountersSource.getAppUsageForPeriodAndType(appUid, UsageCounters.PeriodType.DAY, likeUsageType);
                        if (g3wCtrsTabLike != null) {
                            deltaCumulatedRx += g3wCtrsTabLike[0];
                            deltaCumulatedTx += g3wCtrsTabLike[1];
                        }
                    }

                    if (appTraffDeltaRx >= 0) {
                        // Tops up the delta so that the day total reaches the NetworkStats day
                        // usage (current type plus WiMax) when G3W has recorded less. For example,
                        // with an NS day of 500, 300 already counted and a delta of 150, 50 is
                        // added. When the recorded usage is already higher, nothing is removed.
                        long adjustedDelta = (nsDayRx != -1 ? nsDayRx : 0) + (nsDayRxWimax != -1 ? nsDayRxWimax : 0) - (deltaCumulatedRx + appTraffDeltaRx);
                        if (adjustedDelta > 0) {
                            appTraffDeltaRx += adjustedDelta;
                        }
                    }
                    if (appTraffDeltaTx >= 0) {
                        long adjustedDelta = (nsDayTx != -1 ? nsDayTx : 0) + (nsDayTxWimax != -1 ? nsDayTxWimax : 0) - (deltaCumulatedTx + appTraffDeltaTx);
                        if (adjustedDelta > 0) {
                            appTraffDeltaTx += adjustedDelta;
                        }
                    }
                }
            }

            // rx and tx are the raw source values and become the new vintage xxLast. The deltas
            // start out as their own adjusted values, and only adjustDelta lowers them.
            AppUsageChange appUsageChange = new AppUsageChange(appUid, appDesc.packageName, appUsageType, trafficRx, trafficTx,
                    nsAppUid, nsDayRx, nsDayTx, // For AppXxLastNsDayMgr
                    nsDayRxWimax, nsDayTxWimax,
                    appTraffDeltaRx, appTraffDeltaTx);
            appUsageChanges.put(appUid, appUsageChange);

            newRxTotal += appTraffDeltaRx;
            // Records the deltas that alone exceed the unattributed usage. If any exist,
            // adjustDelta scales only these.
            if (appTraffDeltaRx > deltaTraffSynchroRx) {
                newRxLimitedDeltaPositive.put(appUid, appTraffDeltaRx);
                newRxLimitedDeltaTotal += appTraffDeltaRx;
            }

            newTxTotal += appTraffDeltaTx;
            if (appTraffDeltaTx > deltaTraffSynchroTx) {
                newTxLimitedDeltaPositive.put(appUid, appTraffDeltaTx);
                newTxLimitedDeltaTotal += appTraffDeltaTx;
            }
        }

        // With the vintage source, the sum of the deltas must not exceed the unattributed usage.
        if (!androidNetworkStatsUsed && newRxTotal > deltaTraffSynchroRx) {
            adjustDelta(appUsageChanges, deltaTraffSynchroRx, newRxTotal,
                        newRxLimitedDeltaPositive, newRxLimitedDeltaTotal, 0);
        }

        if (!androidNetworkStatsUsed && newTxTotal > deltaTraffSynchroTx) {
            adjustDelta(appUsageChanges, deltaTraffSynchroTx, newTxTotal,
                        newTxLimitedDeltaPositive, newTxLimitedDeltaTotal, 1);
        }

        // Changes are applied only after all apps are processed, because adjustDelta needs the
        // totals of every app before any delta is final.
        for (AppUsageChange appUsageChange : appUsageChanges.values()) {
            updateOneAppUsage(appUsageChange);
        }

        // NetworkStats values become stale when switching back to the vintage source
        boolean oldAppXxValuesMustBeRemoved = !androidNetworkStatsUsed && usedNetworkStats != null && usedNetworkStats;
        if (oldAppXxValuesMustBeRemoved) {
            appXxLastNsDayMgr.initAllAppXxLastsToUndetermined();
        }
        // The NS day state is persisted only when it may have changed. That happens during a
        // NetworkStats update or after the reset just above.
        if (androidNetworkStatsUsed || oldAppXxValuesMustBeRemoved) {
            appXxLastNsDayMgr.store();
        }
        // This must be recorded after the reset check, which compares it with the previous update.
        usedNetworkStats = androidNetworkStatsUsed;

        notifyListenersOfPostUpdate();
    }
}
