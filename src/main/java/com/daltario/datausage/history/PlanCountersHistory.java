package com.daltario.datausage.history;

import android.content.Context;
import android.content.Intent;

import com.daltario.datausage.service.PlanStartDateGetter;
import com.daltario.datausage.usage.UsageCounters;

import java.util.Calendar;

/**
 * Store data usage for current period for each TxType.
 * 
 */
public class PlanCountersHistory extends CountersHistory {
	
	private static final String COUNTER_TYPE = "plan";

	/**
	 * SharedPreferences key
	 */
	public static final String STORE_ID = "QUOTA_COUNTERS";

	private PlanStartDateGetter planStartDateGetter;

	public PlanCountersHistory(Context context, PlanStartDateGetter planStartDateGetter) {
		super(context, COUNTER_TYPE, STORE_ID);	
		this.planStartDateGetter = planStartDateGetter;
	}

	
	/**
	 * Return stored counters for the current plan period.
	 */
	public PeriodCounters getCurrentPeriodHistoryCounters(UsageCounters.UsageType type) {
		// Keyed by the plan start date, the same key storeCurrentPeriodHistoryCounters writes to.
		return getCounters(planStartDateGetter.getPlanStartDate(), type);
	}


	/**
	 * Return start date of current plan period
	 */
	@Override
	public Calendar getCurrentPeriodStartDate() {
		// A null getter or null date makes purgeHistory a no-op.
		return planStartDateGetter != null ? 
				planStartDateGetter.getPlanStartDate() : null;
	}

	
	/**
	 * 
	 * @param cal
	 * @return true if given date is the start date of the current plan period
	 */
	protected boolean isCurrentPeriod(Calendar cal) {
		// Unlike getCurrentPeriodStartDate this does not check planStartDateGetter or its result
		// for null.
		Calendar planDate = planStartDateGetter.getPlanStartDate();
		// Only the row dated on the plan start day counts as the current period.
		return cal.get(Calendar.YEAR) == planDate.get(Calendar.YEAR) && 
				cal.get(Calendar.DAY_OF_YEAR) == planDate.get(Calendar.DAY_OF_YEAR);
	}


	/**
	 * Update plan UsageCounters with the given values
	 * 
	 */
	@Override
	protected void setCurrentPeriodLiveCounters(UsageCounters.UsageType type, long rx, long tx) {
		Intent intent;
		switch (type) {
		case LOCAL:
			intent = new Intent("com.daltario.datausage.ACTION_SET_MOBILE_PLAN_CTRS");
			break;
		case WIFI:
			intent = new Intent("com.daltario.datausage.ACTION_SET_WIFI_PLAN_CTRS");
			break;
		case ROAMING:
			intent = new Intent("com.daltario.datausage.ACTION_SET_ROAMING_PLAN_CTRS");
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
	 * Store current period counters.
	 * Note that in this case current period corresponds to the date 
	 * used as start date of Plan periods
	 * 
	 * @param rxLocal
	 * @param txLocal
	 * @param rxWifi
	 * @param txWifi
	 * @param rxRoam
	 * @param txRoam
	 */
	public void storeCurrentPeriodHistoryCounters(long rxLocal, long txLocal, long rxWifi, long txWifi, long rxRoam, long txRoam) {
		// Nothing is stored without a getter or a plan start date; each period has one row,
		// overwritten on each call.
		if (planStartDateGetter != null) {
			Calendar cal = planStartDateGetter.getPlanStartDate();
			if (cal != null)
				storeCounters(cal, rxLocal, txLocal, rxWifi, txWifi, rxRoam, txRoam);
		}
	}

}
