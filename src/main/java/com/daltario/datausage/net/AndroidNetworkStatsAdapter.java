/*
 * Wraps Android's NetworkStatsManager to report bytes received and sent on a network type over a
 * time range, either as one total or split by app uid, adding up the results for every subscriber
 * ID (IMSI) found for that network type. The constructor refuses to build an instance below
 * Android 6, and each public query first checks that the usage stats permission is granted,
 * throwing if it is not. The all-subscriber overloads call the per-subscriber ones and merge their
 * results. Static helpers back the permission request: whether the usage access screen exists, a
 * "don't show again" flag stored per device model and SDK level, and opening that settings screen.
 * isAvailableOnThisDevice probes today's traffic once and remembers a positive answer in the tech
 * params.
 */
package com.daltario.datausage.net;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.daltario.datausage.Constants;
import com.daltario.datausage.analytics.AndroidUsageStatsAdapter;
import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.simcard.SimCardHelper;
import com.daltario.datausage.util.TechParamsHelper;
import com.daltario.datausage.util.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Accessor to Android's NetworkStatsManager. Introduced in Android 6 Marshmallow
 */
@TargetApi(Build.VERSION_CODES.M)
public class AndroidNetworkStatsAdapter
{
    private static final String TAG = "3gw.NetworkStatsAdapter";

    public static final int NETWORKSTATS_UID_TETHERING = -5;
    public static final int NETWORKSTATS_UID_REMOVED = -4;


    /**
     * Choices a user can make on the permission request, as reported through
     * PermRequestListener.onUserChoice.
     */
    public static enum PermRequestUserChoice
    {
        OK,
        CANCEL,
        DONT_SHOW_AGAIN
    }

    public static interface PermRequestListener
    {
        void onUserChoice(PermRequestUserChoice choice);
    }

    /**
     * askForPermission treats only ALWAYS specially: it ignores the stored "don't show again"
     * flag, while USER_PICKED and ONE_SHOT both defer to that flag.
     */
    public static enum PermRequestDialogVisibility {
        ALWAYS,
        USER_PICKED,
        ONE_SHOT,
    }

    public static enum PermRequestReason
    {
        LOLLIPOP,
        MARSHMALLOWS,
        NOUGAT
    }

    // Cached storage key for the "don't show permission request again" flag
    private static String networkStatsDontShowPermRequestCache = null;

    /**
     * Obtained once from the system service in the constructor and used by every query.
     */
    private NetworkStatsManager networkStatsManager;
    private Context context;
    /**
     * Source of the default IMSI and the phone type that getSubscriberIds relies on.
     */
    private TelephonyManager telephonyManager;


    public AndroidNetworkStatsAdapter(Context context)
    {
        // The SDK check comes before anything else, so no instance can exist on devices older than
        // Marshmallow; the permission is not checked here but on each query call.
        if (!canPotentiallyBeUsedOnThisDevice())
        {
            throw new G3WatchdogException(TAG, "class AndroidUsageStatsAdapter requires Android 6 Marshmallows or newer");
        }

        this.context = context;

        this.networkStatsManager = (NetworkStatsManager)context.getSystemService(Context.NETWORK_STATS_SERVICE);
        this.telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }


    /**
     * Test helper: logs the per-uid usage returned by querySummary() for a few uids.
     *
     * @param rssapDay     Label of the period
     * @param networkName  Label of the network
     * @param quiet        If true, nothing is logged
     */
    private void _testNSQuerySummary(String rssapDay, String networkName, int netType,
                                     String subscriberId, long startDate, long endDate, boolean quiet)
    {
        NetworkStats networkStats = null;
        try
        {
            // Any exception from the query is logged and leaves networkStats null, so the method
            // returns without logging usage.
            networkStats = this.networkStatsManager.querySummary(netType, subscriberId, startDate, endDate);
        }
        catch (Exception e)
        {
            Log.e(TAG, String.format("Can't call querySummary(): %s", e));
        }
        if(networkStats == null)
            return;

        long rxBytes, txBytes;
        int uid;
        long[] rxAndTxBytes;
        Integer iUid;

        // The summary can hold several buckets for one uid, so their rx and tx values are added
        // per uid.
        Map<Integer, long[]> usageByApp = new Hashtable<Integer, long[]>();

        // One Bucket object is reused and overwritten by each getNextBucket call, which is why its
        // values are copied into new arrays instead of keeping the bucket.
        NetworkStats.Bucket leBucket = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket())
        {
            networkStats.getNextBucket(leBucket);
            uid        = leBucket.getUid();
            rxBytes    = leBucket.getRxBytes();
            txBytes    = leBucket.getTxBytes();

            rxAndTxBytes = usageByApp.get(uid);
            if (rxAndTxBytes == null)
            {
                iUid = uid;
                usageByApp.put(iUid, new long[]{ rxBytes, txBytes });
            }
            else {
                usageByApp.put(uid, new long[]{
                    rxAndTxBytes[0] + rxBytes,
                    rxAndTxBytes[1] + txBytes
                });
            }
        }

