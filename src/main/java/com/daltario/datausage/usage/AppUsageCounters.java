package com.daltario.datausage.usage;

import java.io.Serializable;

/**
 * Byte counters for one app per period, with received (rx) and sent (tx) kept separately.
 */
public class AppUsageCounters implements Serializable {
	private static final long serialVersionUID = 1820029221082576617L;

	public long rxPlan;		//received bytes for current plan period
	public long txPlan;		//sent bytes for current plan period
	public long rxDay;		//received bytes for current day
	public long txDay;		//sent bytes for current day
	public long rxWeek;		//received bytes for current week
	public long txWeek;		//sent bytes for current week
	public long rxMonth;	//received bytes for current month
	public long txMonth;	//sent bytes for current month
	

	public AppUsageCounters() {
		this(0, 0, 0, 0, 0, 0, 0, 0);
	}

	/**
	 * The array must hold at least 8 values, in the order toLongArray writes them. The two must
	 * stay in step.
	 */
	public AppUsageCounters(long[] counters) {
		this(counters[0], counters[1], counters[2], counters[3], counters[4], counters[5], counters[6], counters[7]);
	}
	
	public AppUsageCounters(long rxPlan, long txPlan, long rxDay, long txDay, long rxWeek, long txWeek, long rxMonth, long txMonth) {
		this.rxPlan = rxPlan;
		this.txPlan = txPlan;
		this.rxDay = rxDay;
		this.txDay = txDay;
		this.rxWeek = rxWeek;
		this.txWeek = txWeek;
		this.rxMonth = rxMonth;
		this.txMonth = txMonth;
	}

	/**
	 * Returns {rx, tx}. A period without a case gives {0, 0}.
	 */
	public long[] getCountersForPeriod(UsageCounters.PeriodType periodType) {
		long rx, tx;

		switch(periodType) {
			case PLAN: {
				rx = rxPlan;
				tx = txPlan;
				break;
			}
			case DAY: {
				rx = rxDay;
				tx = txDay;
				break;
			}
			case WEEK: {
				rx = rxWeek;
				tx = txWeek;
				break;
			}
			case MONTH: {
				rx = rxMonth;
				tx = txMonth;
				break;
			}
			default: {
				rx = tx = 0;
			}
		}

		return new long[] {rx, tx};
	}

	// ---------------
	// Misc.
	// ---------------

	public void reset() {
		rxPlan = txPlan = rxDay = txDay = rxWeek = txWeek = rxMonth = txMonth = 0;
	}

	// ---------------
	// Common
	// ---------------

	public long[] toLongArray() {
		// The order here must match the array constructor, so a round trip restores the same
		// fields.
		return new long[] {rxPlan, txPlan, rxDay, txDay, rxWeek, txWeek, rxMonth, txMonth};
	}

	public String toString() {
		return String.format("AppUsageCounters rxPlan=%d, txPlan=%d, rxDay=%d, txDay=%d, rxWeek=%d, txWeek=%d, rxMonth=%d, txMonth=%d\n",
				rxPlan, txPlan, rxDay, txDay, rxWeek, txWeek, rxMonth, txMonth);
	}
}
