/*
 * Turns Android usage-stats events within a processing range, by default today from 00:00 to
 * 24:00, into app session notifications for AppWatcherListener instances. processEvents queries
 * events after the last processed timestamp and maps each package to a UID. It classifies each
 * event as session start, end or in-session and notifies weakly referenced listeners with the time
 * since the previous processed event. The last processed timestamp is shared state that moves
 * forward through the range and is reset by setProcessingRange. Static helpers check the
 * usage-stats app op and whether the usage access settings screen exists.
 */
package com.daltario.datausage.analytics;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.daltario.datausage.Constants;
import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.usage.byapp.InstalledAppsMgr;
import com.daltario.datausage.util.Util;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

@TargetApi(21)
public class AndroidUsageStatsAdapter {

	private static final String TAG = "3gw.UsageStatsAdapter";

	// Must be declared as uses-permission in the manifest
	public final static String permission = "android.permission.PACKAGE_USAGE_STATS";
	private static final SimpleDateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("HH:mm:ss");

	// Event types without a public constant in UsageEvents.Event
	public static final int END_OF_DAY = 3;
	public static final int CONTINUE_PREVIOUS_DAY = 4;
	public static final int APP_NOTIFICATION = 7;

	private Context context;
	private UsageStatsManager usageStatsManager;
	/**
	 * UID of the app currently in the foreground as seen from processed events, or 0 when none;
	 * carried across processEvents calls.
	 */
	private int foregroundAppUid;
	private InstalledAppsMgr installedAppsMgr;
	private long processingStartDateMs, processingEndDateMs;
    /**
     * Timestamp of the last event handled; it starts at processingStartDateMs - 1 so the first
     * query begins exactly at the range start.
     */
    private long lastProcessedEventTimeMs;

	/**
	 * Static cache shared by all instances; null until first checked.
	 */
	private static Boolean usageAccessSettingsActivityAvailable = null;

	// ===============================================================================================
	// INITIALIZATION

	public AndroidUsageStatsAdapter(Context context) {
		this(context, Util.getTodayAt00h00Ms(), Util.getTonightAt24h00Ms());
	}

	public AndroidUsageStatsAdapter(Context context, long processingStartDateMs, long processingEndDateMs) {
		if (!canBeUsedOnThisDevice()) // just an assertion
			throw new G3WatchdogException(TAG, "class AndroidUsageStatsAdapter requires Android Lollipop+");

		this.context = context;

		usageStatsManager = (UsageStatsManager)context.getSystemService("usagestats"); // Context.USAGE_STATS_SERVICE
		installedAppsMgr = InstalledAppsMgr.createOrGetInstance(context);
		foregroundAppUid = 0;

		// Also resets lastProcessedEventTimeMs, so a new adapter always starts from the range
		// start.
		setProcessingRange(processingStartDateMs, processingEndDateMs);
	}

	// ===============================================================================================

	public static boolean canBeUsedOnThisDevice() {
		return Constants.ON_LOLLIPOP_OR_NEWER;
	}

	public static void explainHowToManuallyGrantPermission(Activity context) {
	}

	/**
	 * Only builds readable labels; unknown types show their numeric value.
	 */
	private String getEventTypeStr(int eventType) {
		String eventTypeStr;

		switch (eventType) {
			case UsageEvents.Event.NONE: eventTypeStr = "NONE (0)"; break;
			case UsageEvents.Event.MOVE_TO_FOREGROUND: eventTypeStr = "->FOREGROUND (1)"; break;
			case UsageEvents.Event.MOVE_TO_BACKGROUND: eventTypeStr = "->BACKGROUND (2)"; break;
			case UsageEvents.Event.CONFIGURATION_CHANGE: eventTypeStr = "CONFIG CHGE (5)"; break;
			case END_OF_DAY: eventTypeStr = "END_OF_DAY (3)"; break;
			case CONTINUE_PREVIOUS_DAY: eventTypeStr = "CONTINUE_PREVIOUS_DAY (4)"; break;
			case APP_NOTIFICATION: eventTypeStr = "APP_NOTIFICATION? (7)"; break;
			default:
				eventTypeStr = String.format("UNKNOWN (%d)", eventType);
		}

		return eventTypeStr;
	}


	public static boolean hasPackageUsageStatsPermission(Context context) {
		return hasPackageUsageStatsPermissionMethod1(context);
	}

