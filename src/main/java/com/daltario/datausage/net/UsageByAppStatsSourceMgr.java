/*
 * Keeps one process-wide manager that registers the per-app usage sources and keeps the available
 * ones in a device-dependent order of preference. The first available source in that order becomes
 * the preferred one. getInstance only works after createOrGetInstance has built the singleton with
 * a Context.
 */
package com.daltario.datausage.net;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.daltario.datausage.error.G3WatchdogException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsageByAppStatsSourceMgr {
	
	private static final String TAG = "3gw.UbaStatsSourceMgr";

	private static UsageByAppStatsSourceMgr singleton;
	
    public static UsageByAppStatsSourceMgr createOrGetInstance(Context ctx) {
        if (singleton == null) {
        	singleton = new UsageByAppStatsSourceMgr(ctx);
        }

        return singleton;
    }
    
    public static synchronized UsageByAppStatsSourceMgr getInstance() {
    	if (singleton == null)
    		throw new G3WatchdogException(TAG, "Can't get UsageByAppStatsSourceMgr singleton: not created yet.");

    	return singleton;
    }

    private Map<String, UsageByAppStatsSource> sourceMap;
    private List<UsageByAppStatsSource> availableSourceList;
    private UsageByAppStatsSource preferredSource;
	
	private UsageByAppStatsSourceMgr(Context ctx) {
		sourceMap = new HashMap<>();
        registerSource(new TrafficStatsApi(ctx));
        registerSource(new ProcUidStats());

        // Default preference order; ids with no registered source are skipped by the null check
        // below, and XtQtaguidStats is not registered in this constructor.
        String[] order = new String[]{TrafficStatsApi.ID, "ProcUidStats", XtQtaguidStats.ID};
		
		int apiLevel = Build.VERSION.SDK_INT;
		String buildModel = Build.MODEL;
		
		// On API 18, on API 19 with the Cyanogenmod feature, and on API 23 with a model name
		// starting "Nexus 6" or "Nexus 5", "ProcUidStats" is tried first.
		if (apiLevel == 18 ||   // API 18
                (apiLevel == 19 &&  // Cyanogenmod, API 19
                        ctx.getPackageManager().hasSystemFeature("com.cyanogenmod.android")) ||
                (apiLevel == 23 &&  // Nexus 6 / Nexus 5, API 23
                        (buildModel.startsWith("Nexus 6") || buildModel.startsWith("Nexus 5")))) {

            order = new String[]{"ProcUidStats", TrafficStatsApi.ID, XtQtaguidStats.ID};
		}

		availableSourceList = new ArrayList<>();
        preferredSource = null;

		// Example: if TrafficStatsApi is unavailable and the "ProcUidStats" source is available,
		// the list holds only that source and it becomes preferred.
		for (String sourceId : order) {
			UsageByAppStatsSource source = getSourceById(sourceId);
			
			if (source != null && source.isAvailable()) {
				availableSourceList.add(source);
				
				if (preferredSource == null) 
					preferredSource = source;
			}
		}
		
		if (preferredSource == null && Log.isLoggable(TAG, Log.WARN)) {
			Log.w(TAG, "No (non NetworkStats) source of data usage by app available!");
		}
	}
	
	private UsageByAppStatsSource getSourceById(final String sourceId) {
        return sourceMap.get(sourceId);
	}
	
	
	private UsageByAppStatsSource registerSource(UsageByAppStatsSource source) {
        // Sources are keyed by getId, so registering a second source with the same id replaces the
        // first.
        sourceMap.put(source.getId(), source);
		return source;
	}
	
	
	/**
	 * Returns the internal list itself rather than a copy, so changes made by callers show up in
	 * the manager.
	 */
	public List<UsageByAppStatsSource> getAvailableSources() {
		return availableSourceList;
	}
	
	public UsageByAppStatsSource getPreferredSource() {
		return preferredSource;
	}
	
	public boolean hasAvailableSource() {
		return !availableSourceList.isEmpty();
	}
}
