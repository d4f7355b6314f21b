/*
 * Contract for a per-app traffic source: an id, availability, refresh, and per-UID traffic
 * numbers, with UNDETERMINED marking unknown values.
 */
package com.daltario.datausage.net;

public interface UsageByAppStatsSource {
	public static final long UNDETERMINED = -1;

	public abstract String getId();

    public abstract boolean hasDetailedStats();

	public boolean isAvailable();
	
	boolean refresh();
		
	public abstract long[] getTrafficNumbersForApp(int appUid);
	
	public abstract long[] getDetailedTrafficNumbersForApp(String appId, int appUid);
	
}