	/**
	 * Checks the usage stats app op through AppOpsManager.
	 */
	private static boolean hasPackageUsageStatsPermissionMethod1(Context context) {
		AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		boolean canBeUsed = false;
		try {
			int mode = appOps.checkOpNoThrow("android:get_usage_stats",
					android.os.Process.myUid(), context.getPackageName());
			// Only MODE_ALLOWED counts; any other mode or an exception gives false.
			canBeUsed = (mode == AppOpsManager.MODE_ALLOWED);
		} catch (Exception e) {
			canBeUsed = false;
		}
		return canBeUsed;
	}

	/**
	 * Checks whether usage stats of the last 24 hours can be queried.
	 */
	private static boolean hasPackageUsageStatsPermissionMethod2(Context context) {
		long tonightMs = System.currentTimeMillis();
		long todayMorningMs = tonightMs - 24*3600*1000;
		UsageStatsManager usm = (UsageStatsManager)context.getSystemService(
				Context.USAGE_STATS_SERVICE);
		List<UsageStats> stats = usm.queryUsageStats(
				UsageStatsManager.INTERVAL_BEST,
				todayMorningMs, tonightMs);
		// Any non-null result that is not the shared Collections.EMPTY_LIST instance counts as
		// access; the comparison is by reference.
		return (stats!=null && stats!=Collections.EMPTY_LIST);
	}

	/**
	 * Some devices may not have Settings->UsageAccess settings activity
	 */
	public static boolean isUsageAccessSettingsActivityAvailable(Context context) {
		if (usageAccessSettingsActivityAvailable==null) {
			// Checked once, then cached
			PackageManager packageManager = context.getPackageManager();
			Intent usageAccessSettingsIntent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
			// The cached value lasts for the process, so later calls ignore their context.
			usageAccessSettingsActivityAvailable = (usageAccessSettingsIntent.resolveActivity(packageManager) != null);
		}
		return usageAccessSettingsActivityAvailable;
	}

	private void notifyAppStateChange(int appUid, long durationMs, AppWatcherListener.SessionState sessionState,
									  List<WeakReference<AppWatcherListener>> listenerList) {
	    if (listenerList == null) return;

		// Holds the list's monitor while iterating; cleared weak references are skipped, and a
		// throwing listener is logged and passed over so the rest still get called.
		synchronized (listenerList) {
			for (WeakReference<AppWatcherListener> weakRef: listenerList) {
				AppWatcherListener listener = weakRef.get();
				if (listener!=null) {
					try {
						// The last processed time is passed as the event's timestamp, because it
						// is updated just before each call here.
						listener.onAppStateChanged(appUid, durationMs, sessionState, lastProcessedEventTimeMs);
					}
					catch (Exception e) {
						if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Unable to invoke app watcher listener's onAppStateChanged() => ignored.");
					}
				}
			}
		}
	}

	private void reportPackageUsageStatsPermission(boolean hasPermission,
                                                   List<WeakReference<AppWatcherListener>> listenerList) {
	    if (listenerList == null) return;

		synchronized (listenerList) {
			for (WeakReference<AppWatcherListener> weakRef: listenerList) {
				AppWatcherListener listener = weakRef.get();
				if (listener!=null) {
					try {
						listener.reportPackageUsageStatsPermission(hasPermission);
					}
					catch (Exception e) {
						if (Log.isLoggable(TAG, Log.DEBUG))
							Log.d(TAG, "Unable to invoke app watcher listener's reportPackageUsageStatsPermission() => ignored.");
					}
				}
			}
		}
	}


	// ===============================================================================================
	// ACCESSORS

	public long getLastProcessedEventTimeMs() {
		// Before any event in range it holds processingStartDateMs - 1, which is reported as 0.
		return (this.lastProcessedEventTimeMs>=processingStartDateMs)?this.lastProcessedEventTimeMs:0;
	}

	public long getProcessingEndDateMs() {
		return processingEndDateMs;
	}

	public long getProcessingStartDateMs() {
		return processingStartDateMs;
	}

	public boolean hasPackageUsageStatsPermission() {
		return AndroidUsageStatsAdapter.hasPackageUsageStatsPermission(context);
	}

