/*
 * Callback for changes to one app's used time and network state.
 */
package com.daltario.datausage.analytics;

public interface AppAnalyticsListener {
	void onAnalyticsChanged(int appUid, long usedTimeMs, int networkStateInt);
}
