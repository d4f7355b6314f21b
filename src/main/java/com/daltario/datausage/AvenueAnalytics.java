package com.daltario.datausage;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.daltario.datausage.analytics.AnalyticsCollector;
import com.daltario.datausage.analytics.AndroidUsageStatsAdapter;
import com.daltario.datausage.service.NetMonitorService;

/**
 * The library's entry point for the host application: init starts the data usage monitoring and
 * analytics once per process.
 */
public final class AvenueAnalytics {
	private static final String TAG = "AA.AvenueAnalytics";

	private static boolean initialized = false;

	private AvenueAnalytics() {
	}

	public static synchronized void init(Application application) {
		// A second call, from any thread, returns at once, since the flag is read and set under
		// the class lock.
		if (initialized)
			return;
		// Set before any work, so if a later step throws, later calls still return without
		// retrying.
		initialized = true;

		Context context = application.getApplicationContext();
		// Called before DataUsageManager is created, so the histories it reads are already
		// upgraded.
		AnalyticsCollector.upgradeToMultiDaySupport(context);
		// Settings and histories; below Android O it also starts and binds the monitor service.
		DataUsageManager dataUsageManager = DataUsageManager.getInstance(context);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// DataUsageManager leaves the service alone from O on: binding creates it (and the
			// NetworkMonitor and analytics with it), starting it runs its start handling.
			Intent serviceIntent = new Intent(context, NetMonitorService.class);
			// dataUsageManager is the ServiceConnection that receives this binding.
			context.bindService(serviceIntent, dataUsageManager, Context.BIND_AUTO_CREATE);
			try {
				// The package-replaced receiver is ignored from O on, so the start asks for the
				// version check; it upgrades only when the installed version rose.
				context.startService(new Intent(serviceIntent).putExtra("autoStartedAfterUpdate", true));
			} catch (IllegalStateException e) {
				// The process was started in the background: the bound service still runs.
				Log.w(TAG, "Can't start the monitor service from the background: " + e);
			}
		}
	}

	/**
	 * Whether the device has the Settings screen where the user grants usage access to apps.
	 */
	public static boolean hasUsageAccessSetting(Context context) {
		return AndroidUsageStatsAdapter.canBeUsedOnThisDevice()
				&& AndroidUsageStatsAdapter.isUsageAccessSettingsActivityAvailable(context);
	}
}