    /**
     * Processes usage events since the last processed event and notifies the listeners
     * of app session state changes.
     *
     * @param skipPermissionCheck if true, the usage stats permission is not checked
     * @param listenerList        listeners to notify
     *
     * @return false if usage stats permission not granted
     */
    public synchronized boolean processEvents(
            boolean skipPermissionCheck,
			List<WeakReference<AppWatcherListener>> listenerList) {
        // Once processing has reached the range end, nothing is queried and the call reports
        // success.
        if (this.lastProcessedEventTimeMs >= processingEndDateMs) {
            // whole processing range already done
            return true;
        }

        if (!skipPermissionCheck) {
                final boolean usageStatsPermissionGranted = this.hasPackageUsageStatsPermission();
                // Listeners get the permission state on every checked call, granted or not.
                reportPackageUsageStatsPermission(usageStatsPermissionGranted, listenerList);
                if (!usageStatsPermissionGranted) {
                    return false;
                }
            }

        long currTimeMs = System.currentTimeMillis();

        // A clock earlier than the range start returns true without touching state.
        if (currTimeMs < processingStartDateMs) {
            if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "current time < processingStartDateMs (time jump?) => do nothing.");
            return true;
        }

        // Events end date = now or end of processing range
        long endDateMs = (currTimeMs >= processingEndDateMs)?processingEndDateMs:currTimeMs;

        //// Process queried events
        UsageEvents events = usageStatsManager.queryEvents(this.lastProcessedEventTimeMs+1, endDateMs);
        // getNextEvent refills this one object each time, so its values must be read before the
        // next call.
        UsageEvents.Event event = new UsageEvents.Event(); // caution! reuse
        long time, deltaMs;

        // Example with a 00:00-24:00 range at 10:20: an app goes to the foreground at 10:00 and to
        // the background at 10:05. The first event gives START_SESSION with the delta since the
        // last processed time, and the second gives END_SESSION with 5 minutes. The tail below
        // then finds no foreground app.
        while (events.getNextEvent(event)) {
            time = event.getTimeStamp();
            // The delta runs from the previous processed event, also across calls; for the first
            // event of the range it counts from processingStartDateMs - 1.
            deltaMs = time - lastProcessedEventTimeMs;

            String packageName = event.getPackageName();
            final int appUid = installedAppsMgr.getAppUidForPackageName(packageName);
            if (appUid == -1) {
                if (Log.isLoggable(TAG, Log.WARN)) {
                    Log.w(TAG, String.format("Can't find UID for package name %s", packageName));
                }
                // Skipped events do not move lastProcessedEventTimeMs, so the next delta also
                // covers their time.
                continue;
            }

            AppWatcherListener.SessionState sessionState;
            switch (event.getEventType()) {
                case UsageEvents.Event.MOVE_TO_FOREGROUND:
                case CONTINUE_PREVIOUS_DAY:
                    sessionState = AppWatcherListener.SessionState.START_SESSION;
                    // Both event types start a session and make this app the foreground one.
                    foregroundAppUid = appUid;
                    break;
                case UsageEvents.Event.MOVE_TO_BACKGROUND:
                case END_OF_DAY:
                    sessionState = AppWatcherListener.SessionState.END_SESSION;
                    // Clearing the UID is what stops the tail notification below.
                    foregroundAppUid = 0;
                    break;
				default:
					// other events only count while an app is in foreground
					sessionState = (foregroundAppUid!=0)?
							AppWatcherListener.SessionState.IN_SESSION:AppWatcherListener.SessionState.NONE;
					break;
            }
            lastProcessedEventTimeMs = time;

            // NONE events still advance the timestamp above but notify nobody; IN_SESSION goes to
            // the event's own app, not to foregroundAppUid.
            if (sessionState != AppWatcherListener.SessionState.NONE) {
				notifyAppStateChange(appUid, deltaMs, sessionState, listenerList);
			}
        }

        // The time from the last event to endDateMs is credited as IN_SESSION to the app still in
        // the foreground; for example, foreground since 10:15 with now at 10:20 gives 5 minutes.
        deltaMs = endDateMs - lastProcessedEventTimeMs;
        // The next call then queries only events after this point, and once endDateMs is the range
        // end, later calls return at the first check.
        lastProcessedEventTimeMs = endDateMs;
        if (deltaMs > 0 && foregroundAppUid!=0) {
			notifyAppStateChange(foregroundAppUid, deltaMs, AppWatcherListener.SessionState.IN_SESSION, listenerList);
        }

        return true;
    }

	public void setProcessingRange(long processingStartDateMs,
										   long processingEndDateMs) {
		long currTimeMs = System.currentTimeMillis();
		// A current time outside the range is only logged; the range is applied anyway.
		if (currTimeMs < processingStartDateMs || currTimeMs >= processingEndDateMs) {
			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "setProcessingRange: Warning! Current date not within set processing range.");
		}
		this.processingStartDateMs = processingStartDateMs;
		this.processingEndDateMs = processingEndDateMs;
		// Minus one because queries start at lastProcessedEventTimeMs + 1.
		lastProcessedEventTimeMs = this.processingStartDateMs - 1L;
	}

}
