package com.daltario.datausage.report;

import com.daltario.datausage.usage.UsageCounters;

/**
 * Receives the device's mobile, roaming or Wi-Fi byte deltas each time the traffic is updated.
 */
public interface DataUsageListener {
	/**
	 * rx is bytes received and tx bytes sent, both deltas for usageType.
	 */
	void onUsageUpdated(UsageCounters.UsageType usageType, long rxBytes, long txBytes);
}
