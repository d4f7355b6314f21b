package com.daltario.datausage.report;

/**
 * Something that delivers per-app byte deltas to registered AppDataUsageListener objects.
 */
public interface AppDataUsageSource {

	boolean registerAppDataUsageListener(AppDataUsageListener listener);
	boolean unregisterAppDataUsageListener(AppDataUsageListener listener);

}
