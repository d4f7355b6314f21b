/*
 * Callback contract through which app watchers report foreground app sessions and usage-stats
 * permission state.
 */
package com.daltario.datausage.analytics;

public interface AppWatcherListener {
    enum SessionState { NONE, START_SESSION, IN_SESSION, END_SESSION }
	void reportPackageUsageStatsPermission(boolean havePermission);
	void onAppStateChanged(int appUid, long tElapsedMs, SessionState sessionState, long tAbsoluteMs);
}
