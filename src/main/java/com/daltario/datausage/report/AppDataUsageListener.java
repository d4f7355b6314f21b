package com.daltario.datausage.report;

import com.daltario.datausage.net.NetworkMonitor;
import com.daltario.datausage.usage.UsageCounters;

/**
 * Receives per-app byte deltas: one onPreAppUsagesUpdated call, then one onAppUsageUpdated call per
 * app with traffic, then one onPostAppUsagesUpdated call.
 */
public interface AppDataUsageListener {
	/**
	 * usageType and updateTrafficInfo apply to the onAppUsageUpdated calls that follow, up to
	 * onPostAppUsagesUpdated.
	 */
	void onPreAppUsagesUpdated(UsageCounters.UsageType usageType, NetworkMonitor.UpdateTrafficInfo updateTrafficInfo);
	void onAppUsageUpdated(int appUid, UsageCounters.UsageType usageType, long rxDelta, long txDelta, long rxAdjustedDelta, long txAdjustedDelta);
	void onPostAppUsagesUpdated();
}
