package com.daltario.datausage.usage.byapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.daltario.datausage.util.TechParamsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * A log containing the latest sampled app usage values, identified by a log id.
 * <p>
 * Samples are stored on a time basis, meaning that samples older than a given
 * maximum age are dropped when the log is purged.
 *
 */
@SuppressLint("UseSparseArrays")
public class AppUsageLog {

    /**
     * Per-app totals over the whole log, built by getConsumerAppList; rxBytes and txBytes add up
     * the deltas of every kept sample.
     */
    public static class AppUsage {

        public int uid;
        public long rxBytes;
        public long txBytes;

        /**
         * The usage since the last data refresh.
         * <p>
         * Useful to UI viewers to figure out what changed, check for last usage events,
         * highlight list items which have new usage since last refresh, etc.
         * <p>
         * Set by {@link AppUsageLog#getConsumerAppList(boolean)}.
         */
        public long changeSinceLastRefresh;

        /**
         * Starts at zero bytes so that getConsumerAppList can add each sample's deltas onto it.
         */
        AppUsage(int uid) {
            this(uid, 0, 0, 0);
        }

        /**
         * When the {@link #changeSinceLastRefresh} field is not used,
         * {@link #AppUsage(int)} can be used instead.
         */
        public AppUsage(int uid, long rxBytes, long txBytes, long changeSinceLastRefresh) {
            this.uid = uid;
            this.rxBytes = rxBytes;
            this.txBytes = txBytes;
            this.changeSinceLastRefresh = changeSinceLastRefresh;
        }
    }

    /**
     * The list of consumer apps over the log's samples, with global and app totals.
     */
    public static class ConsumerAppList {

        /**
         * Holds only apps that InstalledAppsMgr reports as installed; usage of other uids stays in
         * the global sums and so counts as UFO.
         */
        List<AppUsage> appUsageList;

        /** The start time for this stats list. */
        long sinceMs;

        long sigmaAppRx;
        long sigmaAppTx;

        long sigmaGlobalRx;
        long sigmaGlobalTx;

        /**
         * UFO means bytes seen globally but attributed to no installed app: global minus app
         * totals, clamped at zero.
         */
        long ufoRx;
        long ufoTx;
        long ufoChangeSinceLastRefresh;

        /**
         * @param sinceMs the start date, in millis
         * @param sigmaAppRx total amount of download bytes for all detected apps
         * @param sigmaAppTx total amount of upload bytes for all detected apps
         * @param sigmaGlobalRx global amount of download bytes for all counters
         * @param sigmaGlobalTx global amount of upload bytes for all counters
         * @param ufoChangeSinceLastRefresh unattributed bytes in the last sample
         * @param appUsageList app usage list
         */
        public ConsumerAppList(long sinceMs, long sigmaAppRx, long sigmaAppTx,
                               long sigmaGlobalRx, long sigmaGlobalTx,
                               long ufoChangeSinceLastRefresh,
                               List<AppUsage> appUsageList) {
            this.sinceMs = sinceMs;
            this.sigmaAppRx = sigmaAppRx;
            this.sigmaAppTx = sigmaAppTx;
            this.sigmaGlobalRx = sigmaGlobalRx;
            this.sigmaGlobalTx = sigmaGlobalTx;
            // Clamped at zero because the app sums can exceed the global sums, e.g. after
            // deleteUsageDataForApp with adjustGlobalUsage, or with counters that disagree.
            // Example: global 1000, apps 1200 gives 0, not -200.
            this.ufoRx = Math.max(sigmaGlobalRx - sigmaAppRx, 0);
            this.ufoTx = Math.max(sigmaGlobalTx - sigmaAppTx, 0);
            this.ufoChangeSinceLastRefresh = ufoChangeSinceLastRefresh;
            this.appUsageList = appUsageList;
        }
    }

    /**
     * Keeps its own timestamp only so that the CSV format can hold it; on restore it is dropped
     * and replaced by the owning sample's timestamp.
     */
    private static class AppUsageSample {

        AppUsageSample(int uid, long rxDelta, long txDelta, long timestampMs) {
            this.uid = uid;
            this.rxDelta = rxDelta;
            this.txDelta = txDelta;
            this.timestampMs = timestampMs;
        }

        /** App id. */
        int uid;

        /** The number of download bytes used. */
        long rxDelta;

        /** The number of upload bytes used. */
        long txDelta;

        /**
         * The timestamp, in millis.
         */
        long timestampMs;
    }

    /**
     * One sample for all used apps.
     *
     */
    public static class LogSample {

