/*
 * Keeps one AppUsageLog per UsageType, indexed by ordinal, and fills them from AppUsageUpdater
 * callbacks that must come in a fixed order. For each refresh, onPreAppUsagesUpdated adds a sample
 * to the LOCAL, ROAMING and WIFI logs and keeps the one for the refresh's usage type in a field.
 * onAppUsageUpdated then adds each app's deltas to that sample, and onPostAppUsagesUpdated purges
 * old samples. getUsages turns a log into a sorted list, with an extra item for uid -100 when
 * there is unattributed traffic. The constructor throws when per-app counting is unavailable on
 * the device.
 */
package com.daltario.datausage.usage.byapp;

import android.content.Context;

import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.net.NetworkMonitor;
import com.daltario.datausage.report.AppDataUsageListener;
import com.daltario.datausage.report.AppUsageUpdater;
import com.daltario.datausage.usage.UsageCounters;

import java.util.List;

/** App usage reporting using real time traffic updates + one sample per refresh.
 *
 * This class is in charge of updating {@link AppUsageLog} which stores Rx/Tx/dates for all
 * network refreshes (i.e. 'samples'), for all usage types (Local/Roaming/Wifi).
 *
 */
public class RttAppUsageUpdater implements AppDataUsageListener {

    private final static String TAG = "3gw.RttAppUsageUpdater";

    private static RttAppUsageUpdater singleton = null;

    /**
     * Uid given by get3GWatchdogUid; delete3gwUsage uses it to drop this app's own entries from
     * every log.
     */
    private int g3wUid;
    private AppUsageUpdater appUsageUpdater;
    /**
     * Filled for every UsageType value in the constructor, so each slot holds a log.
     */
    private AppUsageLog[] appUsageLogs; // Array index corresponds to ordinal() value in UsageType

    /**
     * Sample of the current refresh for its usage type; replaced by every onPreAppUsagesUpdated
     * call.
     */
    private AppUsageLog.LogSample sample;

    private RttAppUsageUpdater(Context context) {
        // The check comes first, so on an unsupported device no log is created and no listener is
        // registered.
        if (!AppUsageUpdater.isAppDataUsageCountingPotentiallyAvailableOnThisDevice(context)) {
            throw new G3WatchdogException(TAG, "Real Time Traffic monitoring is not available on " +
                    "your device");
        }
        g3wUid = InstalledAppsMgr.createOrGetInstance(context).get3GWatchdogUid();
        appUsageLogs = new AppUsageLog[UsageCounters.UsageType.values().length];
        for (UsageCounters.UsageType usageType : UsageCounters.UsageType.values()) {
            appUsageLogs[usageType.ordinal()] = new AppUsageLog(context, usageType.name());
        }
        appUsageUpdater = AppUsageUpdater.createOrGetInstance(context);
        // Registering comes last, so callbacks only arrive once every log exists.
        appUsageUpdater.registerAppDataUsageListener(this);
    }

    public static synchronized RttAppUsageUpdater createOrGetInstance(Context context) {
        if (singleton == null) {
            singleton = new RttAppUsageUpdater(context);
        }
        return singleton;
    }

    private AppUsageLog getAppUsageLogForUsageType(UsageCounters.UsageType usageType) {
        return appUsageLogs[usageType.ordinal()];
    }

    public static synchronized RttAppUsageUpdater getInstance() {
        if (singleton == null) {
            throw new G3WatchdogException(TAG, "Can't get RttAppUsageUpdater singleton: " +
                    "not created yet.");
        }
        return singleton;
    }

    public synchronized void clearAppUsageLog(UsageCounters.UsageType usageType) {
        getAppUsageLogForUsageType(usageType).reset();
    }

    public synchronized void delete3gwUsage(boolean deleteOnlyCounters) {
        for (UsageCounters.UsageType usageType : UsageCounters.UsageType.values()) {
            // Applies to the log of every usage type, passing the flag through unchanged.
            appUsageLogs[usageType.ordinal()].deleteUsageDataForApp(g3wUid, deleteOnlyCounters);
        }
    }

