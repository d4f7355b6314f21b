/*
 * Converts between the plan settings stored through SettingsMgr and a DataPlan value object.
 * getDataPlan reads each setting and derives the current period's end date with
 * NetMonitorService.calcPlanEndDate. setDataPlan shifts the given start date into the period that
 * contains the present time before saving. BillingCycle ordinals double as the stored integer
 * codes, so reading and saving round-trip.
 */
package com.daltario.datausage;

import com.daltario.datausage.service.NetMonitorService;
import com.daltario.datausage.settings.SettingsMgr;

import java.util.Calendar;

public class DataUsageSettingsMgr {

	public static class DataPlan {
		public BillingCycle billingCycle;
		public int planPeriodValue;
		public Calendar currentStartDate, currentEndDate;
		public long quota;
		public long addonQuota;
		public Calendar addonStartDate, addonExpiryDate;

		/**
		 * Counts the add-on only strictly between its start and expiry. Calendar.after and before
		 * return false for a null date, so a missing date yields 0.
		 */
		public long getAddonQuotaByNow() {
			Calendar now = Calendar.getInstance();
			return (now.after(addonStartDate) && now.before(addonExpiryDate))
					? addonQuota : 0;
		}

		/**
		 * Long.MAX_VALUE in either part is returned as is rather than summed; e.g. quota 1000 with
		 * an active add-on of 500 gives 1500.
		 */
		public long getTotalQuotaByNow() {
			long addonQuotaByNow = getAddonQuotaByNow();
			return quota == Long.MAX_VALUE || addonQuotaByNow == Long.MAX_VALUE
					? Long.MAX_VALUE : quota + addonQuotaByNow;
		}
	}

	public enum BillingCycle {
		Daily, Weekly, Monthly;

		/**
		 * Any code other than 0, 1 or 2 falls back to Monthly.
		 */
		static BillingCycle valueOf(int alixBillingCycle) {
			switch (alixBillingCycle) {
				case 0:
					return Daily;
				case 1:
					return Weekly;
				case 2:
					return Monthly;
			}
			return Monthly;
		}
	}

	public DataUsageSettingsMgr(SettingsMgr impl) {
		this.impl = impl;
	}

	public DataPlan getDataPlan() {
		DataPlan plan = new DataPlan();
		plan.quota = impl.getQuota();
		plan.billingCycle = BillingCycle.valueOf(impl.getPlanPeriodType());
		plan.planPeriodValue = impl.getPlanPeriodValue();
		plan.currentStartDate = impl.getPlanCurrentStartDate();
		int dayOfMonth = plan.currentStartDate.get(Calendar.DAY_OF_MONTH);
		plan.currentEndDate = NetMonitorService.calcPlanEndDate(plan.currentStartDate, plan.billingCycle.ordinal(),
				plan.planPeriodValue, dayOfMonth);
		plan.addonQuota = impl.getAddonQuota();
		plan.addonStartDate = impl.getAddonStartDate();
		plan.addonExpiryDate = impl.getAddonExpiryDate();
		return plan;
	}

	public void setDataPlan(DataPlan newPlan) {
		Calendar now = Calendar.getInstance();
		// trimStartDate changes the caller's Calendar in place, setting it to midnight.
		Calendar planStartDate = trimStartDate(newPlan.currentStartDate);
		int dayOfMonth = planStartDate.get(Calendar.DAY_OF_MONTH);
		int billingCycleOrd = newPlan.billingCycle.ordinal();
		int planPeriodValue = newPlan.planPeriodValue;
		Calendar planEndDate = NetMonitorService.calcPlanEndDate(planStartDate, billingCycleOrd,
				planPeriodValue, dayOfMonth);
		// move start/end date to plan against now (may be considered as a roll-up)
		// move start date to past
		while (now.before(planStartDate)) {
			// Calls calcPlanEndDate with the negated period value and adds 1 ms to get an earlier
			// start, repeating until the start is no longer after now.
			planStartDate = NetMonitorService.calcPlanEndDate(planStartDate, billingCycleOrd,
					-planPeriodValue, dayOfMonth);
			planStartDate.add(Calendar.MILLISECOND, 1);
		}
		// move start date to future
		while (now.after(planEndDate)) {
			// Each pass starts the next period 1 ms after the current end. If now lies two periods
			// past the original one, the loop runs twice.
			planStartDate = (Calendar) planEndDate.clone();
			planStartDate.add(Calendar.MILLISECOND, 1);
			planEndDate = NetMonitorService.calcPlanEndDate(planStartDate, billingCycleOrd,
					planPeriodValue, dayOfMonth);
		}
		// Only the rolled start date is stored. Add-on dates are widened to whole days
		// (00:00:00.000 and 23:59:59.999), and nulls are passed through.
		impl.saveDataPlan(newPlan.quota, billingCycleOrd, planPeriodValue,
				planStartDate, newPlan.addonQuota,
				newPlan.addonStartDate == null ? null : trimStartDate(newPlan.addonStartDate),
				newPlan.addonExpiryDate == null ? null : trimEndDate(newPlan.addonExpiryDate));
	}

	public Calendar trimEndDate(Calendar cal) {
		cal.set(Calendar.MILLISECOND, 999);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		return cal;
	}

	public Calendar trimStartDate(Calendar cal) {
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		return cal;
	}

	private final SettingsMgr impl;
};