        // With quiet set, only the query and the per-uid aggregation run; the timing loops in
        // testAndroid6NetworkStats pass true.
        if (!quiet)
        {
            for (Map.Entry<Integer, long[]> entry : usageByApp.entrySet())
            {
                uid            = entry.getKey();
                rxAndTxBytes   = entry.getValue();
                rxBytes        = rxAndTxBytes[0];
                txBytes        = rxAndTxBytes[1];

                long totalMobBytes = rxBytes + txBytes;

                if (totalMobBytes > 0) {
                    if (uid == 10118 || uid == 10128)
                        Log.e(TAG, String.format("%s %s usage (IMSI %s) for uid=%d: rx=%d, tx=%d, total=%s",
                            rssapDay, networkName, subscriberId, uid, rxBytes, txBytes, Util.humanizeBytes(totalMobBytes)));
                }
            }
        }
    }


    private void _testNSQuerySummaryForUser(String rssapDay, String networkName, int netType,
                                            String subscriberId, long startDate, long endDate, boolean quiet)
    {
        NetworkStats.Bucket nsBucket = null;
        try
        {
            // querySummaryForUser returns a single bucket totalling the whole device user over the
            // range, not one per app.
            nsBucket = this.networkStatsManager.querySummaryForUser(netType, subscriberId, startDate, endDate);
        }
        catch (Exception e)
        {
            Log.e(TAG, String.format("Can't call querySummaryForUser(): %s", e));
        }
        if(nsBucket == null)
            return;

        long rxBytes = nsBucket.getRxBytes();
        long txBytes = nsBucket.getTxBytes();

        long mobBytes = rxBytes + txBytes;

        if (!quiet)
        {
            Log.e(TAG, String.format("%s %s usage (IMSI %s): rx=%d, tx=%d, total=%s",
                rssapDay, networkName, subscriberId, rxBytes, txBytes, Util.humanizeBytes(mobBytes)));
        }
    }


    public static boolean askForPermission(Activity activity, PermRequestReason reason, PermRequestDialogVisibility requestDialogVisibility)
    {
        // Same check with no listener.
        return askForPermission(activity, reason, requestDialogVisibility, null);
    }


    /**
     * @return true if the usage access settings are available and the request may be shown
     */
    public static boolean askForPermission(Activity activity, PermRequestReason reason, PermRequestDialogVisibility requestDialogVisibility, PermRequestListener listener)
    {
        // Without a usage access settings screen the answer is false whatever the visibility.
        if(!AndroidUsageStatsAdapter.isUsageAccessSettingsActivityAvailable(activity))
            return false;

        // Example: with USER_PICKED and the stored flag set, this gives false; with ALWAYS and the
        // same flag, it gives true.
        return requestDialogVisibility == PermRequestDialogVisibility.ALWAYS || !AndroidNetworkStatsAdapter.userAskedToNotShowPermRequestAgain(activity);
    }


    public static boolean canCurrentlyBeUsedOnThisDevice(Context context)
    {
        // Both the SDK level and the granted PACKAGE_USAGE_STATS permission are required.
        return canPotentiallyBeUsedOnThisDevice() && AndroidUsageStatsAdapter.hasPackageUsageStatsPermission(context);
    }


    public static boolean canPotentiallyBeUsedOnThisDevice()
    {
        // Depends only on a constant SDK flag, so the answer does not change while the process
        // runs.
        return Constants.ON_MARSHMALLOWS_OR_NEWER;
    }


    private void checkMethodCanCurrentlyBeCalled(String methodName)
    {
        // Called at the start of each public query, so a missing permission surfaces as an
        // exception, while a failed query surfaces as a null result.
        if (!canCurrentlyBeUsedOnThisDevice(this.context))
        {
            throw new G3WatchdogException(TAG, "Method %s cannot currently be called (PACKAGE_USAGE_STATS permission not granted).", methodName);
        }
    }


    public static String getNetworkStatsAvailabilityFlagStorageKey(Context context, int networkType)
    {
        // Types other than mobile, wifi and WiMAX keep an empty flavor.
        String flavor = "";
        switch (networkType)
        {
            case ConnectivityManager.TYPE_MOBILE:
                flavor = "Mobile";
                break;
            case ConnectivityManager.TYPE_WIFI:
                flavor = "Wifi";
                break;
            case ConnectivityManager.TYPE_WIMAX:
                flavor = "Wimax";
                break;
        }

        // Example: TYPE_MOBILE on model "ABC 12" at SDK 28 gives "nsIsAvailable:Mobile:ABC_12:28";
        // an unlisted type gives "nsIsAvailable::ABC_12:28". Because model and SDK level are part
        // of the key, a stored flag stops matching after an OS upgrade.
        return String.format("nsIsAvailable:%s:%s:%d", flavor, Build.MODEL.replace(" ", "_"), Constants.androidSdkLevel);
    }


    private static boolean getNetworkStatsDontShowPermRequest(Context context)
    {
        // Reads false when the flag was never stored or has been deleted by
        // resetNetworkStatsDontShowPermRequest.
        return TechParamsHelper.getBooleanParam(context, getStorageKeyForNetworkStatsDontShowPermRequest(), false);
    }


    private static String getStorageKeyForNetworkStatsDontShowPermRequest()
    {
        // Built lazily on first use and reused, since the model and SDK level stay the same for
        // the life of the process.
        if (networkStatsDontShowPermRequestCache == null)
        {
            networkStatsDontShowPermRequestCache = String.format("%s:%s:%d", K_NETWORK_STATS_DONT_SHOW_PERM_REQUEST, Build.MODEL.replace(" ", "_"), Constants.androidSdkLevel);
        }

        return networkStatsDontShowPermRequestCache;
    }


    /**
     * A compile-time constant, so its use in the method above does not depend on field
     * initialization order.
     */
    private static final String K_NETWORK_STATS_DONT_SHOW_PERM_REQUEST = "networkStatsDontShowPermRequest";


    /**
     * @param networkType
     * @return the subscriber IDs (IMSIs) to query for this network type; a single null entry for wifi
     */
    private List<String> getSubscriberIds(int networkType)
    {
        List<String> result = new ArrayList<>();
        // Wifi usage is not tied to a SIM, so a single null subscriber makes callers run exactly
        // one query with no IMSI.
        if (NetHelper.isNetworkTypeWifi(networkType))
        {
            result.add(null);
        }
        else
        {
            try
            {
                // Any exception from here to the end of the try block, such as a SecurityException
                // when the phone state permission is missing, is caught below.
                String defaultImsi = this.telephonyManager.getSubscriberId();  // get the subscriber ID (IMSI) associated with the default data SIM card
                result.add(defaultImsi);
                // Other SIM cards are collected only for the mobile network type on GSM phones;
                // otherwise the list holds just the default IMSI.
                if (NetHelper.isNetworkTypeMobile(networkType) && this.telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
                {
                    SimCardHelper.SimInfo[] dualSIMArray = SimCardHelper.getSimsInSlots(this.context);

                    // Add the IMSIs of the other SIM cards
                    for (SimCardHelper.SimInfo simInfo : dualSIMArray)
                    {
                        // Slots whose IMSI reads as zero are skipped.
                        if (simInfo.imsi != 0)
                        {
                            String imsiAsString = Long.toString(simInfo.imsi);
                            // The default IMSI is not added twice, so its usage is not counted
                            // twice in the sums; the match is on exact string form.
                            if(!imsiAsString.equals(defaultImsi))
                                result.add(imsiAsString);
                        }
                    }
                }
            }
            catch(Exception e) {
                // On failure a null entry is appended, which may follow a default IMSI already
                // added before the exception, so callers always get at least one entry.
                result.add(null);
                if (Log.isLoggable(TAG, Log.VERBOSE)) {
                    Log.v(TAG, "getSubscriberIds:", e);
                }
            }
        }

        return result;
    }


    /**
     * Check if the device has been granted the PACKAGE_USAGE_STATS permission.
     */
    public static boolean hasNetworkStatsPermission(Context context)
    {
        return AndroidUsageStatsAdapter.hasPackageUsageStatsPermission(context);
    }


    public static void resetNetworkStatsDontShowPermRequest(Context context)
    {
        TechParamsHelper.deleteParam(context, getStorageKeyForNetworkStatsDontShowPermRequest());
    }


    private static void setNetworkStatsDontShowPermRequest(Context context, boolean dontShowAgain)
    {
        TechParamsHelper.storeBooleanParam(context, getStorageKeyForNetworkStatsDontShowPermRequest(), dontShowAgain);
    }


    public static void startPermissionIntent(Activity activity)
    {
        try
        {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            activity.startActivity(intent);
        }
        catch (Exception e)
        {
            AndroidUsageStatsAdapter.explainHowToManuallyGrantPermission(activity);
        }
    }


    public static boolean userAskedToNotShowPermRequestAgain(Context context)
    {
        return getNetworkStatsDontShowPermRequest(context);
    }


    /**
     * Compute the total amount of bytes sent/received on a given network (MOBILE or WIFI) over a given period of time,
     * summed over all subscriber IDs.
     *
     * @param   networkType    Cf ConnectivityManager.TYPE_XXX
     * @param   startTime      Millisecond-precision calendar time
     * @param   endTime        Millisecond-precision calendar time
     *
     * @return  a pair {RxBytes, TxBytes}
     */
    public long[] getSummaryUsage(int networkType, long startTime, long endTime)
    {
        // Subscribers whose query fails are skipped, so the result is never null; if every query
        // fails it stays {0, 0}. Example: IMSI A gives {100, 20} and IMSI B gives {50, 5}, so the
        // result is {150, 25}.
        long[] sumOfUsage = new long[]{ 0, 0 };

        long[] usagePerSubscribers;
        for (String subscriberId: getSubscriberIds(networkType))
        {
            usagePerSubscribers = getSummaryUsage(networkType, subscriberId, startTime, endTime);
            if (usagePerSubscribers != null) {
                sumOfUsage[0] += usagePerSubscribers[0];
                sumOfUsage[1] += usagePerSubscribers[1];
            }
        }

        return sumOfUsage;
    }


    /**
     * Compute the total amount of bytes sent/received on a given network (MOBILE or WIFI) over a given period of time, for a given IMSI if provided.
     *
     * @param   networkType    Cf ConnectivityManager.TYPE_XXX
     * @param   subscriberId   The IMSI, if any
     * @param   startTime      Millisecond-precision calendar time
     * @param   endTime        Millisecond-precision calendar time
     *
     * @return  null if failure, a pair {RxBytes, TxBytes}
     */
    public long[] getSummaryUsage(int networkType, String subscriberId, long startTime, long endTime)
    {
        // Throws before querying if the permission is not granted.
        checkMethodCanCurrentlyBeCalled("getSummaryUsage");

        NetworkStats.Bucket nsBucket = null;
        try {
            // Exceptions are logged and leave nsBucket null, which turns into a null result.
            nsBucket = this.networkStatsManager.querySummaryForUser(networkType, subscriberId, startTime, endTime);
        } catch (Exception e) {
            Log.e(TAG, String.format("Can't call NetworkStatsManager.querySummaryForUser(): %s", e));
        }
        if(nsBucket == null)
            return null;

        long rxBytes = nsBucket.getRxBytes();
        long txBytes = nsBucket.getTxBytes();

        return new long[]{ rxBytes, txBytes };
    }


    /**
     * Compute the distribution of traffic between all apps, merged over all subscriber IDs.
     *
     * @param   networkType    Cf ConnectivityManager.TYPE_XXX
     * @param   startTime      Millisecond-precision calendar time
     * @param   endTime        Millisecond-precision calendar time
     *
     * @return  null if failure, a map with an entry per APP_UID, with a pair {RxBytes, TxBytes } as value
     */
    public Map<Integer, long[]> getUsageByApp(int networkType, long startTime, long endTime)
    {
        // Stays null until one subscriber query succeeds, so null is returned only when every
        // query fails.
        Map<Integer, long[]> usagePerApp = null;

        Map<Integer, long[]> usagePerAppForSubscriber;
        long[] rxAndTxBytes;
        for (String subscriberId: getSubscriberIds(networkType))
        {
            usagePerAppForSubscriber = getUsageByApp(networkType, subscriberId, startTime, endTime);
            if (usagePerAppForSubscriber == null)
                continue;
            if (usagePerApp == null)
            {
                // The first successful map is adopted as the result and later maps are merged into
                // it.
                usagePerApp = usagePerAppForSubscriber;
            } else {
                for (Map.Entry<Integer, long[]> entry : usagePerAppForSubscriber.entrySet())
                {
                    Integer key = entry.getKey();
                    rxAndTxBytes = entry.getValue();

                    long[] lastRxAndTxBytes = usagePerApp.get(key);
                    if (lastRxAndTxBytes != null)
                    {
                        // Arrays are updated in place; they belong to the map built by the
                        // single-subscriber call, which is not used elsewhere. Example: uid 10001
                        // with {10, 1} for IMSI A and {5, 2} for IMSI B ends at {15, 3}.
                        lastRxAndTxBytes[0] += rxAndTxBytes[0];
                        lastRxAndTxBytes[1] += rxAndTxBytes[1];
                    }
                    else
                        usagePerApp.put(key, rxAndTxBytes);
                }
            }
        }

        return usagePerApp;
    }


    /**
     * Compute the distribution of traffic between all apps, for a given IMSI if provided.
     *
     * @param   networkType    Cf ConnectivityManager.TYPE_XXX
     * @param   subscriberId   The IMSI, if any
     * @param   startTime      Millisecond-precision calendar time
     * @param   endTime        Millisecond-precision calendar time
     *
     * @return  null if failure, a map with an entry per APP_UID, with a pair {RxBytes, TxBytes } as value
     */
    public Map<Integer, long[]> getUsageByApp(int networkType, String subscriberId, long startTime, long endTime)
    {
        // Throws before querying if the permission is not granted.
        checkMethodCanCurrentlyBeCalled("getUsageByApp");

        NetworkStats networkStats = null;
        try
        {
            // Exceptions are logged and leave networkStats null, which turns into a null result.
            networkStats = this.networkStatsManager.querySummary(networkType, subscriberId, startTime, endTime);
        }
        catch (Exception e)
        {
            Log.e(TAG, String.format("Can't call querySummary(): %s", e));
        }
        if(networkStats == null)
            return null;

        long rxBytes, txBytes;
        int uid;
        long[] rxAndTxBytes;
        Integer iUid;

        // The summary can hold several buckets for one uid, so the loop adds their values per uid.
        Map<Integer, long[]> usageByApp = new Hashtable<Integer, long[]>();

        // One Bucket is reused and overwritten on each iteration, so its values are copied into
        // new arrays.
        NetworkStats.Bucket leBucket = new NetworkStats.Bucket();
        while (networkStats.hasNextBucket())
        {
            networkStats.getNextBucket(leBucket);
            uid        = leBucket.getUid();
            rxBytes    = leBucket.getRxBytes();
            txBytes    = leBucket.getTxBytes();

            rxAndTxBytes = usageByApp.get(uid);
            if (rxAndTxBytes == null)
            {
                iUid = uid;
                usageByApp.put(iUid, new long[]{ rxBytes, txBytes });
            }
            else {
                usageByApp.put(uid, new long[]{
                    rxAndTxBytes[0] + rxBytes,
                    rxAndTxBytes[1] + txBytes
                });
            }
        }

        // Releases the stats object once all buckets have been read; it must come after the loop.
        networkStats.close();

        return usageByApp;
    }


    /**
     * Tells whether NetworkStats reports usage for this network type on this device.
     * A positive answer is remembered in the tech params.
     */
    public boolean isAvailableOnThisDevice(Context context, int networkType)
    {
        String flagStorageKey = getNetworkStatsAvailabilityFlagStorageKey(context, networkType);
        // Only a stored true skips the probe; an absent or false flag makes every call query
        // again.
        boolean isAvailabilityAlreadyKnown = TechParamsHelper.getBooleanParam(context, flagStorageKey, false);
        if (!isAvailabilityAlreadyKnown)
        {   // A non-zero result for today means that NetworkStats works over the requested type of network on this device.
            long now = System.currentTimeMillis();
            // The probe covers today from midnight up to now.
            long startTime = Util.getStartOfDayDateMs(now);
            // Capping at now keeps the end of the range from lying in the future.
            long endTime = Math.min(now, Util.getEndOfDayDateMs(startTime));

            // Goes through getSummaryUsage, so this throws when the usage stats permission is not
            // granted.
            long[] summaryBytes = getSummaryUsage(networkType, startTime, endTime);
            // Zero traffic today counts as not yet known rather than unavailable, since a type
            // with no use today also reads zero.
            boolean isAvailableOnThisDevice = (summaryBytes != null && ((summaryBytes[0] != 0l) || (summaryBytes[1] != 0l)));
            if (isAvailableOnThisDevice)
            {
                TechParamsHelper.storeBooleanParam(context, flagStorageKey, true);
                return true;
            }
            // Nothing stored: the query is repeated at the next availability check.
        }

        // Reached with true when the flag was already stored, and with false after a probe that
        // found no traffic.
        return isAvailabilityAlreadyKnown;
    }


    /**
     * Logs NetworkStats usage figures and query timings, for testing.
     */
    public void testAndroid6NetworkStats(Calendar pivotDay)
    {
        // Returns after logging instead of querying on older systems.
        if (!Constants.ON_MARSHMALLOWS_OR_NEWER)
        {
            Log.e(TAG, "testAndroid6NetworkStats requires Android 6.0 or newer");
            return;
        }

        // The default IMSI is used for every mobile query below.
        String definitelySomeImsi = this.telephonyManager.getSubscriberId();

        long start, end;

        // Today's bounds, used by the DAY queries and the timing loops.
        long todayStart = Util.getTodayAt00h00Ms();
        long todayEnd   = Util.getTonightAt24h00Ms();
        _testNSQuerySummaryForUser("DAY" , "MOBILE", ConnectivityManager.TYPE_MOBILE, definitelySomeImsi, todayStart, todayEnd, false);
        _testNSQuerySummaryForUser("DAY" , "WIFI",   ConnectivityManager.TYPE_WIFI, null, todayStart, todayEnd, false);

        // The PLAN range runs from the given pivot day up to now.
        start = pivotDay.getTimeInMillis();
        end   = System.currentTimeMillis();
        _testNSQuerySummaryForUser("PLAN", "MOBILE", ConnectivityManager.TYPE_MOBILE, definitelySomeImsi, start, end, false);
        _testNSQuerySummaryForUser("PLAN", "WIFI",   ConnectivityManager.TYPE_WIFI, null, start, end, false);

        // Logs per-uid usage through querySummary, after the totals above from
        // querySummaryForUser.
        _testNSQuerySummary("DAY" , "MOBILE", ConnectivityManager.TYPE_MOBILE, definitelySomeImsi, todayStart, todayEnd, false);
        _testNSQuerySummary("DAY", "WIFI",   ConnectivityManager.TYPE_WIFI, definitelySomeImsi, todayStart, todayEnd, false);

        // Perf test :
        long iterations = 100;
        // Times 100 quiet calls, so only the query and aggregation are measured, not logging.
        long chr = System.currentTimeMillis();
        for (int countDown = 100; countDown > 0; countDown--)
        {   // querySummaryForUser
            _testNSQuerySummaryForUser("DAY" , "MOBILE", ConnectivityManager.TYPE_MOBILE, definitelySomeImsi, todayStart, todayEnd, true);
        }
        chr = System.currentTimeMillis() - chr;
        // The average per call is the elapsed time divided by iterations, e.g. 250 ms over 100
        // calls gives 2.50.
        Log.e(TAG, String.format("%d calls to _testNSQuerySummaryForUser (global usage) took %d ms (%.2f par call)", iterations, chr, (double)chr / iterations));

        // Times the per-app summary path the same way, for comparison with the per-user total.
        chr = System.currentTimeMillis();
        for (int countDown = 100; countDown > 0; countDown--)
        {   // querySummary
            _testNSQuerySummary("DAY" , "MOBILE", ConnectivityManager.TYPE_MOBILE, definitelySomeImsi, todayStart, todayEnd, true);
        }
        chr = System.currentTimeMillis() - chr;
        Log.e(TAG, String.format("%d calls to _testNSQuerySummary (usage by app for all apps) took %d ms (%.2f par call)", iterations, chr, (double)chr / iterations));
    }

}