    public synchronized List<AppUsageLog.AppUsage> getUsages(UsageCounters.UsageType usageType) {
        AppUsageLog appUsageLog = getAppUsageLogForUsageType(usageType);
        // The list taken from consumerAppList is changed in place by the add and sort below.
        AppUsageLog.ConsumerAppList consumerAppList = appUsageLog.getConsumerAppList(false);

        List<AppUsageLog.AppUsage> appList = consumerAppList.appUsageList;
        long ufoRx = consumerAppList.ufoRx;
        long ufoTx = consumerAppList.ufoTx;

        // Example: ufoRx 300 and ufoTx 0 give a total of 300, so an item for uid -100 is added;
        // with both at 0 nothing is added.
        if ((ufoRx + ufoTx) > 0) {
            // Add a synthetic "UFO" item (uid -100)
            AppUsageLog.AppUsage ufoAppItem = new AppUsageLog.AppUsage(-100, ufoRx, ufoTx,
                    consumerAppList.ufoChangeSinceLastRefresh);
            appList.add(ufoAppItem);
        }
        // Sort apps list by overall usage size
        AppUsageLog.sortAppUsageList(appList);
        return appList;
    }

    @Override
    public void onAppUsageUpdated(int appUid, UsageCounters.UsageType usageType, long addedRx,
                                  long addedTx, long appRxDelta, long appTxDelta) {
        // sample is no longer null since onPreAppUsagesUpdated() is called BEFORE
        sample.addAppMeasurement(appUid, appRxDelta, appTxDelta);
    }

    @Override
    public void onPostAppUsagesUpdated() {
        // Purge since new samples have been stored
        getAppUsageLogForUsageType(UsageCounters.UsageType.LOCAL).purgeOldSamples();
        getAppUsageLogForUsageType(UsageCounters.UsageType.ROAMING).purgeOldSamples();
        getAppUsageLogForUsageType(UsageCounters.UsageType.WIFI).purgeOldSamples();
    }

    @Override
    public void onPreAppUsagesUpdated(UsageCounters.UsageType associatedUsageType, NetworkMonitor.UpdateTrafficInfo trafficInfo) {
        // Register a new app usage log sample
        AppUsageLog appUsageLog = getAppUsageLogForUsageType(UsageCounters.UsageType.LOCAL);
        long localRxDelta = 0;
        long localTxDelta = 0;
        // Example: for a ROAMING refresh the LOCAL log still gets a sample, with 0 for rx and tx.
        if (associatedUsageType == UsageCounters.UsageType.LOCAL) {
            localRxDelta = trafficInfo.rxDelta;
            localTxDelta = trafficInfo.txDelta;
        }
            AppUsageLog.LogSample sampleLocal = appUsageLog.createAndAddSample(trafficInfo.timestampMs,
                    localRxDelta, localTxDelta);

        appUsageLog = getAppUsageLogForUsageType(UsageCounters.UsageType.ROAMING);
        long roamingRxDelta = 0;
        long roamingTxDelta = 0;
        if (associatedUsageType == UsageCounters.UsageType.ROAMING) {
            roamingRxDelta = trafficInfo.rxDeltaRoaming;
            roamingTxDelta =  trafficInfo.txDeltaRoaming;
        }
        AppUsageLog.LogSample sampleRoaming = appUsageLog.createAndAddSample(trafficInfo.timestampMs,
                roamingRxDelta, roamingTxDelta);

        appUsageLog = getAppUsageLogForUsageType(UsageCounters.UsageType.WIFI);
        // Wi-Fi deltas are taken from trafficInfo for every refresh, whatever the associated usage
        // type.
        AppUsageLog.LogSample sampleWifi = appUsageLog.createAndAddSample(trafficInfo.timestampMs,
                trafficInfo.rxDeltaWifi, trafficInfo.txDeltaWifi);

        // Any type other than LOCAL or ROAMING selects the Wi-Fi sample for the per-app updates
        // that follow.
        switch (associatedUsageType) {
            case LOCAL:
                sample = sampleLocal;
                break;
            case ROAMING:
                sample = sampleRoaming;
                break;
            default:
                sample = sampleWifi;
                break;
        }
    }

    public synchronized void purgeLogsOfOldSamples() {
        for (UsageCounters.UsageType usageType : UsageCounters.UsageType.values()) {
            appUsageLogs[usageType.ordinal()].purgeOldSamples();
        }
    }

    /**
     * Removes the app's usage from every sample that holds it.
     */
    public synchronized void removeAppUsage(UsageCounters.UsageType usageType, int uid) {
        AppUsageLog appUsageLog = getAppUsageLogForUsageType(usageType);
        // Only the samples of the given usage type's log are changed; other logs keep the app's
        // entries.
        for (AppUsageLog.LogSample sample : appUsageLog.getSamples()) {
            if (sample.appUsageMap.containsKey(uid)) {
                sample.appUsageMap.remove(uid);
            }
        }
    }

    /**
     * Same effect as clearAppUsageLog for the given usage type.
     */
    public synchronized void reset(UsageCounters.UsageType usageType) {
        clearAppUsageLog(usageType);
    }
}
