package com.daltario.datausage.history;

import android.content.Context;
import android.content.Intent;

import com.daltario.datausage.usage.UsageCounters;

import java.util.Calendar;

/**
 * Store monthly data usage counters for each TxType.
 * Data is stored in a separate SharedPreferences.
 * 
 */
public class MonthCountersHistory extends CountersHistory {
	
	private static final String COUNTER_TYPE = "month";

	/**
	 * SharedPreferences key
	 */
	public static final String STORE_ID = "MONTH_COUNTERS";
	
	
	public MonthCountersHistory(Context context) {
		super(context, COUNTER_TYPE, STORE_ID);	
	}

	
	/**
	 * Return counters stored under today's date.
	 */
	public synchronized PeriodCounters getMonthsCounters(UsageCounters.UsageType type) {
		// The key is today's date, while storeMonthsCounters stores under the month start date, so
		// this finds a row only when the two are the same day.
		return getCounters(Calendar.getInstance(), type);
	}


	/**
	 * 
	 * @param cal
	 * @return true if given date belong to current period
	 */
	protected boolean isCurrentPeriod(Calendar cal) {
		Calendar now = Calendar.getInstance();
		// FIXME: get start date of month in prefs   
		return cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) && 
				cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}


	@Override
	protected Calendar getCurrentPeriodStartDate() {
		// Returns now, so purgeHistory drops only rows dated after today.
		return Calendar.getInstance();
	}


	/**
	 * Update month UsageCounters with the given values
	 * 
	 */
	@Override
	protected synchronized void setCurrentPeriodLiveCounters(UsageCounters.UsageType type, long rx, long tx) {
		Intent intent;
		switch (type) {
		case LOCAL:
			intent = new Intent("com.daltario.datausage.ACTION_SET_MOBILE_MONTH_CTRS");
			break;
		case WIFI:
			intent = new Intent("com.daltario.datausage.ACTION_SET_WIFI_MONTH_CTRS");
			break;
		case ROAMING:
			intent = new Intent("com.daltario.datausage.ACTION_SET_ROAMING_MONTH_CTRS");
			break;
		default:
			// A type not listed sends an Intent with no action.
			intent = new Intent();
		}
		intent.putExtra("rxValue", rx);
		intent.putExtra("txValue", tx);
		context.sendBroadcast(intent);
	}
	
	/**
	 * Store current month counters.
	 * Note that in this case current month corresponds to the date 
	 * used as start date of Monthly periods
	 * 
	 * @param rxLocal
	 * @param txLocal
	 * @param rxWifi
	 * @param txWifi
	 * @param rxRoam
	 * @param txRoam
	 */
	public synchronized void storeMonthsCounters(long rxLocal, long txLocal, long rxWifi, long txWifi, long rxRoam, long txRoam) {
		// Rows are keyed by the month start date, so every store during a month overwrites the
		// same row; nothing is stored when no start date is saved.
		Calendar cal = startEndDatesDao.loadMonthStartDate();
		if (cal != null)
			storeCounters(cal, rxLocal, txLocal, rxWifi, txWifi, rxRoam, txRoam);
	}

}
