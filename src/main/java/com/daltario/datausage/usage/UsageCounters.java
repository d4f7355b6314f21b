/*
 * Holds one set of received/sent byte counters, split by plan period, day, week and month, plus
 * the last collected totals, speed figures and an update timestamp. The 18 longs round-trip
 * through toLongArray and the array constructor, which share one fixed order. reset and the
 * no-argument constructor mark the "last", daily and timestamp values as undetermined rather than
 * zero.
 */
package com.daltario.datausage.usage;

import java.io.Serializable;

public class UsageCounters implements Serializable {
	private static final long serialVersionUID = 7780763029422988925L;

	/**
	 * -1 marks a counter with no reading yet, so a real zero reading can be told apart from no
	 * reading.
	 */
	public final static long TRAFFIC_UNDETERMINED = -1;
	public final static long SPEED_UNDETERMINED = -1;
	
	public enum UsageType {LOCAL, ROAMING, WIFI};
	public enum PeriodType {PLAN, DAY, WEEK, MONTH};

	public long rxPlan;		//received bytes for current plan period
	public long txPlan;		//sent bytes for current plan period
	public long rxDay;		//received bytes for current day
	public long txDay;		//sent bytes for current day
	public long rxWeek;		//received bytes for current week
	public long txWeek;		//sent bytes for current week
	public long rxMonth;	//received bytes for current month
	public long txMonth;	//sent bytes for current month
	public long rxLast;		//received bytes last collected
	public long txLast;		//sent bytes last collected
	public long rxNsDay;
	public long txNsDay;
	public long lastTimeUpdatedMs;
	public long rxSpeed;
	public long txSpeed;
	public long speedStartCountingDateMs;
	public long rxSpeedUsage;		//cumulated received bytes since speed counting started
	public long txSpeedUsage;		//cumulated sent bytes since speed counting started
	
	public UsageCounters() {
		// Indices 8-9 (rxLast, txLast) and 15-17 (rxNsDay, txNsDay, lastTimeUpdatedMs) start
		// undetermined; the speed fields and the speed start time start at 0.
		this(0, 0, 0, 0, 0, 0, 0, 0, TRAFFIC_UNDETERMINED, TRAFFIC_UNDETERMINED, 0, 0, 0, 0, 0, TRAFFIC_UNDETERMINED, TRAFFIC_UNDETERMINED, TRAFFIC_UNDETERMINED);
	}

	//1 = Wi-Fi network, 0 = mobile network
	public static int getNetworkTypeForUsageType(UsageType usageType) {
		// LOCAL and ROAMING both map to 0, so roaming counts as mobile traffic.
		return (usageType == UsageType.WIFI) ? 1 : 0;
	}

	/**
	 * Expects at least 18 entries in toLongArray order; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public UsageCounters(long[] counters) {
		this(counters[0], counters[1], counters[2], counters[3], counters[4], counters[5], counters[6], counters[7],
				counters[8], counters[9], counters[10], counters[11], counters[12],
				counters[13], counters[14], counters[15], counters[16], counters[17]);
	}
	
	/**
	 * The parameter order differs from the field declaration order: rxNsDay, txNsDay and
	 * lastTimeUpdatedMs come last, after the speed fields.
	 */
	public UsageCounters(long rxPlan, long txPlan, long rxDay, long txDay, long rxWeek, long txWeek, long rxMonth, long txMonth, long rxLast, long txLast, long rxSpeed, long txSpeed, long speedStartCountingDateMs, long rxSpeedUsage, long txSpeedUsage, long rxNsDay, long txNsDay, long lastTimeUpdatedMs) {
		this.rxPlan = rxPlan;
		this.txPlan = txPlan;
		this.rxDay = rxDay;
		this.txDay = txDay;
		this.rxWeek = rxWeek;
		this.txWeek = txWeek;
		this.rxMonth = rxMonth;
		this.txMonth = txMonth;
		this.rxLast = rxLast;
		this.txLast = txLast;
		this.rxNsDay = rxNsDay;
		this.txNsDay = txNsDay;
		this.lastTimeUpdatedMs = lastTimeUpdatedMs;
		this.rxSpeed = rxSpeed;
		this.txSpeed = txSpeed;
		this.speedStartCountingDateMs = speedStartCountingDateMs;
		this.rxSpeedUsage = rxSpeedUsage;
		this.txSpeedUsage = txSpeedUsage;
	}

	/**
	 * Returns {rx, tx}; for example, DAY with rxDay=500 and txDay=20 gives {500, 20}.
	 */
	public long[] getCountersForPeriod(PeriodType periodType) {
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
		// Unlike the no-argument constructor, reset stamps speedStartCountingDateMs with the
		// current clock instead of 0.
		rxPlan = txPlan = rxDay = txDay = rxWeek = txWeek = rxMonth = txMonth = 0;
		rxLast = txLast = TRAFFIC_UNDETERMINED;
		
		resetSpeedCounters();
		rxNsDay = txNsDay = TRAFFIC_UNDETERMINED;
		lastTimeUpdatedMs = TRAFFIC_UNDETERMINED;
	}
	
	public void resetSpeedCounters() {
		resetSpeedCounters(System.currentTimeMillis());
	}

	public void resetSpeedCounters(long speedStartCountingDateMs) {
		rxSpeedUsage = txSpeedUsage = rxSpeed = txSpeed = 0;
		this.speedStartCountingDateMs = speedStartCountingDateMs;
	}

	// ---------------
	// Common
	// ---------------

	public long[] toLongArray() {
		return new long[] {rxPlan, txPlan, rxDay, txDay, rxWeek, txWeek, rxMonth, txMonth, rxLast, txLast, rxSpeed, txSpeed, speedStartCountingDateMs, rxSpeedUsage, txSpeedUsage, rxNsDay, txNsDay, lastTimeUpdatedMs};
	}
}
