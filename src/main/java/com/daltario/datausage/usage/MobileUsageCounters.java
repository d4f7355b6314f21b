package com.daltario.datausage.usage;

/**
 * Mobile (and roaming) counters, with the WiMAX interface's last collected and NetworkStats day
 * values kept apart, for WiMAX counted as mobile.
 */
public class MobileUsageCounters extends UsageCounters {
	private static final long serialVersionUID = 1L;

	public long rxLastWimax;
	public long txLastWimax;
	public long rxNsDayWimax;
	public long txNsDayWimax;

	public MobileUsageCounters() {
		super();
		// Start as TRAFFIC_UNDETERMINED rather than 0, until a WiMAX value is collected.
		rxLastWimax = txLastWimax = TRAFFIC_UNDETERMINED;
		rxNsDayWimax = txNsDayWimax = TRAFFIC_UNDETERMINED;
	}
}
