package com.daltario.datausage.history;

import android.content.Context;
import android.content.Intent;

import com.daltario.datausage.usage.UsageCounters;

import java.util.Calendar;

/**
 * History of WEEK counters
 */
public class WeekCountersHistory  extends CountersHistory {
    public static final String STORE_ID = "WEEK_COUNTERS";
    private final static String COUNTER_TYPE = "week";

    public WeekCountersHistory(Context context) {
        super(context, COUNTER_TYPE, STORE_ID);
    }

    /**
     * Return the start date of the current week
     */
    protected Calendar getCurrentPeriodStartDate() {
        // In the current implementation, the week counters always start "today".
        return Calendar.getInstance();
    }

    /**
     * Get the usage counters of the current week as an Object with Download and Upload
     * values (for mobile, wifi or roaming)
     *
     * @param usageType  Mobile, Wifi or Roaming
     * @return PeriodCounters Object
     */
    public synchronized PeriodCounters getWeeksCounters(UsageCounters.UsageType usageType) {
        // Only the current moment is passed; getCounters decides which stored week it falls into.
        Calendar now = Calendar.getInstance();

        return getCounters(now, usageType);
    }

    protected boolean isCurrentPeriod(Calendar periodStartDate) {
        Calendar today = Calendar.getInstance();

        // Only same year and same day of year count as current, matching a week start that is
        // always "today".
        return (periodStartDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                periodStartDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Broadcast the given rx/tx values as the live week and month counters for the given usage type.
     */
    protected synchronized void setCurrentPeriodLiveCounters(UsageCounters.UsageType usageType, long rxBytes, long txBytes)
    {
        // Starts empty so an unlisted usage type sends no broadcast at all.
        String[] actions = new String[0];
        switch(usageType) {
            case LOCAL:
                actions = new String[] {
                    "com.daltario.datausage.ACTION_SET_MOBILE_WEEK_CTRS",
                    "com.daltario.datausage.ACTION_SET_MOBILE_MONTH_CTRS"
                };
                break;

            case WIFI:
                actions = new String[] {
                    "com.daltario.datausage.ACTION_SET_WIFI_WEEK_CTRS",
                    "com.daltario.datausage.ACTION_SET_WIFI_MONTH_CTRS"
                };
                break;

            case ROAMING:
                actions = new String[] {
                    "com.daltario.datausage.ACTION_SET_ROAMING_WEEK_CTRS",
                    "com.daltario.datausage.ACTION_SET_ROAMING_MONTH_CTRS"
                };
                break;
        }

        // Send both actions
        for (String actionName : actions)
        {
            // Each usage type sends one broadcast for the week counters and one for the month
            // counters, both with the same values.
            Intent intent = new Intent(actionName);
            intent.putExtra("rxValue", rxBytes);
            intent.putExtra("txValue", txBytes);

            context.sendBroadcast(intent);
        }
    }

    /**
     * Store all counters for the current week, if its start date is known.
     */
    public synchronized void storeWeeksCounters(long mobileRxBytes, long mobileTxBytes,
                                                long wifiRxBytes, long wifiTxBytes,
                                                long roamingRxBytes, long roamingTxBytes) {
        // Start date of the current week
        Calendar periodStartDate = startEndDatesDao.loadWeekStartDate();
        // No week start date is stored yet, so nothing can be filed and the values are dropped.
        if (periodStartDate != null)
        {
            storeCounters(periodStartDate,
                mobileRxBytes , mobileTxBytes,
                wifiRxBytes   , wifiTxBytes,
                roamingRxBytes, roamingTxBytes);
        }
    }
}