        /**
         * The timestamp, in millis.
         */
        long timestampMs;

        /**
         * The total number of download bytes used.
         * <p>
         * To be compared to the sum of app download bytes, to detect UFO.
         */
        long globalRxDelta;

        /**
         * The total number of upload bytes used.
         * <p>
         * To be compared to the sum of app upload bytes, to detect UFO.
         */
        long globalTxDelta;

        /**
         * The sum of all download bytes used by every used app.
         * <p>
         * That is the sum of the related fields of all {@link AppUsageSample} objects.
         * The goal is to compute the UFO size.
         */
        long sigmaAppRx;

        /** Same for upload bytes. */
        long sigmaAppTx;

        /**
         * The table of per-app usage in this sample.
         * <p>
         * If an app didn't use any byte within this sample, no corresponding sample is
         * recorded in this table.
         */
        Map<Integer, AppUsageSample> appUsageMap;

        LogSample(long timestampMs, long globalRxDelta, long globalTxDelta) {
            this.timestampMs = timestampMs;
            this.globalRxDelta = globalRxDelta;
            this.globalTxDelta = globalTxDelta;
            // The app sums start at zero and grow only through addAppMeasurement, so they match
            // appUsageMap only while every change goes through that method or
            // deleteUsageDataForApp.
            sigmaAppTx = sigmaAppRx = 0;
            appUsageMap = new HashMap<Integer, AppUsageSample>();
        }

        public synchronized void addAppMeasurement(int uid, long rxDelta, long txDelta) {
            // A second measurement for the same uid replaces the map entry, but its bytes are
            // still added to the sums, so the sums then count both calls.
            appUsageMap.put(uid, new AppUsageSample(uid, rxDelta, txDelta, timestampMs));
            sigmaAppRx += rxDelta;
            sigmaAppTx += txDelta;
        }

        public AppUsageSample getAppUsageSample(int uid) {
            AppUsageSample appUsage = appUsageMap.get(uid);
            // Returns a zero-byte sample instead of null for apps idle in this sample; the new
            // sample is not stored in the map.
            return appUsage != null
                    ? appUsage
                    : new AppUsageSample(uid, 0, 0, timestampMs);
        }
    }

    /**
     * @static final string TAG identifier for debug traces
     */
    private static final String TAG = "3gw.AppUsageLog";

    /**
     * The samples default max lifetime, in seconds
     */
    private static final int DEFAULT_MAX_SECONDS_KEPT = 60;

    /**
     * The set of samples, in submit order.
     */
    private ArrayList<LogSample> samples;

    /**
     *  The samples' max lifetime, in seconds
     */
    private int maxSecondsKept;

    /**
     *  The app context
     */
    private Context context;

    private InstalledAppsMgr installedAppsMgr;

    /** An identifier for the log target; useful for serialization in storage. */
    private String id;

    /** The storage key for saving or restoring the log trace. */
    private String storageKey;

    /**
     * A default constructor: creates a 60-second-lifetime samples log
     * with the given id.
     *
     * @param ctx the app's context
     * @param logId an identifier for the log target
     */
    public AppUsageLog(Context ctx, String logId) {
        this(ctx, logId, DEFAULT_MAX_SECONDS_KEPT);
    }

    /**
     * Creates an empty log.
     *
     * @param ctx the app's context
     * @param logId an identifier for the log target
     * @param maxSecondsKept the samples max lifetime, in seconds
     */
    public AppUsageLog(Context ctx, String logId, int maxSecondsKept) {
        super();
        this.id = logId;
        // Each log id gets its own storage key, so logs with different ids never overwrite each
        // other's saved samples.
        this.storageKey = "UBA_LOG_SAMPLES_" + logId;
        this.context = ctx;
        this.maxSecondsKept = maxSecondsKept;
        samples = new ArrayList<LogSample>();
        installedAppsMgr = InstalledAppsMgr.createOrGetInstance(ctx);
    }

