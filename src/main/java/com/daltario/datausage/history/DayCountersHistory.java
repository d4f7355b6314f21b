package com.daltario.datausage.history;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daltario.datausage.Constants;
import com.daltario.datausage.usage.UsageCounters;

import java.util.Calendar;

/**
 * Store daily data usage counters for each TxType.
 * Data is stored in a separate SharedPreferences.
 * 
 */
public class DayCountersHistory extends CountersHistory {
	
	/**
	 * Used in the CSV file names and the log tag.
	 */
	private static final String COUNTER_TYPE = "day";

	/**
	 * SharedPreferences key
	 */
	public static final String STORE_ID = "DAY_COUNTERS";


	public DayCountersHistory(Context context) {
		super(context, COUNTER_TYPE, STORE_ID);	
	}

	
	/**
	 * Return stored counters for today.
	 */
	public synchronized PeriodCounters getTodaysCounters(UsageCounters.UsageType type) {
		return getCounters(Calendar.getInstance(), type);
	}


	/**
	 * 
	 * @param cal
	 * @return true if given date belong to current period
	 */
	protected boolean isCurrentPeriod(Calendar cal) {
		Calendar now = Calendar.getInstance();
		// Both year and day of year must match, so the same date in another year is not the
		// current period.
		return cal.get(Calendar.YEAR) == now.get(Calendar.YEAR) && 
				cal.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}


	@Override
	protected Calendar getCurrentPeriodStartDate() {
		// Returns now, so purgeHistory removes only keys after today's date.
		return Calendar.getInstance();
	}


	/**
	 * Update day, week and month UsageCounters with the given values
	 * 
	 */
	@Override
	protected synchronized void setCurrentPeriodLiveCounters(UsageCounters.UsageType type, long rx, long tx) {
		// Stays empty for any type not listed, so nothing is broadcast.
		String[] actions = {};
		switch (type) {
		case LOCAL: actions = new String[] { "com.daltario.datausage.ACTION_SET_MOBILE_DAY_CTRS", 
											 "com.daltario.datausage.ACTION_SET_MOBILE_WEEK_CTRS", 
											 "com.daltario.datausage.ACTION_SET_MOBILE_MONTH_CTRS" }; break;
		case WIFI: actions = new String[] { "com.daltario.datausage.ACTION_SET_WIFI_DAY_CTRS", 
											"com.daltario.datausage.ACTION_SET_WIFI_WEEK_CTRS", 
											"com.daltario.datausage.ACTION_SET_WIFI_MONTH_CTRS" }; break;
		case ROAMING: actions = new String[] { "com.daltario.datausage.ACTION_SET_ROAMING_DAY_CTRS", 
											   "com.daltario.datausage.ACTION_SET_ROAMING_WEEK_CTRS", 
											   "com.daltario.datausage.ACTION_SET_ROAMING_MONTH_CTRS" };
		}
		// An imported day value is also sent to the week and month live counters.
		for (String action : actions) {
			Intent i = new Intent(action);
			i.putExtra("rxValue", rx);
			i.putExtra("txValue", tx);
			context.sendBroadcast(i);
		}
	}
	
	
	/**
	 * Store all TxTypes counters for current day
	 * 
	 * @param rxMob
	 * @param txMob
	 * @param rxWifi
	 * @param txWifi
	 * @param rxRoam
	 * @param txRoam
	 */
	public synchronized void storeTodaysCounters(long rxMob, long txMob, long rxWifi, long txWifi, long rxRoam, long txRoam) {
		try {
			storeCounters(Calendar.getInstance(), rxMob, txMob, rxWifi, txWifi, rxRoam, txRoam);
		} 
		catch (ArrayIndexOutOfBoundsException e1) {
			// Only on SDK level 17 is the ArrayIndexOutOfBoundsException swallowed and today's row
			// left unsaved; on other levels it is rethrown.
			if (Constants.androidSdkLevel == 17) { // 4.2.2
				Log.w(TAG, "ArrayIndexOutOfBoundsException while storing todays counters (Android 4.2.2) => ignored");
			}
			else
				throw e1;
		}
	}
}
