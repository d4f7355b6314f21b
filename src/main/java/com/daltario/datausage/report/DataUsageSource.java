package com.daltario.datausage.report;

/**
 * Something that delivers device byte deltas to registered DataUsageListener objects.
 */
public interface DataUsageSource {

	boolean registerDataUsageListener(DataUsageListener listener);
	boolean unregisterDataUsageListener(DataUsageListener listener);

}