    /**
     * Deserialize the list of samples from the given CSV format.
     *
     * @param samplesAsCSV samples as serialized CSV string
     * @return the List of deserialized samples
     */
    private synchronized ArrayList<LogSample> deserializeSamplesFromCsv(String samplesAsCSV) {
        ArrayList<LogSample> append = new ArrayList<LogSample>();

        // Get the lines of serialized string (one line per sample)
        String[] eachSampleLines = samplesAsCSV.split("\n");

        for (String currSampleStr : eachSampleLines) {
            String[] currSampleValues = currSampleStr.split(",");
            int valueCount = currSampleValues.length;
            // A line needs at least timestamp, global rx and global tx; shorter lines, including
            // the empty one from an empty string, are skipped.
            if (valueCount < 3) {
                Log.w(TAG, "deserializeSamplesFromCsv: Invalid serialized line => ignored");
                continue;
            }

            // The first 3 values are the sample's global data
            long timestamp = Long.valueOf(currSampleValues[0]);
            long globalRx = Long.valueOf(currSampleValues[1]);
            long globalTx = Long.valueOf(currSampleValues[2]);
            int appUsageValueIndex = valueCount - 3;

            // Make sure that the number of usage samples is consistent:
            // their number must be a multiple of 4 (each usage sample having a
            // uid, a rxDelta, a txDelta and a timestamp)
            // If not, then remove the last values
            int remainderOf4 = appUsageValueIndex % 4;
            // Example: 3 global values plus 9 app values gives remainder 1, so valueCount drops
            // from 12 to 11 and two full 4-value groups are read.
            if (remainderOf4 != 0) {
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, String.format(
                            "deserializeSamplesFromCsv: "
                            + "value count (%d) is not a multiple of 4 => adjusted",
                            appUsageValueIndex));
                }
                // Remove remaining values
                valueCount -= remainderOf4;
                // Fall through: values will now be consumed in groups of 4
            }

            LogSample sample = new LogSample(timestamp, globalRx, globalTx);
            append.add(sample);

            // Loops on uid values, rx values, tx values and timestamp values
            // No need to provide any lock as the samples have just been created here
            for (int i = 3; i < valueCount; ) {
                // Steps through groups of uid, rxDelta, txDelta and timestamp, which is the order
                // serializeSamplesToCsv writes them in.
                int appUid = Integer.valueOf(currSampleValues[i++]);
                long rxDelta = Long.valueOf(currSampleValues[i++]);
                long txDelta = Long.valueOf(currSampleValues[i++]);
                // The app sample timestamp is the sample's one: skip it
                i++;
                sample.addAppMeasurement(appUid, rxDelta, txDelta);
            }
        }   // for each line

        return append;
    }

    /**
     * Purges old samples, starting from the beginning of the time sorted samples, stopping at
     * the first non-old sample.
     *
     * @param baseTimestampMs the timestamp to compare lifetimes to.
     */
    private synchronized void purgeOldSamples(long baseTimestampMs) {
        // Drop expired samples
        final long earliestValidTimestamp = baseTimestampMs - 1000L * maxSecondsKept;
        // Delete oldest samples first
        Iterator<LogSample> confirmedIt = samples.iterator();
        while (confirmedIt.hasNext()) {
            // Relies on samples being in ascending time order; a sample added with an older
            // timestamp after a newer one is kept past its lifetime.
            if (confirmedIt.next().timestampMs < earliestValidTimestamp) {
                confirmedIt.remove();
            } else {
                // Because samples are sorted by time, there won't be any more older sample
                break;
            }
        }
    }

    /**
     * Stores selected samples values into a CSV format.
     *
     * @param samplesList the samples that need to be serialized
     * @see {@link #deserializeSamplesFromCsv}
     */
    private synchronized String serializeSamplesToCsv(List<LogSample> samplesList) {

        // Line format: timestamp,globalRx,globalTx followed by uid,rx,tx,timestamp for each app.
        // The order of apps follows the HashMap and is not stable.
        StringBuffer serialized = new StringBuffer();
        long logTimestampMs, globalRx, globalTx;

        // Values are separated by a comma, one line per sample
        for (LogSample logSample : samplesList) {
            // Append a line break if a previous line has already been appended
            if (serialized.length() > 0) {
                serialized.append('\n');
            }

            logTimestampMs = logSample.timestampMs;
            globalRx = logSample.globalRxDelta;
            globalTx = logSample.globalTxDelta;

            // Append the sample's global data
            serialized.append(Long.toString(logTimestampMs)).append(',')
                      .append(Long.toString(globalRx)).append(',')
                      .append(Long.toString(globalTx));

            for (AppUsageSample appUsageSample : logSample.appUsageMap.values()) {
                serialized.append(',')
                          .append(Integer.toString(appUsageSample.uid)).append(',')
                          .append(Long.toString(appUsageSample.rxDelta)).append(',')
                          .append(Long.toString(appUsageSample.txDelta)).append(',')
                          .append(Long.toString(appUsageSample.timestampMs));
            }
        }   // for each sample to append

        return serialized.toString();
    }

    /**
     * A util method to sort an app usage list by used bytes amount, in decreasing order.
     *
     * @param appList the list of apps
     */
    public static void sortAppUsageList(List<AppUsage> appList) {
        Collections.sort(appList,
                new Comparator<AppUsage>() {
                    // Compares bytes used totals, for both apps
                    // Can't just subtract bytes-used numbers and cast to int, because they're longs
                    public int compare(AppUsage lhs, AppUsage rhs) {
                        long lhsTotal = lhs.rxBytes + lhs.txBytes;
                        long rhsTotal = rhs.rxBytes + rhs.txBytes;
                        // Explicit three-way compare, since a difference of two longs can overflow
                        // when cast to int. Larger totals sort first.
                        return rhsTotal < lhsTotal ? -1 : (rhsTotal == lhsTotal ? 0 : 1);
                    }
                });
    }

    /**
     * Creates and adds a sample to this trace, with the given values.
     * <p>
     * Once created, the sample data can be filled with {@link LogSample#addAppMeasurement(int, long, long)}.
     *
     * @param timestampMs sample timestamp, in millis since epoch
     * @param globalRxDelta the global amount of downloaded bytes during this sample
     * @param globalTxDelta the global amount of uploaded bytes during this sample
     * @return the added sample
     */
    synchronized public LogSample createAndAddSample(
            long timestampMs, long globalRxDelta, long globalTxDelta) {
        LogSample sample = new LogSample(timestampMs, globalRxDelta, globalTxDelta);
        // Appended at the end, so callers must pass timestamps in rising order for purging to
        // work.
        samples.add(sample);
        return sample;
    }

    /**
     * Deletes usage data for the given app: from the samples, and possibly from the
     * global usage values.
     *
     * @param uid the uid of the app whose usage data is deleted from all samples.
     * @param adjustGlobalUsage set to true to also subtract the app usage data from the
     *                          global usage values (global download or upload bytes amount).
     *                          Otherwise, the app usage is left in the global values, and so
     *                          counts as UFO.
     */
    synchronized public void deleteUsageDataForApp(int uid, boolean adjustGlobalUsage) {

        Log.e(TAG, String.format(
                "deleteUsageDataForApp(uid=%d,  adjustGlobalUsage=%s)",
                uid, adjustGlobalUsage));

        // Get the app's samples, one by one
        for (LogSample sample : samples) {
            Map<Integer, AppUsageSample> usageSampleMap = sample.appUsageMap;

            AppUsageSample usageSample = usageSampleMap.get(uid);
            if (usageSample == null) {
                continue;
            }

            // Keeps the sample's app sums equal to the total of its remaining map entries, so the
            // UFO value stays consistent after removal.
            sample.sigmaAppRx -= usageSample.rxDelta;
            sample.sigmaAppTx -= usageSample.txDelta;

            if (adjustGlobalUsage) {
                // With adjustGlobalUsage the bytes leave the log entirely; without it they stay in
                // the global values and show up as UFO.
                sample.globalRxDelta -= usageSample.rxDelta;
                sample.globalTxDelta -= usageSample.txDelta;
            }
            
            // Finally remove usage data for that app, from that sample
            usageSampleMap.remove(uid);
        }   // for each sample

    }

    /**
     * @param sortByDecreasingBytesUsage set to <code>true</code> to sort the list by
     *                                   decreasing bytes used amount, or false to have
     *                                   the list sorted by a "random" order
     * @return the consumer app list stored in this trace, possibly sorted by decreasing usage
     */
    synchronized public ConsumerAppList getConsumerAppList(boolean sortByDecreasingBytesUsage) {

        // Remove outdated samples
        purgeOldSamples();

        Map<Integer, AppUsage> appMap = new HashMap<Integer, AppUsage>();

        // Fill AppUsage data from available samples
        long sigmaRx = 0, sigmaTx = 0,
             sigmaGlobalRx = 0, sigmaGlobalTx = 0;
        // Zero means unset, so an empty log reports a start of 0, and a sample stamped exactly 0
        // is not taken as the start.
        long fromMs = 0;
        for (LogSample logSample : samples) {
            // Get the since date (= oldest sample timestampMs)
            if (fromMs == 0) {
                fromMs = logSample.timestampMs;
            }

            // Get the global amount of downloaded and uploaded bytes
            long rxBytes = logSample.globalRxDelta;
            long txBytes = logSample.globalTxDelta;
            sigmaGlobalRx += rxBytes;
            sigmaGlobalTx += txBytes;

            // Update each app's total
            for (AppUsageSample appUsage : logSample.appUsageMap.values()) {
                int appUid = appUsage.uid;

                // Do nothing for apps which are not installed.
                if (!installedAppsMgr.isAppInstalled(appUid)) {
                    continue;
                }

                AppUsage appItem = appMap.get(appUid);
                if (appItem == null) {
                    appItem = new AppUsage(appUid);
                    appMap.put(appUid, appItem);
                }

                // Add this app's rx and tx bytes for this sample
                rxBytes = appUsage.rxDelta;
                txBytes = appUsage.txDelta;
                appItem.rxBytes += rxBytes;
                appItem.txBytes += txBytes;

                // Add this rx and tx bytes to the total
                // (whole log, not only for this very sample).
                sigmaRx += rxBytes;
                sigmaTx += txBytes;
            }

        }   // for each sample

        // Now finalize the app usage list by putting the latest usage per
        // app in relation to its total for the current date range.
        List<AppUsage> appsList = new ArrayList<AppUsage>(appMap.values());

        long sinceLastRefreshTotalUfoBytes = 0;
        int nsamples = samples.size();
        if (nsamples > 0) {
            // There is at least 1 sample:
            // get change since last refresh: i.e. in the last sample
            LogSample lastSample = samples.get(nsamples - 1);
            for (AppUsage consumerApp : appsList) {
                AppUsageSample lastUsage = lastSample.getAppUsageSample(consumerApp.uid);
                // Uses the last sample only; apps without usage in it get 0 through
                // getAppUsageSample's fallback.
                consumerApp.changeSinceLastRefresh = lastUsage.rxDelta + lastUsage.txDelta;
            }

            // UFO change since last refresh
            // For that, the last sample holds usage for both global and apps
            sinceLastRefreshTotalUfoBytes = Math.max(
                    lastSample.globalRxDelta + lastSample.globalTxDelta
                    - (lastSample.sigmaAppRx + lastSample.sigmaAppTx),
                    0);
        }

        if (sortByDecreasingBytesUsage)
        {
            AppUsageLog.sortAppUsageList(appsList);
        }

        return new ConsumerAppList(
                fromMs, sigmaRx, sigmaTx, sigmaGlobalRx, sigmaGlobalTx,
                sinceLastRefreshTotalUfoBytes, appsList);
    }

    /**
     * Getter for the log identifier.
     *
     * @return the log id
     */
    public String getId() {
        return this.id;
    }

    /**
     * @return the max number of seconds kept in this trace.
     */
    public int getMaxSecondsKept() {
        return maxSecondsKept;
    }

    /**
     * @return a List containing the samples in this log, in submit order.
     */
    synchronized public List<LogSample> getSamples() {
        // A copy of the list, so callers can iterate it without holding the lock; the LogSample
        // objects inside are shared.
        return new ArrayList<LogSample>(samples);
    }

    /**
     * Purges old samples, starting from the beginning of the time sorted samples, until
     * the first non-old sample is found.
     */
    public void purgeOldSamples() {
        // Not synchronized itself; the locking happens in the overload it calls.
        purgeOldSamples(System.currentTimeMillis());
    }

    /**
     * Clears the trace.
     */
    synchronized public void reset() {
        samples.clear();
    }

    /**
     * Restores samples from the log storage.
     *
     * @return <code>true</code> if samples have been restored,
     *         <code>false</code> if there is no stored state.
     */
    synchronized public boolean restoreState() {

        String serializedSamples = TechParamsHelper.loadStringParam(context, storageKey, null);
        if (null == serializedSamples) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                Log.d(TAG, "no state to restore.");
            }
            return false;
        }

        // Replaces the list completely rather than merging, so samples added before the restore
        // are lost.
        samples = deserializeSamplesFromCsv(serializedSamples);
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "restored state.");
        }

        // Saved samples may have expired while the app was not running, so the lifetime is applied
        // again right after loading.
        purgeOldSamples();

        return true;
    }

    /**
     * Stores the current log content to the log storage area, so that any subsequently created
     * log object can restore its state.
     */
    synchronized public void saveState() {
        TechParamsHelper.storeStringParam(
                context, storageKey, serializeSamplesToCsv(samples));
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "saved state.");
        }
    }

    /**
     * Setter for the max number of seconds kept in this trace.
     *
     * @param newMaxSecondsKept the new value, in seconds
     */
    public void setMaxSecondsKept(int newMaxSecondsKept) {
        // Only a shorter lifetime can make kept samples expire, so only then is a purge needed.
        boolean dropOldSamples = newMaxSecondsKept < this.maxSecondsKept;
        this.maxSecondsKept = newMaxSecondsKept;
        if (dropOldSamples) {
            purgeOldSamples();
        }
    }

}
