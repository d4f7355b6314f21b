package com.daltario.datausage.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.daltario.datausage.Constants;
import com.daltario.datausage.UpdateMgr;
import com.daltario.datausage.analytics.AnalyticsMgr;
import com.daltario.datausage.compatibility.Compat;
import com.daltario.datausage.device.Device;
import com.daltario.datausage.device.DeviceContext;
import com.daltario.datausage.device.DeviceMgr;
import com.daltario.datausage.net.ConnectivityWatchdog;
import com.daltario.datausage.net.NetworkMonitor;
import com.daltario.datausage.net.disabling.DataEnabledSettingWatcher;
import com.daltario.datausage.net.disabling.G3WNetworkDisabler;
import com.daltario.datausage.net.disabling.MobileNetworkDisabler;
import com.daltario.datausage.net.disabling.MobileNetworkDisablingMgr;
import com.daltario.datausage.settings.SettingsMgr;
import com.daltario.datausage.usage.UsageCounters.PeriodType;
import com.daltario.datausage.usage.UsageCounters.UsageType;
import com.daltario.datausage.usage.byapp.StdAppUsageUpdater;
import com.daltario.datausage.util.LogUtils;
import com.daltario.datausage.util.TechParamsHelper;
import com.daltario.datausage.util.Util;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The service object is also the monitor thread's Runnable, the PlanStartDateGetter handed to
 * NetworkMonitor and the ConnectivityChecker; run delegates to doRun, and checkConnectivity is the
 * one shared entry point for mobile state changes.
 */
public class NetMonitorService extends Service implements ConnectivityWatchdog.ConnectivityChecker, PlanStartDateGetter, Runnable {
	private static final boolean CHECK_MONITOR_THREAD_HEALTH = false;
	/**
	 * Copied into isMonitorThreadPermanent in onCreate; while true, the loop in doRun does not end
	 * after a single-iteration start or on the stop flag alone, only when an interrupt cuts its
	 * sleep while pendingStopRequest is set.
	 */
	private static final boolean IS_MONITOR_THREAD_PERMANENT = true;
	/**
	 * Keys under which TechParamsHelper stores the last seen API level and device model, read back
	 * by the two change checks below.
	 */
	private static final String K_ANDROID_VERSION_CODE = "androidVersionCode";
	private static final String K_DEVICE_MODEL = "deviceModel";
	/**
	 * Upper bound on silence: doRun rebroadcasts ACTION_NET_DATA_CHANGED once more than 900,000 ms
	 * have passed since the last broadcast, even when the totals did not change.
	 */
	private static final long MAX_TIME_BETWEEN_DATA_CHANGED_INTENTS_MS = 15 * 60 * 1000; //15 minutes
	/**
	 * Timeout for the partial wake lock taken on the midnight alarm; the timed acquire frees the
	 * lock by itself after 15,000 ms.
	 */
	private static final long MIDNIGHT_ALARM_WAKE_UP_TIME = 15*1000;
	private static final String MONITOR_THREAD_NAME = "3GW Net Monitor thread";
	private static final long MS_PER_DAY = 86400000; // = 24*60*60*1000
	private static final int NOTIFICATION_JB_MIN_INTERVAL_MS = 15 * 1000; 
	/**
	 * calcProjectedExchangedBytes returns -1 until at least this many days of the plan have
	 * elapsed, so no projection is shown during the first 24 hours.
	 */
	private static final double PROJECTION_MIN_DAYS_COUNTED = 1.0;
	private static final String TAG = "3gw.Service";
	/**
	 * Log tag for the CSV dump of today's analytics data that doRun writes line by line before
	 * each sleep when debug logging is enabled for this tag.
	 */
	private static final String TAG_TRAFFIC_DATA = "SDK.TrafficData";
	/**
	 * Id of the usage notification; checkConnectivity cancels it on a mobile disconnect under one
	 * notification visibility setting.
	 */
	private static final int USAGE_NOTIFICATION_ID = 1;

	/** Broadcast Intents - Content */
	public static final String _3GDOG_CONNECTED = "3gdog.connected"; //boolean
	public static final String _3GDOG_DETAILED_STATUS = "3gdog.detailedStatus"; //String
	public static final String _3GDOG_INITIAL_SETUP = "3gdog.initialSetup";
	public static final String _3GDOG_LAST_DATA_CHANGE_TIME = "3gdog.lastDataChangeTime"; //long
	public static final String _3GDOG_MOBILE_CTRS = "3gdog.mobileCtrs";
	public static final String _3GDOG_PERCENT_USED = "3gdog.percentUsed"; //double
	public static final String _3GDOG_PLAN_END_DATE_MS = "3gdog.planEndDateMs"; //long - number of milliseconds in UTC time
	public static final String _3GDOG_PLAN_PERIOD_TYPE = "3gdog.planPeriodType"; //int
	public static final String _3GDOG_PLAN_PERIOD_VALUE = "3gdog.planPeriodValue"; //int
	public static final String _3GDOG_PLAN_START_DATE_MS = "3gdog.planStartDateMs"; //long - number of milliseconds in UTC time
	public static final String _3GDOG_PLAN_TIME_PERCENT = "3gdog.planTimePercent"; //double
	public static final String _3GDOG_PROJECTED_BYTES_USED = "3gdog.projectedBytesUsed"; //long
	public static final String _3GDOG_PROJECTED_PERCENT_USED = "3gdog.projectedPercentUsed"; //double
	public static final String _3GDOG_PROJECTED_STATUS = "3gdog.projectedStatus"; //UsageStatus (int)
	public static final String _3GDOG_ROAMING_CTRS = "3gdog.roamingCtrs";
	public static final String _3GDOG_ROAMING_NEW_STATUS = "3gdog.roamingNewStatus";
	public static final String _3GDOG_STATUS = "3gdog.status"; //UsageStatus (int)
	public static final String _3GDOG_STATUS_COLOR = "3gdog.statusColor"; //int
	public static final String _3GDOG_STATUS_LABEL = "3gdog.statusLabel"; //String
	public static final String _3GDOG_WIFI_CTRS = "3gdog.wifiCtrs";

	static int[] MOBILE_NET_TYPES = new int[] {0, 2, 3, 4, 5};

	/**
	 * Ordinals of this enum travel as ints in the _3GDOG_STATUS and _3GDOG_PROJECTED_STATUS
	 * extras, so reordering the constants changes what receivers decode.
	 */
	public enum UsageStatus {UNDETERMINED, OK, WARNING, CRITICAL};
	public enum MobileConnectionState {UNDETERMINED, NOT_CONNECTED, CONNECTED_LOCAL, CONNECTED_ROAMING};
	/**
	 * Cause passed to NetworkMonitor.updateTraffic: the receiver uses COUNTERS_SET before
	 * overwriting counters and MIDNIGHT on the alarm, the loop REFRESH, checkConnectivity
	 * CONNECTION and DISCONNECTION, and onDestroy SHUTDOWN.
	 */
	public enum TrafficUpdateCause {REFRESH, CONNECTION, DISCONNECTION, SETTINGS_CHANGED, COUNTERS_SET, MIDNIGHT, SHUTDOWN};
	/**
	 * Pending refresh flag read by the monitor loop; doRun treats NORMAL and AUTO alike,
	 * broadcasting whenever the value is not NONE, and resets it to NONE at the end of every
	 * locked iteration.
	 */
	private enum RefreshRequestType {NONE, NORMAL, AUTO};

	/**
	 * Resolved once when the class loads and shared by all instances; checkConnectivity asks it
	 * whether the mobile counting method must be re-checked before reading the state.
	 */
	private static Device hostDevice = DeviceMgr.getInstance().getHostDevice();
	private static int apiLevel = Constants.androidSdkLevel; 
	/**
	 * These three cache a per-process answer: null means not checked yet, so later calls return
	 * the first answer without repeating the update actions.
	 */
	private static Boolean has3gwVersionChanged = null;
	private static Boolean hasAndroidVersionChanged = null;
	private static Boolean hasDeviceModelChanged = null;
	/**
	 * Static monitor taken by the broadcast receiver for each command and by the monitor loop for
	 * each iteration, so the two never interleave; both paths take it before the service's own
	 * monitor used by checkConnectivity and the thread start and stop methods.
	 */
	private static Object lock = new Object();

	/**
	 * Handed to bound clients by onBind; it exposes the service itself and a refresh that goes
	 * through refreshNow.
	 */
	public class ServiceBinder extends Binder {
		public NetMonitorService getService() {
			return NetMonitorService.this;
		}

		/**
		 * isAutoRefresh true becomes RefreshRequestType.AUTO, false becomes NORMAL, then the
		 * thread is woken or started.
		 */
		public void refresh(boolean isAutoRefresh) {
			refreshNow(isAutoRefresh);
		}
	}

	/**
	 * One binder instance for the service's lifetime, returned from every onBind call.
	 */
	private final IBinder binder = new ServiceBinder();

	/** Handles the actions the service registers for in onCreate(). */
	private final class ServiceBroadcastReceiver extends BroadcastReceiver {
		// Disable or enable data: max time to wait for the state change.
		private static final long WAIT_FOR_MOBILE_NETWORK_ENABLE_STATE_TIMEOUT_MS = 10000; //!10 sec 
		/**
		 * Counts locale resets per receiver instance, so the cap starts over whenever onCreate
		 * builds a new receiver.
		 */
		private int setLocaleAttemptsCnt = 0;
		@Override
		public void onReceive(Context context, Intent intent) {
			// Holds the shared static lock for the whole command so counter writes cannot
			// interleave with a monitor loop iteration that is reading or updating the same
			// counters.
			synchronized (NetMonitorService.getLock()) {
				doOnReceive(context, intent);
			}
		}

		/**
		 * Recomputes plan dates and the warning threshold after a settings change, and week dates
		 * only when a new first day of week is passed, -1 meaning unchanged; then wakes the
		 * monitor thread so its next iteration sees settingsChanged and broadcasts, or starts a
		 * thread if none is alive.
		 */
		private void onSettingsChanged(int firstDayOfWeekSetting) {
			planStartDate = settingsMgr.getPlanCurrentStartDate();
			if (firstDayOfWeekSetting != -1) {
				Util.onFirstDayOfWeekChanged(firstDayOfWeekSetting);
				// Util must hold the new first day before calcWeekStartEndDates reads it back
				// through Util.getFirstDayOfWeek.
				calcWeekStartEndDates();
			}
			calcPlanStartEndDates();
			recalculateQuotaWarningThreshold();
			// Set before the interrupt so the woken iteration sees it; doRun passes it to the
			// disabler as a settings change and clears it at the end of that iteration.
			settingsChanged = true;
			if (monitorThread != null && monitorThread.isAlive()) {
				monitorThread.interrupt();
			} else {
				startMonitorThread(true, true);
			}
		}

		public void doOnReceive(Context context, Intent intent) {
			// Set the app language again, at most twice.
			if (setLocaleAttemptsCnt < 2) {
				Util.setLocaleForApp(context, settingsMgr.getLanguage());
				++setLocaleAttemptsCnt;
			}

			// Read before the action check; a counter action sent without these extras gets 0 for
			// both, which below also counts as a reset and clears the matching per-app counters.
			final long rxValue = intent.getLongExtra("rxValue", 0);
			final long txValue = intent.getLongExtra("txValue", 0);

			final String action = intent.getAction();
			final Bundle bundle = intent.getExtras();

			if (action == null)
				return;
			if (action.equals("com.daltario.datausage.ACTION_SETTINGS_CHANGED")) {
				lastNotifTimeMs = 0;
				networkMonitor.resetSpeedMetersIfRefreshIntervalLowered();
				networkMonitor.notifySpeedMetersIfMaxSecondsKeptChanged();
				int firstDayOfWeekSetting = -1;
				// A missing bundle skips all optional counter actions and leaves the first day of
				// week as unchanged; each flag defaults to false.
				if (bundle != null) {
					if (bundle.getBoolean("mustResetQuotaCounters", false))
						networkMonitor.resetPlanCounters(true);
					if (bundle.getBoolean("mustSetStartCountingDate", false))
						networkMonitor.setPlanStartCountingDateMs(settingsMgr.getPlanCurrentStartDate().getTimeInMillis());
					if (bundle.getBoolean("mustUpdateMobileRxLastTxLast", false))
						networkMonitor.initMobileRxLastTxLast();
					firstDayOfWeekSetting = bundle.getInt("firstDayOfWeekChanged", -1);
				}
				onSettingsChanged(firstDayOfWeekSetting);
			} else if (action.equals("com.daltario.datausage.ACTION_DATABASE_RESTORED")) {
				// Recomputes all four period ranges from the restored settings, week and plan
				// through onSettingsChanged and day and month right after, before the restored
				// history is purged.
				onSettingsChanged(settingsMgr.getFirstDayOfWeek());
				calcDayStartEndDates();
				calcMonthStartEndDates();
				networkMonitor.purgeHistory();
			} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				
				// Used only for the debug log line; checkConnectivity re-reads the mobile state
				// itself from NetworkMonitor.
				final NetworkInfo netInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
				
				if (Log.isLoggable(TAG, Log.DEBUG))
					Log.d(TAG, String.format("Received CONNECTIVITY_ACTION: %s network %s (type %d)",
						netInfo.isConnected() ? "Connected to" : "Disconnected from",
						netInfo.getTypeName(), netInfo.getType()));
				
				
				// Forces the roaming and connection broadcasts and a traffic update even when the
				// mobile state looks unchanged, and lets checkConnectivity wake or start the
				// monitor thread.
				checkConnectivity(true, true);
			} else if (action.equals("com.daltario.datausage.ACTION_DISABLE_NETWORK")) {
				// Only when the built-in disabler is available, the watcher is asked to wait for
				// the data-enabled setting to become false, with a 10,000 ms limit; the enable
				// action below mirrors this with true.
				if (builtinDisabler.isAvailable())
					dataEnabledSettingWatcher
						.waitForState(false, WAIT_FOR_MOBILE_NETWORK_ENABLE_STATE_TIMEOUT_MS);
			} else if (action.equals("com.daltario.datausage.ACTION_ENABLE_NETWORK")) {
				if (builtinDisabler.isAvailable())
					dataEnabledSettingWatcher
						.waitForState(true, WAIT_FOR_MOBILE_NETWORK_ENABLE_STATE_TIMEOUT_MS);
			} else if (action.equals("com.daltario.datausage.ACTION_MIDNIGHT_REACHED")) {
				if (Log.isLoggable(TAG, Log.INFO))
					Log.i(TAG, "Midnight alarm went off.");
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				// The wake lock covers the midnight traffic update, the refresh request and the
				// rescheduling that follow in this branch.
				PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
				wakeLock.acquire(MIDNIGHT_ALARM_WAKE_UP_TIME);
				// No need to release it.
				networkMonitor.updateTraffic(TrafficUpdateCause.MIDNIGHT, mobileNetworkState, mobileNetworkState);
				// Wakes the loop, whose checkIfPeriodsEnded call starts the new day, week or month
				// once the current time is past the stored end.
				refreshNow(false);
				setMidnightAlarm(); // schedule alarm for next midnight
			} else if (action.equals("com.daltario.datausage.ACTION_REFRESH_NOW")) {
				if (Log.isLoggable(TAG, Log.INFO))
					Log.i(TAG, "Refresh Now requested.");
				refreshNow(intent.getBooleanExtra("isAutoRefreshing", false));
			} else if (!action.equals("com.daltario.datausage.ACTION_AUTO_BACKUP")) {
				// Each counter action below first calls updateTraffic with COUNTERS_SET, passing
				// the current state as both new and previous so no transition is reported, and
				// only then writes the new values.
				if (action.equals("com.daltario.datausage.ACTION_RESET_ALL_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Reset all usage counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);

					// Plan counters carry the cached planStartDate as their counting date; the
					// other periods take no date.
					networkMonitor.setMobilePlanCounters(0, 0, planStartDate.getTimeInMillis());
					networkMonitor.setMobileDayCounters(0, 0);
					networkMonitor.setMobileWeekCounters(0, 0);
					networkMonitor.setMobileMonthCounters(0, 0);

					networkMonitor.setWifiPlanCounters(0, 0);
					networkMonitor.setWifiDayCounters(0, 0);
					networkMonitor.setWifiWeekCounters(0, 0);
					networkMonitor.setWifiMonthCounters(0, 0);

					networkMonitor.setRoamingPlanCounters(0, 0);
					networkMonitor.setRoamingDayCounters(0, 0);
					networkMonitor.setRoamingWeekCounters(0, 0);
					networkMonitor.setRoamingMonthCounters(0, 0);

					networkMonitor.setDayHistory(0, 0, 0, 0, 0, 0);
					networkMonitor.setWeekHistory(0, 0, 0, 0, 0, 0);
					networkMonitor.setMonthHistory(0, 0, 0, 0, 0, 0);
					networkMonitor.setPlanHistory(0, 0, 0, 0, 0, 0);

					// Per-app counters exist only on devices where onCreate found app usage
					// counting available; stdAppUsageUpdater stays null otherwise, so every
					// per-app reset is guarded by this flag.
					if (isAppUsageCountingSupported) {
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.PLAN, UsageType.LOCAL, true);
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.DAY, UsageType.LOCAL, true);
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.WEEK, UsageType.LOCAL, true);
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.MONTH, UsageType.LOCAL, true);

						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.PLAN, UsageType.WIFI, true);
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.DAY, UsageType.WIFI, true);
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.WEEK, UsageType.WIFI, true);
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.MONTH, UsageType.WIFI, true);

						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.PLAN, UsageType.ROAMING, true);
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.DAY, UsageType.ROAMING, true);
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.WEEK, UsageType.ROAMING, true);
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.MONTH, UsageType.ROAMING, true);
					}

					// getDisabler may return null, and then it has also switched auto-disable off
					// in settings; with a disabler, it is told that plan usage is now 0.
					MobileNetworkDisabler disabler = getDisabler();
					if (disabler != null)
						disabler.onQuotaUsageChanged(0);
				} else if (action.equals("com.daltario.datausage.ACTION_SET_MOBILE_PLAN_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Set Plan mobile counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);
					
					long startCountingDateMs = planStartDate.getTimeInMillis();
					networkMonitor.setMobilePlanCounters(rxValue, txValue, startCountingDateMs);

					// Per-app plan counters are cleared only when both values are 0; setting rx to
					// 5,000,000 with tx 0 keeps the per-app figures as they are.
					if (isAppUsageCountingSupported && rxValue == 0 && txValue == 0)
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.PLAN, UsageType.LOCAL, true);

					MobileNetworkDisabler disabler = getDisabler();
					if (disabler != null)
						disabler.onQuotaUsageChanged(rxValue + txValue);
				} else if (action.equals("com.daltario.datausage.ACTION_SET_MOBILE_DAY_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Set today's mobile counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);

					networkMonitor.setMobileDayCounters(rxValue, txValue);

					if (isAppUsageCountingSupported && rxValue == 0 && txValue == 0)
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.DAY, UsageType.LOCAL, true);

				} else if (action.equals("com.daltario.datausage.ACTION_SET_MOBILE_WEEK_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Set week's mobile counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);

					networkMonitor.setMobileWeekCounters(rxValue, txValue);

					if (isAppUsageCountingSupported && rxValue == 0 && txValue == 0)
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.WEEK, UsageType.LOCAL, true);

				} else if (action.equals("com.daltario.datausage.ACTION_SET_MOBILE_MONTH_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Set month's mobile counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);

					networkMonitor.setMobileMonthCounters(rxValue, txValue);

					if (isAppUsageCountingSupported && rxValue == 0 && txValue == 0)
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.MONTH, UsageType.LOCAL, true);

				} else if (action.equals("com.daltario.datausage.ACTION_SET_WIFI_PLAN_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Set Plan Wifi counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);

					networkMonitor.setWifiPlanCounters(rxValue, txValue);

					if (isAppUsageCountingSupported && rxValue == 0 && txValue == 0)
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.PLAN, UsageType.WIFI, true);

				} else if (action.equals("com.daltario.datausage.ACTION_SET_WIFI_DAY_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Set today's Wifi counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);

					networkMonitor.setWifiDayCounters(rxValue, txValue);

					if (isAppUsageCountingSupported && rxValue == 0 && txValue == 0)
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.DAY, UsageType.WIFI, true);

				} else if (action.equals("com.daltario.datausage.ACTION_SET_WIFI_WEEK_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Set week's Wifi counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);

					networkMonitor.setWifiWeekCounters(rxValue, txValue);

					if (isAppUsageCountingSupported && rxValue == 0 && txValue == 0)
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.WEEK, UsageType.WIFI, true);

				} else if (action.equals("com.daltario.datausage.ACTION_SET_WIFI_MONTH_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Set month's Wifi counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);

					networkMonitor.setWifiMonthCounters(rxValue, txValue);

					if (isAppUsageCountingSupported && rxValue == 0 && txValue == 0)
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.MONTH, UsageType.WIFI, true);

				} else if (action.equals("com.daltario.datausage.ACTION_SET_ROAMING_PLAN_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Set Plan roaming counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);

					networkMonitor.setRoamingPlanCounters(rxValue, txValue);

					if (isAppUsageCountingSupported && rxValue == 0 && txValue == 0)
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.PLAN, UsageType.ROAMING, true);

				} else if (action.equals("com.daltario.datausage.ACTION_SET_ROAMING_DAY_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Set today's roaming counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);

					networkMonitor.setRoamingDayCounters(rxValue, txValue);

					if (isAppUsageCountingSupported && rxValue == 0 && txValue == 0)
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.DAY, UsageType.ROAMING, true);

				} else if (action.equals("com.daltario.datausage.ACTION_SET_ROAMING_WEEK_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Set week's roaming counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);

					networkMonitor.setRoamingWeekCounters(rxValue, txValue);

					if (isAppUsageCountingSupported && rxValue == 0 && txValue == 0)
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.WEEK, UsageType.ROAMING, true);

				} else if (action.equals("com.daltario.datausage.ACTION_SET_ROAMING_MONTH_CTRS")) {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Set month's roaming counters requested.");

					networkMonitor.updateTraffic(TrafficUpdateCause.COUNTERS_SET, mobileNetworkState, mobileNetworkState);

					networkMonitor.setRoamingMonthCounters(rxValue, txValue);

					if (isAppUsageCountingSupported && rxValue == 0 && txValue == 0)
						stdAppUsageUpdater.resetCountersForPeriodAndUsageType(PeriodType.MONTH, UsageType.ROAMING, true);
				} else {
					// Unknown actions return here, before the refresh below, so they change
					// nothing.
					return;
				}
				// Every handled counter action ends with a normal refresh, so the loop broadcasts
				// the new values without waiting for its poll interval.
				refreshNow(false);
			}
		}
	}

	private MobileNetworkDisablingMgr mobileNetworkDisablingMgr;
	/**
	 * Cached once in onCreate; the enable and disable actions consult it before asking the watcher
	 * to wait.
	 */
	private G3WNetworkDisabler builtinDisabler;
	/**
	 * Created in onCreate and unregistered in onDestroy.
	 */
	private DataEnabledSettingWatcher dataEnabledSettingWatcher;

	/**
	 * Decided once in onCreate; when false, stdAppUsageUpdater is never created and every per-app
	 * reset in the receiver is skipped.
	 */
	private boolean isAppUsageCountingSupported;
	private boolean isMonitorThreadPermanent;
	private boolean serviceInForeground;
	/**
	 * Volatile because startMonitorThread writes it on the caller's thread while the monitor
	 * thread reads and clears it.
	 */
	private volatile boolean threadSingleIteration;
	private Context context;
	/**
	 * Time of the last ACTION_NET_DATA_CHANGED broadcast; doRun zeroes it at loop start, which
	 * makes the first 15-minute check true.
	 */
	private long lastDataChangedIntentTimeMs;
	private long lastNotifTimeMs;
	private NetworkMonitor networkMonitor;
	/**
	 * Set at the start of every locked loop iteration and exposed through
	 * getThreadLastIterationMs; 0 until the first iteration runs.
	 */
	private long threadLastIterationMs;
	private Thread monitorThread;
	/**
	 * onCreate sets this to null and nothing here assigns it, so each health checker call is
	 * skipped by its null check.
	 */
	private MonitorThreadHealthChecker monitorThreadHealthChecker;
	/**
	 * Last mobile state seen by checkConnectivity; UNDETERMINED until the first check in onCreate
	 * replaces it.
	 */
	private MobileConnectionState mobileNetworkState;
	private NotificationManager notificationMgr;
	private BroadcastReceiver receiver;
	private SettingsMgr settingsMgr;
	/**
	 * Persists the day, week and month ranges so loadStartEndDates can reuse them after the
	 * service is recreated.
	 */
	private StartEndDatesDao startEndDatesDao;
	private StdAppUsageUpdater stdAppUsageUpdater;
	private String[] WEEK_DAYS;
	/**
	 * statusUsed is recomputed on each broadcasting iteration and oldStatusUsed holds the value of
	 * the previous one, starting at UNDETERMINED, so the first computed status always counts as a
	 * change.
	 */
	private UsageStatus oldStatusUsed;
	private UsageStatus statusUsed;
	/**
	 * Each range runs from its start to 1 ms before the next period starts; checkIfPeriodsEnded
	 * compares the current time against the end fields.
	 */
	private Calendar dayEndDate;
	private Calendar dayStartDate;
	private Calendar monthEndDate;
	private Calendar monthStartDate;
	private Calendar planEndDate;
	private Calendar planStartDate;
	private Calendar weekEndDate;
	private Calendar weekStartDate;
	private int statusColorCritical;
	private int statusColorOk;
	private int statusColorWarning;
	/**
	 * Sleep between loop iterations in ms, 60,000 (one minute) by default; the screen-on receiver
	 * also uses it as the staleness limit before waking the thread.
	 */
	private long pollInterval = 60000L;
	/**
	 * Bytes of mobile plan usage at which the status turns from OK to WARNING; see
	 * recalculateQuotaWarningThreshold.
	 */
	private long quotaWarningThreshold;
	private volatile RefreshRequestType refreshRequest;
	// Set to true when the monitor thread must be stopped.
	private volatile boolean pendingStopRequest;
	/**
	 * Raised by the receiver on settings changes and lowered by the loop after its iteration;
	 * volatile so the monitor thread sees the receiver's write.
	 */
	private volatile boolean settingsChanged;

	/** Called when the app is updated.
	 */
	public static boolean actionsIf3gwVersionChanged(Context context){
		// Asks UpdateMgr once per process and caches its answer; handleStart calls this only for
		// starts flagged autoStartedAfterUpdate.
		if (has3gwVersionChanged == null) {
			UpdateMgr updateMgr = new UpdateMgr(context); 
			has3gwVersionChanged = updateMgr.on3gwUpdated();
		}
		return has3gwVersionChanged;
	}

	public static boolean actionsIfAndroidVersionChanged(Context context){
		// Compares the running API level with the one stored last time; a missing value reads as
		// -1 and counts as a change on the first run. Example: stored 30, running 33 gives true,
		// calls onAndroidVersionUpdated(30, 33) and stores 33.
		if (hasAndroidVersionChanged == null){
			int prevAndroidVersionCode = (int) TechParamsHelper.getLongParam(context, K_ANDROID_VERSION_CODE, -1L);
			hasAndroidVersionChanged = (apiLevel != prevAndroidVersionCode);
			if (hasAndroidVersionChanged) {
				UpdateMgr updateMgr = new UpdateMgr(context); 
				updateMgr.onAndroidVersionUpdated(prevAndroidVersionCode, apiLevel);
				TechParamsHelper.storeLongParam(context, K_ANDROID_VERSION_CODE, apiLevel);
			}
		}	
		return hasAndroidVersionChanged;
	}

	/** Runs the update actions if the device model differs from the stored one.
	 */
	public static boolean actionsIfDeviceModelChanged(Context context){
		// A null stored model on the first run never equals Build.MODEL, so it counts as a change,
		// the update actions receive null as the previous model, and the current model is stored.
		if (hasDeviceModelChanged == null){
			String android_id = Build.MODEL;
			String prevDeviceModel = TechParamsHelper.loadStringParam(context, K_DEVICE_MODEL, null);
			hasDeviceModelChanged = android_id.equals(prevDeviceModel) == false;
			if (hasDeviceModelChanged){
				UpdateMgr updateMgr = new UpdateMgr(context); 
				updateMgr.onDeviceModelChanged(prevDeviceModel, android_id);
				TechParamsHelper.storeStringParam(context, K_DEVICE_MODEL,android_id);
			}
		}	
		return hasDeviceModelChanged;
	}

	/**
	 * Exposed so other classes can take the same static monitor that serializes receiver commands
	 * and loop iterations.
	 */
	public static Object getLock() {
		return lock;
	}

	/**
	 * Sent from checkConnectivity on a forced check or a connect or disconnect transition,
	 * carrying the new state in _3GDOG_CONNECTED.
	 */
	private void broadcastMobileCxStatusChanged(boolean connected) {
		Intent intent = new Intent("com.daltario.datausage.ACTION_MOBILE_CX_STATUS_CHANGED");
		intent.putExtra(_3GDOG_CONNECTED, connected);
		sendBroadcast(intent);
	}

	/**
	 * Sent on a forced check or whenever the roaming flag flips, carrying the new flag in
	 * _3GDOG_ROAMING_NEW_STATUS.
	 */
	private void broadcastRoamingStatusChanged(boolean roaming) {
		Intent intent = new Intent("com.daltario.datausage.ACTION_ROAMING_STATUS_CHANGED");
		intent.putExtra(_3GDOG_ROAMING_NEW_STATUS, roaming);
		sendBroadcast(intent);
	}

	/**
	 * Today's range: the end is the start plus one day minus 1 ms, e.g. 00:00:00.000 to
	 * 23:59:59.999 of the same day; the clone leaves the start untouched. Both are also persisted
	 * for loadStartEndDates.
	 */
	private void calcDayStartEndDates() {
		Calendar now = Util.getTodayAt00h00();
		Calendar dayEndDate = (Calendar)now.clone();
		dayEndDate.add(Calendar.DAY_OF_MONTH, 1);
		dayEndDate.add(Calendar.MILLISECOND, -1);

		this.dayStartDate = now;
		this.dayEndDate = dayEndDate;
		this.startEndDatesDao.storeDayStartEndDates(now, dayEndDate);
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, String.format("dayStartDate=%s dayEndDate=%s", Util.getCalendarAsStr(now), Util.getCalendarAsStr(dayEndDate)));
	}

	/**
	 * Same pattern for the month: if Util's start of this month is 1 Feb 00:00, the end is 28 Feb
	 * 23:59:59.999 in a non-leap year.
	 */
	private void calcMonthStartEndDates() {
		Calendar now = Util.getStartOfThisMonthDate();
		Calendar monthEndDate = (Calendar)now.clone();
		monthEndDate.add(Calendar.MONTH, 1);
		monthEndDate.add(Calendar.MILLISECOND, -1);

		this.monthStartDate = now;
		this.monthEndDate = monthEndDate;
		this.startEndDatesDao.storeMonthStartEndDates(now, monthEndDate);
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, String.format("monthStartDate=%s monthEndDate=%s", Util.getCalendarAsStr(now), Util.getCalendarAsStr(monthEndDate)));
	}

	/**
	 * Works on a clone, so the caller's start date is left untouched. The end is start plus the
	 * period minus 1 ms, so the next period begins exactly 1 ms after it. An unknown period type
	 * adds nothing, so the end falls 1 ms before the start.
	 */
	public static Calendar calcPlanEndDate(Calendar planStartDate, int planPeriodType, int planPeriodValue, int planPeriodMonthStartDay) {
		Calendar planEndDate = (Calendar)planStartDate.clone();

		switch (planPeriodType) {
		case 0: // planPeriodValue is a number of days
			planEndDate.add(Calendar.DATE, planPeriodValue);
			break;
		case 1: // planPeriodValue is a number of weeks
			planEndDate.add(Calendar.DATE, planPeriodValue*7);
			break;
		case 2: // planPeriodValue is a number of months
			// Calendar.add(MONTH) clamps the day to the target month's length: start 31 Jan with
			// start day 31 gives 28 Feb, which the next step moves to 1 Mar, so the period ends 28
			// Feb 23:59:59.999.
			planEndDate.add(Calendar.MONTH, planPeriodValue);
			// When the target month is shorter than the start day, step back to the start day if it exists
			if (planEndDate.get(Calendar.DATE) != planPeriodMonthStartDay)
				if (planEndDate.get(Calendar.DATE) != 1) 
					planEndDate.add(Calendar.DATE, 1);
				else {
					// Reached when the clamped date lands on day 1 while the start day differs,
					// e.g. start 1 Mar with start day 31 gives 1 Apr; walking back finds 31 Mar,
					// so the end becomes 30 Mar 23:59:59.999. The walk stops at the first day not
					// above the start day, e.g. 28 Feb for start day 31, leaving 1 Mar; it ends
					// within a month because the day number only falls until it meets or passes
					// the start day.
					Calendar prevMarkDate = (Calendar)planEndDate.clone();
					for (;;) { 
						prevMarkDate.add(Calendar.DATE,-1);
						int day = prevMarkDate.get(Calendar.DATE);
						if (day == planPeriodMonthStartDay) {
							planEndDate = prevMarkDate;
							break;
						} else  
							if (day  <= planPeriodMonthStartDay) break;
					}
				}
			break;
		default:
			break;
		}
		planEndDate.add(Calendar.MILLISECOND, -1);
		return planEndDate;
	}

	/**
	 * Re-reads both plan bounds from the current settings; checkIfPeriodsEnded calls it on every
	 * pass so a plan start changed in settings takes effect there.
	 */
	private void calcPlanStartEndDates() {
		this.planStartDate = settingsMgr.getPlanCurrentStartDate();
		this.planEndDate = calcPlanEndDate(this.planStartDate, settingsMgr.getPlanPeriodType()
				, settingsMgr.getPlanPeriodValue(), settingsMgr.getPlanPeriodMonthStartDay());
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG,  String.format("planStartDate=%s planEndDate=%s",
					Util.getCalendarAsStr(this.planStartDate), Util.getCalendarAsStr(this.planEndDate)));
		
	}

	/**
	 * Scales the bytes used so far by the span from planPeriodStart to planEndDate over the
	 * elapsed span. Example: 1,000,000,000 bytes after 2 days, with the end 30 days after the
	 * start, gives 15,000,000,000. Under one elapsed day it returns -1, which doRun maps to
	 * UNDETERMINED and a projected percent of -1.
	 */
	private long calcProjectedExchangedBytes(long exchangedBytes, long planPeriodStart) {
		Calendar now = Calendar.getInstance();
		long timeElapsedMs = (now.getTimeInMillis() - planPeriodStart);
		
		/* For display purposes it makes little sense to compute a projection for small time frames (less than 24 hours) */
		double periodElapsedDays = timeElapsedMs / (double)MS_PER_DAY;
		if (periodElapsedDays < PROJECTION_MIN_DAYS_COUNTED)
			return -1;
		
		long timeRemainingMs = planEndDate.getTimeInMillis() - planPeriodStart;
		double res = (double)exchangedBytes * timeRemainingMs / timeElapsedMs;
		return (long)res;
	}

	/**
	 * Walks back from today to the most recent first day of week, on the Calendar.DAY_OF_WEEK
	 * scale. Example: first day Monday (2), today Wednesday (4) gives diff -2; today Sunday (1)
	 * gives 1, which is above 0 and so becomes -6, again the previous Monday. The end is start
	 * plus one week minus 1 ms.
	 */
	private void calcWeekStartEndDates() {
		Calendar now = Calendar.getInstance();
		int dayOfWeek = now.get(Calendar.DAY_OF_WEEK);
		
		int diff = Util.getFirstDayOfWeek() - dayOfWeek;
		if (diff > 0) {
			diff -= 7;
		}
		Calendar weekStartDate = Util.getStartOfDayDate(now);
		weekStartDate.add(Calendar.DATE, diff);
		
		Calendar weekEndDate = (Calendar)weekStartDate.clone();
		weekEndDate.add(Calendar.WEEK_OF_YEAR, 1);
		weekEndDate.add(Calendar.MILLISECOND, -1);

		this.weekStartDate = weekStartDate;
		this.weekEndDate = weekEndDate;
		this.startEndDatesDao.storeWeekStartEndDates(weekStartDate, weekEndDate);
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, String.format("weekStartDate=%s weekEndDate=%s", Util.getCalendarAsStr(weekStartDate), Util.getCalendarAsStr(weekEndDate)));
	}

	/** If dayEndDate, weekEndDate, monthEndDate or planEndDate have passed
	 * then resets the matching counters and starts the new periods. Returns true if any period ended.
	 */
	private boolean checkIfPeriodsEnded() {
		boolean periodEnded = false;
		final Calendar now = Calendar.getInstance();

		if (Log.isLoggable(TAG, Log.VERBOSE))
			Log.v(TAG, String.format("now=%s, dayEndDate=%s, weekEndDate=%s, monthEndDate=%s",
				Util.getCalendarAsStr(now, true), Util.getCalendarAsStr(dayEndDate, true),
				Util.getCalendarAsStr(weekEndDate, true), Util.getCalendarAsStr(monthEndDate, true)));

		// Day, week and month ranges restart from today, so after several missed days one rollover
		// jumps straight to the current range with a single counter reset.
		if (now.after(dayEndDate)) { 
			networkMonitor.resetDayCounters(false);
			calcDayStartEndDates();
			if (Log.isLoggable(TAG, Log.INFO))	
				Log.i(TAG, "--> New Day counting started");
			periodEnded = true;
		}
		if (now.after(weekEndDate)) {
			networkMonitor.resetWeekCounters(false);
			calcWeekStartEndDates();
			if (Log.isLoggable(TAG, Log.INFO))	
				Log.i(TAG, "--> New Week counting started");
			periodEnded = true;
		}
		if (now.after(monthEndDate)) {
			networkMonitor.resetMonthCounters(false);
			calcMonthStartEndDates();
			if (Log.isLoggable(TAG, Log.INFO))	
				Log.i(TAG, "--> New Month counting started");
			periodEnded = true;
		}
		// Plan bounds are re-read first so a plan start changed in settings is the one compared
		// against now.
		calcPlanStartEndDates();
		if (now.after(planEndDate)) {
			// resetPlanCounters returns the closing period's plan counters, which
			// adjustAddonDataAmount receives together with the current time.
			long planCounters = networkMonitor.resetPlanCounters(false);
			// Moving 15 minutes past the end, e.g. 28 Feb 23:59:59.999 to 1 Mar 00:14:59.999, and
			// truncating to the start of that day gives 1 Mar 00:00, which is saved as the new
			// plan start.
			planEndDate.add(Calendar.MINUTE, 15);
			planEndDate = Util.getStartOfDayDate(planEndDate);

			settingsMgr.adjustAddonDataAmount(planCounters, now);
			settingsMgr.setPlanCurrentStartDate(planEndDate);
			// Recomputing from the just-saved start yields the new end; if that end is already
			// past too, doRun loops again without sleeping after a rollover, so missed plan
			// periods catch up one per pass.
			calcPlanStartEndDates();
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, String.format("--> New Plan period started on %s", Util.formatDateLong(planStartDate)));
			periodEnded = true;
		}
		// Stored once for all periods that rolled over in this call.
		if (periodEnded) {
			networkMonitor.storeCounterValues();
			networkMonitor.resetAllNSDoNotAdjustDayCounterFlags();
		}
		return periodEnded;
	}

	/**
	 * As a side effect, a null result switches the auto-disable setting off; every caller must
	 * check for null before using the disabler.
	 */
	private MobileNetworkDisabler getDisabler() {
		MobileNetworkDisabler disabler = mobileNetworkDisablingMgr.getDisablerToUse();
		if (disabler == null) 
			settingsMgr.setAutoDisableMobileNetwork(false);
		return disabler;
	}

	private String getGaugeStatusLabel(UsageStatus status) {
		return "R.string.statusOk";
	}

	/**
	 * Share of the plan period elapsed, in percent; nowMs is a double, so the division is done in
	 * floating point. Example: start 0, end 30 days, now 15 days gives 50.0.
	 */
	private double getPlanPercentElapsed() {
		long startMs = planStartDate.getTimeInMillis();
		long endMs = planEndDate.getTimeInMillis();
		double nowMs = System.currentTimeMillis();
		return (nowMs - startMs) / (endMs - startMs) * 100;
	}

	private boolean isMonitorThreadRunning() {
		return monitorThread != null && monitorThread.isAlive();
	}

	/**
	 * Plan dates and the warning threshold come first because they depend only on settings. Stored
	 * day, week and month ranges are reused unless no day start is stored or it lies at or after
	 * tomorrow's midnight; a stored range that has already ended is kept, and the first
	 * checkIfPeriodsEnded call then resets its counters and moves to the current range.
	 */
	private void loadStartEndDates() {
		calcPlanStartEndDates();
		recalculateQuotaWarningThreshold();

		boolean daysChanged = true;
		Calendar dayStartDate = startEndDatesDao.loadDayStartDate();
		if (dayStartDate != null) {
			Calendar now = new GregorianCalendar();
			Calendar todayNow = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
			todayNow.add(Calendar.DATE, 1); // next day at midnight
			daysChanged = dayStartDate.compareTo(todayNow) >= 0; // true if the stored day start is not before tomorrow
		}
		if (daysChanged) {
			calcDayStartEndDates();
			calcWeekStartEndDates();
			calcMonthStartEndDates();
		} else {
			this.dayStartDate = dayStartDate;
			this.dayEndDate = startEndDatesDao.loadDayEndDate();

			Calendar weekStartDate = startEndDatesDao.loadWeekStartDate();
			if (weekStartDate != null) {
				this. weekStartDate = weekStartDate;
				this.weekEndDate = startEndDatesDao.loadWeekEndDate();
			} else
				calcWeekStartEndDates();

			Calendar monthStartDate = startEndDatesDao.loadMonthStartDate();
			if (monthStartDate != null) {
				this.monthStartDate = monthStartDate;
				this.monthEndDate = startEndDatesDao.loadMonthEndDate();
			} else
				calcMonthStartEndDates();
		}
		
	}

	/**
	 * Integer arithmetic: quota times warn level, divided by 100 after the product, e.g. quota
	 * 2,000,000,000 with warn level 80 gives 1,600,000,000.
	 */
	private void recalculateQuotaWarningThreshold() {
		quotaWarningThreshold = settingsMgr.getQuota() * settingsMgr.getWarnLevel() / 100;
	}

	/**
	 * Sets the request flag before waking the thread so the woken iteration sees it. A running
	 * thread is interrupted out of its sleep; otherwise a new one starts in single-iteration mode,
	 * which with a permanent monitor thread keeps looping after the first pass.
	 */
	private void refreshNow(boolean fillSpeedMeters) {
		refreshRequest = fillSpeedMeters ? RefreshRequestType.AUTO : RefreshRequestType.NORMAL;
		if (isMonitorThreadRunning())
			monitorThread.interrupt();
		else
			startMonitorThread(true, true);
	}

	/**
	 * The same action, request code 0 and flags give an equal PendingIntent on every call, so
	 * AlarmManager replaces any earlier pending midnight alarm rather than adding another; the
	 * midnight receiver branch calls this again after each alarm.
	 */
	private void setMidnightAlarm() {
		final Calendar midnight = Util.getTodayAt00h00();
		midnight.add(Calendar.DATE, 1);
		Intent intent = new Intent("com.daltario.datausage.ACTION_MIDNIGHT_REACHED");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0 , intent, 0);
		AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
		Compat.setExactAlarmAndAllowWhileIdle(alarmManager,
			AlarmManager.RTC_WAKEUP, midnight.getTimeInMillis(), pendingIntent);
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "Set Midnight alarm.");
	}

	/**
	 * Starts a looping thread, not a single-iteration one, and starts the health checker when one
	 * exists.
	 */
	private boolean startMonitorThread() {
		return startMonitorThread(false, true);
	}

	/**
	 * Synchronized on the service, so two callers cannot both find the thread dead and each start
	 * one. The fields for the new thread are set before start(), which makes them visible to it.
	 * Returns false when a thread was already alive, and callers then interrupt that thread
	 * instead.
	 */
	private synchronized boolean startMonitorThread(boolean threadSingleIteration, boolean startHealthChecker) {
		boolean started = false;
		if (!isMonitorThreadRunning()) {
			monitorThread = new Thread(this);
			monitorThread.setName(MONITOR_THREAD_NAME);
			this.threadSingleIteration = threadSingleIteration;
			pendingStopRequest = false;
			monitorThread.start();
			started = true;
		}
		if (startHealthChecker && monitorThreadHealthChecker!=null) {
			// initialize this each time thread is started
			monitorThreadHealthChecker.startCheckingMonitorThreadHealth();
		}
		return started;
	}

	private void startSettingsActivity() {
	}

	private synchronized boolean stopMonitorThread(long timeoutMillis) {
		return stopMonitorThread(timeoutMillis, true);
	}

	/**
	 * Raises pendingStopRequest and interrupts; the loop leaves once its sleep is cut short with
	 * the flag set. A positive timeout joins for that long; a zero timeout does not wait, so a
	 * thread still alive makes it return false and keep the reference. Otherwise it returns
	 * whether a thread was running.
	 */
	private synchronized boolean stopMonitorThread(long timeoutMillis, boolean stopHealthChecker) {
		boolean wasRunning = isMonitorThreadRunning();
		if (wasRunning) {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "Request thread to STOP...");
			pendingStopRequest = true;
			// Thread.sleep throws at once on a pending interrupt, so a thread busy in its
			// iteration still stops at its next sleep unless something in between clears its
			// interrupt status.
			monitorThread.interrupt();
			if (timeoutMillis > 0) {
				try {
					monitorThread.join(timeoutMillis);
				} catch (InterruptedException e) {
				}
			}
			if (monitorThread.isAlive()) {
				Log.w(TAG, String.format("stopMonitorThread: monitor thread still alive after %d ms", timeoutMillis));
				return false;
			}
		}
		monitorThread = null;
		if (stopHealthChecker) {
			if (monitorThreadHealthChecker!=null) {
				monitorThreadHealthChecker.stopCheckingMonitorThreadHealth();
			}
		}
		return wasRunning;
	}

	/** Compares the current mobile network state with the previous one, updates the traffic and
	 * broadcasts roaming and connection changes.
	 */
	@Override
	public synchronized void checkConnectivity(boolean forceReport, boolean restartMonitorThread) {
		DeviceContext deviceCtx = new DeviceContext(context); 
		if (hostDevice.needsReCheckMobileCountingMethod(deviceCtx)) 
			networkMonitor.reCheckMobileCountingMethod();

		// Transitions are judged against the field, which still holds the previous state until the
		// assignment at the end of this method.
		MobileConnectionState previousNetworkState = mobileNetworkState;
		MobileConnectionState newNetworkState = networkMonitor.getMobileNetworkState();

		boolean previouslyMobileNetConnectedRoaming = NetworkMonitor.isRoamingOnMobileNetwork(previousNetworkState);
		boolean nowMobileNetConnectedRoaming = NetworkMonitor.isRoamingOnMobileNetwork(newNetworkState);
		// forceReport resends the roaming flag even when unchanged, as on service creation and on
		// every connectivity broadcast.
		if (forceReport  ||  nowMobileNetConnectedRoaming != previouslyMobileNetConnectedRoaming) {
			broadcastRoamingStatusChanged(nowMobileNetConnectedRoaming);
		}

		boolean previouslyMobileNetConnected = NetworkMonitor.isConnectedToMobileNetwork(previousNetworkState);
		boolean nowMobileNetConnected = NetworkMonitor.isConnectedToMobileNetwork(newNetworkState);
		if (nowMobileNetConnected) {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, String.format("Mobile Network connected - %sroaming", nowMobileNetConnectedRoaming ? "" : "not "));
			if (!previouslyMobileNetConnected || forceReport) {
				networkMonitor.updateTraffic(TrafficUpdateCause.CONNECTION, newNetworkState, previousNetworkState);
				if (restartMonitorThread) {
					refreshRequest = RefreshRequestType.NORMAL;
					// Stored before the thread is woken so its next iteration already counts
					// traffic under the new state.
					mobileNetworkState = newNetworkState;
					// false means a thread was already alive; the interrupt then cuts its sleep
					// short so the refresh request is handled now.
					if (!startMonitorThread()) // was already started
						monitorThread.interrupt();
				}
				
				broadcastMobileCxStatusChanged(true);
			}
		} else {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, String.format("Mobile Network not connected - %sroaming", nowMobileNetConnectedRoaming ? "" : "not "));
			// The disconnect path mirrors the connect path: traffic update, thread wake-up, then
			// the status broadcast. With a permanent thread, refreshNow has already woken or
			// started it, so startMonitorThread returns false here and the thread is interrupted a
			// second time.
			if (previouslyMobileNetConnected || forceReport) {
				networkMonitor.updateTraffic(TrafficUpdateCause.DISCONNECTION, newNetworkState, previousNetworkState);
				if (restartMonitorThread) {
					refreshNow(false); // show traffic from mobile net
					if (!isMonitorThreadPermanent) {
						stopMonitorThread(0);
					} else {
						if (!startMonitorThread()) // was already started
							monitorThread.interrupt();
					}
				} 
				if (settingsMgr.getNotifVisibility() == 2)
					notificationMgr.cancel(USAGE_NOTIFICATION_ID); 
				
				broadcastMobileCxStatusChanged(false);
			}
		}
		// Also reached when nothing was reported, so the field always holds the latest state read.
		mobileNetworkState = newNetworkState;  
	}

	/** Body of the monitor thread: updates the traffic, broadcasts the usage data and sleeps
	 * for the poll interval, until a stop is requested.
	 */
	public void doRun() {
		if (Log.isLoggable(TAG, Log.INFO))
			Log.i(TAG, String.format("Monitor thread started, pid=%d, tid=%d", android.os.Process.myPid(), android.os.Process.myTid()));

		// Wakes the monitor thread up when the screen turns on and the data is older than the poll interval
		BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Interrupts only when NetworkMonitor has updated at least once and that was at
				// least one poll interval ago, e.g. 90 s ago with the default 60 s interval.
				long lastUpdatedByDevMS = networkMonitor.getLastTimeUpdatedMs();
				if (lastUpdatedByDevMS > 0  &&  System.currentTimeMillis() - lastUpdatedByDevMS >= pollInterval)
					monitorThread.interrupt();  
			}
		}; 

		// Registered once per thread run and unregistered after the loop ends, so a restarted
		// thread registers its own receiver.
		registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));

		lastNotifTimeMs = 0L;
		lastDataChangedIntentTimeMs = 0L;

		// -1 never equals a real total, so the first iteration always counts as a data change and
		// broadcasts.
		long prevWifiTotal = -1L;
		long prevMobileTotal = -1L;

		String reasonThreadStopped = null;

		while (true) {
			long wifiTotal;
			long mobileTotal;
			boolean periodEndedDoAutoRefresh;
			// broadcast ACTION_NET_DATA_CHANGED intent
			synchronized (NetMonitorService.getLock()) {
				// The traffic update, broadcast and period check of each iteration all run under
				// the static lock shared with the receiver.
				threadLastIterationMs = System.currentTimeMillis();
				long currentTimeMs = threadLastIterationMs;
				
				if (isMonitorThreadPermanent){
					// With a permanent thread each iteration also polls the mobile state, without
					// forcing reports or touching the thread, so a state change is noticed at
					// least once per poll interval.
					checkConnectivity(false, false);
				}
				
				// REFRESH update with the current state on both sides; the plan totals and
				// counting start in its result drive the status and projection below.
				NetworkMonitor.UpdateTrafficInfo info = networkMonitor.updateTraffic(TrafficUpdateCause.REFRESH, mobileNetworkState, mobileNetworkState);
				long rxTotal = info.rxPlan;
				long txTotal = info.txPlan;
				long startCountingDateMs = info.startCountingDateMs;
				
				mobileTotal = rxTotal + txTotal;
				
				long rxTotalWifi = info.rxPlanWifi;
				long txTotalWifi = info.txPlanWifi;
				wifiTotal = rxTotalWifi + txTotalWifi;

				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, String.format("Mobile: Total=%d (Received=%d, Sent=%d)", mobileTotal, rxTotal, txTotal));
					Log.d(TAG, String.format("Wifi:   Total=%d (Received=%d, Sent=%d)", wifiTotal, rxTotalWifi, txTotalWifi));
				}

				// Only plan totals are compared; a change in day, week or month counters alone
				// does not count as a data change.
				boolean dataChanged = mobileTotal != prevMobileTotal || wifiTotal != prevWifiTotal;
				boolean timeForDataChangedIntent = currentTimeMs - lastDataChangedIntentTimeMs > MAX_TIME_BETWEEN_DATA_CHANGED_INTENTS_MS;
				
				// Broadcasts when a refresh was requested, settings changed, a plan total moved,
				// or 15 minutes have passed since the last broadcast.
				if (refreshRequest != RefreshRequestType.NONE
						|| settingsChanged
						|| dataChanged
						|| timeForDataChangedIntent) {

					MobileNetworkDisabler disabler = getDisabler();
					if (disabler != null) {
						// The disabler hears settings changes and new usage with the mobile plan
						// total, before the status is computed.
						if (settingsChanged)
							disabler.onSettingsChanged(mobileTotal);
						if (dataChanged)
							disabler.onQuotaUsageChanged(mobileTotal);
					}

					long quota = settingsMgr.getQuota();
					// Percent of quota used, e.g. 750,000,000 of 1,000,000,000 bytes gives 75.0.
					double usage = mobileTotal / (double)quota * 100.0;
					
					int periodType = settingsMgr.getPlanPeriodType();
					int periodValue = settingsMgr.getPlanPeriodValue();
					
					// Status bands: below the warning threshold OK, below the quota WARNING, at or
					// over the quota CRITICAL; with quota 1,000,000,000 and warn level 80,
					// 850,000,000 bytes is WARNING.
					if (mobileTotal < quotaWarningThreshold)
						statusUsed = UsageStatus.OK;
					else if (mobileTotal < quota)
						statusUsed = UsageStatus.WARNING;
					else
						statusUsed = UsageStatus.CRITICAL;
					boolean statusUsedChanged = statusUsed != oldStatusUsed;
					if (statusUsedChanged) {
						if (Log.isLoggable(TAG, Log.INFO))
							Log.i(TAG, String.format("Usage status changed: %s -> %s ", oldStatusUsed, statusUsed));
						lastNotifTimeMs = 0;
					}

					// The projection starts from the counting date reported by NetworkMonitor, not
					// from planStartDate, while its end comes from planEndDate.
					long projectedBytesUsed = calcProjectedExchangedBytes(mobileTotal, startCountingDateMs);
					UsageStatus projectedStatus;
					if (projectedBytesUsed < 0) {
						projectedStatus = UsageStatus.UNDETERMINED;
					} else {
						if (projectedBytesUsed < quotaWarningThreshold)
							projectedStatus = UsageStatus.OK;
						else if (projectedBytesUsed < quota)
							projectedStatus = UsageStatus.WARNING;
						else 
							projectedStatus = UsageStatus.CRITICAL;
					}
					double projectedPercentUsed;
					// Stays -1 while no projection exists, matching the -1 from
					// calcProjectedExchangedBytes.
					if (projectedBytesUsed == -1)
						projectedPercentUsed = -1;
					else
						projectedPercentUsed = projectedBytesUsed / (double)quota * 100;

					Util.humanizeBytes(mobileTotal);
					Util.humanizeBytes(quota);
					Util.formatDateLong(planEndDate);

					// Snapshot for listeners: percent used, status ordinals, the projection, plan
					// bounds in epoch ms and the mobile, Wi-Fi and roaming counters as long
					// arrays; every key is one of the _3GDOG_ constants.
					Intent intent = new Intent("com.daltario.datausage.ACTION_NET_DATA_CHANGED");
					intent
						.putExtra(_3GDOG_LAST_DATA_CHANGE_TIME, currentTimeMs)
						.putExtra(_3GDOG_MOBILE_CTRS, networkMonitor.getMobileCtrs().toLongArray())
						.putExtra(_3GDOG_PERCENT_USED, usage)
						.putExtra(_3GDOG_STATUS, statusUsed.ordinal())
						.putExtra(_3GDOG_STATUS_LABEL, getGaugeStatusLabel(statusUsed))
						.putExtra(_3GDOG_DETAILED_STATUS, (CharSequence)null)
						.putExtra(_3GDOG_STATUS_COLOR, statusColorOk)
						.putExtra(_3GDOG_PROJECTED_PERCENT_USED, projectedPercentUsed)
						.putExtra(_3GDOG_PROJECTED_BYTES_USED, projectedBytesUsed)
						.putExtra(_3GDOG_PROJECTED_STATUS, projectedStatus.ordinal())
						.putExtra(_3GDOG_PLAN_PERIOD_TYPE, settingsMgr.getPlanPeriodType())
						.putExtra(_3GDOG_PLAN_PERIOD_VALUE, settingsMgr.getPlanPeriodValue())
						.putExtra(_3GDOG_PLAN_START_DATE_MS, planStartDate.getTimeInMillis())
						.putExtra(_3GDOG_PLAN_END_DATE_MS, planEndDate.getTimeInMillis())
						.putExtra(_3GDOG_PLAN_TIME_PERCENT, getPlanPercentElapsed())
						.putExtra(_3GDOG_WIFI_CTRS, networkMonitor.getWifiCtrs().toLongArray())
						.putExtra(_3GDOG_ROAMING_CTRS, networkMonitor.getRoamingCtrs().toLongArray())
					;

					sendBroadcast(intent);
					if (Log.isLoggable(TAG, Log.DEBUG))
						Log.d(TAG, "Broadcast com.daltario.datausage.ACTION_NET_DATA_CHANGED");
					// Stamped only when a broadcast went out, which restarts the 15-minute window.
					lastDataChangedIntentTimeMs = currentTimeMs;

					settingsMgr.getForegroundService();
					settingsMgr.getNotifVisibility();
					networkMonitor.isConnectedToMobileNetwork();
				}
				// Cleared on every iteration, whether or not a broadcast was sent.
				refreshRequest = RefreshRequestType.NONE;
				settingsChanged = false;

				// Keeps this iteration's status for the change test of the next one.
				oldStatusUsed = statusUsed;
				// Runs inside the lock so counter resets on rollover cannot interleave with a
				// receiver command.
				periodEndedDoAutoRefresh = checkIfPeriodsEnded(); // check if a period wrapped-around
			}
			prevWifiTotal = wifiTotal;
			prevMobileTotal = mobileTotal;
			// A single-iteration start ends the thread after one pass only when it is not
			// permanent; otherwise the flag is just cleared and looping continues.
			if (threadSingleIteration) {
				threadSingleIteration = false;
				if (!isMonitorThreadPermanent) {
					reasonThreadStopped = "threadSingleIteration true";
					break;
				}
			}
			if (pendingStopRequest && !isMonitorThreadPermanent) {
				reasonThreadStopped = "Stop requested";
				break;
			}
			// After a rollover, loops again at once without sleeping and with a refresh request,
			// so the new period is broadcast and any further missed period is rolled on the next
			// pass.
			if (periodEndedDoAutoRefresh) {
				refreshRequest = RefreshRequestType.NORMAL;
				continue;
			}
			try {
				settingsMgr.updateAdvertisingID();
				// Sleep poll interval, or until interrupted
				if (Log.isLoggable(TAG, Log.DEBUG))
					Log.d(TAG, String.format("will SLEEP %d ms", pollInterval));

				if (Log.isLoggable(TAG_TRAFFIC_DATA, Log.DEBUG)) {
					String strData = AnalyticsMgr.getInstance().getTodayData().toCSV(true);
					Log.d(TAG_TRAFFIC_DATA, "---START---");
					for (String line: strData.split("\n"))
						Log.d(TAG_TRAFFIC_DATA, line);
					Log.d(TAG_TRAFFIC_DATA, "---END---");
				}

				// An interrupt from refreshNow, onSettingsChanged, checkConnectivity, the
				// screen-on receiver or stopMonitorThread ends the sleep early; only a pending
				// stop request then ends the loop, any other wake-up starts the next iteration.
				Thread.sleep(pollInterval);
			} catch (InterruptedException e) {
				if (Log.isLoggable(TAG, Log.DEBUG))
					Log.d(TAG, "Monitor thread sleep interrupted");
				if (pendingStopRequest) {
					reasonThreadStopped = "Stop requested";
					break;
				}
			}
		}
		// Clearing the reference makes isMonitorThreadRunning report false, so a later start
		// creates a new thread.
		monitorThread = null;
		unregisterReceiver(screenOnReceiver);

		if (Log.isLoggable(TAG, Log.INFO))
			Log.i(TAG, String.format("Thread stopped, reason: %s", reasonThreadStopped));
	}

	public Context getContext() {
		return context;
	}

	public Thread getMonitorThread() {
		return monitorThread;
	}

	public NetworkMonitor getNetworkMonitor() {
		return networkMonitor;
	}

	/**
	 * Returns the cached field itself, not a copy; NetworkMonitor reads it through
	 * PlanStartDateGetter, and any caller that modifies it changes the service's plan start.
	 */
	@Override
	public Calendar getPlanStartDate() {
		return this.planStartDate;
	}

	public long getPollInterval() {
		return pollInterval;
	}

	public long getThreadLastIterationMs() {
		return threadLastIterationMs;
	}

	/**
	 * Shared by onStart and onStartCommand. The Android version and device model checks run on
	 * every start but act once per process. A null intent gets a forced connectivity check and a
	 * refresh.
	 */
	public void handleStart(Intent intent, int startId) {
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, String.format("handleStart called (intent=%s)", intent));

		actionsIfAndroidVersionChanged(this.context);
		actionsIfDeviceModelChanged(this.context);
		if (intent != null) {
			if (intent.getBooleanExtra("autoStartedAfterUpdate", false)) { 
				actionsIf3gwVersionChanged(this.context);
			} 
			if (intent.getBooleanExtra("autoStartedFromBoot", false)
					|| intent.getBooleanExtra("autoStartedOnExtAppsAvail", false)) { 
				refreshNow(false);
			} 
			// This extra forces the full roaming and connection report and the thread wake-up, as
			// a connectivity broadcast would.
			if (intent.getBooleanExtra("checkConnectivity", false))
				checkConnectivity(true, true);
		} else {
			checkConnectivity(true, true);
			refreshNow(false);
		}

		// Runs on every start, whatever the intent carried.
		networkMonitor.reportAnalyticsDataSomeTimeTodayIfNeeded();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Reapplies the language chosen in settings after every configuration change, as
		// doOnReceive does for its first two commands.
		Util.setLocaleForApp(context, settingsMgr.getLanguage());
	}

	@Override
	public void onCreate() {
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "onCreate called");

		this.context = getApplicationContext();
		this.serviceInForeground = false;
		this.isMonitorThreadPermanent = IS_MONITOR_THREAD_PERMANENT;
		this.monitorThreadHealthChecker = null;

		this.settingsMgr = SettingsMgr.getInstance(this.context);
		this.settingsChanged = false;
		Util.setLocaleForApp(context, settingsMgr.getLanguage());
		Util.onFirstDayOfWeekChanged(settingsMgr.getFirstDayOfWeek()); // must be called before calcWeekStartEndDate()
		getResources();

		this.mobileNetworkDisablingMgr = MobileNetworkDisablingMgr.createOrGetInstance(context, settingsMgr);
		this.builtinDisabler = mobileNetworkDisablingMgr.getBuiltinDisabler(); // cached instance of the builtin disabler
		this.dataEnabledSettingWatcher = new DataEnabledSettingWatcher(context);
		
		startEndDatesDao = new StartEndDatesDao(context);
		// Needs settingsMgr and startEndDatesDao from above; it also sets planStartDate, which
		// must exist before the monitor below is given this service as its PlanStartDateGetter.
		loadStartEndDates();
		
		networkMonitor = NetworkMonitor.createOrGetInstance(
			context, this /* implements PlanStartDateGetter */, settingsMgr);

		settingsMgr.markInitialSetupCompleted();
		isAppUsageCountingSupported = com.daltario.datausage.report.AppUsageUpdater.isAppDataUsageCountingPotentiallyAvailableOnThisDevice(context);
		if (isAppUsageCountingSupported) { 
			stdAppUsageUpdater = StdAppUsageUpdater.createOrGetInstance(context);
		}

		oldStatusUsed = UsageStatus.UNDETERMINED;

		notificationMgr = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);

		// Built before any command can arrive; the filter lists every action handled in
		// doOnReceive, but not ACTION_AUTO_BACKUP.
		receiver = new ServiceBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.daltario.datausage.ACTION_SETTINGS_CHANGED");
		filter.addAction("com.daltario.datausage.ACTION_DATABASE_RESTORED");
		filter.addAction("com.daltario.datausage.ACTION_DISABLE_NETWORK");
		filter.addAction("com.daltario.datausage.ACTION_ENABLE_NETWORK");
		filter.addAction("com.daltario.datausage.ACTION_MIDNIGHT_REACHED");
		filter.addAction("com.daltario.datausage.ACTION_REFRESH_NOW");
		filter.addAction("com.daltario.datausage.ACTION_SET_MOBILE_PLAN_CTRS");
		filter.addAction("com.daltario.datausage.ACTION_SET_MOBILE_DAY_CTRS");
		filter.addAction("com.daltario.datausage.ACTION_SET_MOBILE_WEEK_CTRS");
		filter.addAction("com.daltario.datausage.ACTION_SET_MOBILE_MONTH_CTRS");
		filter.addAction("com.daltario.datausage.ACTION_SET_WIFI_PLAN_CTRS");
		filter.addAction("com.daltario.datausage.ACTION_SET_WIFI_DAY_CTRS");
		filter.addAction("com.daltario.datausage.ACTION_SET_WIFI_WEEK_CTRS");
		filter.addAction("com.daltario.datausage.ACTION_SET_WIFI_MONTH_CTRS");
		filter.addAction("com.daltario.datausage.ACTION_SET_ROAMING_PLAN_CTRS");
		filter.addAction("com.daltario.datausage.ACTION_SET_ROAMING_DAY_CTRS");
		filter.addAction("com.daltario.datausage.ACTION_SET_ROAMING_WEEK_CTRS");
		filter.addAction("com.daltario.datausage.ACTION_SET_ROAMING_MONTH_CTRS");
		filter.addAction("com.daltario.datausage.ACTION_RESET_ALL_CTRS");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			// Below Android 13 the app's own signature permission keeps other apps' commands out;
			// the app itself and the system hold it.
			registerReceiver(receiver, filter, getPackageName() + ".permission.DATA_USAGE_CONTROL", null);

		// Set before checkConnectivity below, which may start the monitor thread that reads it.
		refreshRequest = RefreshRequestType.NONE;

		setMidnightAlarm();
		
		// UNDETERMINED as the previous state, with forceReport true, makes the first check report
		// both roaming and connection status and start the monitor thread on either path.
		mobileNetworkState = MobileConnectionState.UNDETERMINED;
		
		checkConnectivity(true, true);
	}

	@Override
	public void onDestroy() {
		if (Log.isLoggable(TAG, Log.INFO))
			Log.i(TAG, "onDestroy called");
		try {
			// Order matters: a final SHUTDOWN traffic update and analytics save, then the thread
			// stop with up to 2000 ms of join, then unregistering; an exception skips the
			// remaining steps but is swallowed, so super.onDestroy still runs.
			networkMonitor.updateTraffic(TrafficUpdateCause.SHUTDOWN, mobileNetworkState, mobileNetworkState);
			networkMonitor.saveAnalyticsState();
			stopMonitorThread(2000);
			unregisterReceiver(receiver);
			dataEnabledSettingWatcher.unregisterDataEnabledSettingObserver();
		} catch (Exception e) {
			// ignore
		}
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		try {
			// All work, including the memory query, happens only when WARN logging is enabled for
			// TAG; any failure is ignored so super.onLowMemory is always reached.
			if (Log.isLoggable(TAG, Log.WARN)) {
				final ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
				final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				activityManager.getMemoryInfo(mi);
				Log.w(TAG, String.format("onLowMemory called: available memory=%d", mi.availMem));
				LogUtils.error(context, "NetMonitorService.onLowMemory", null);
			}
		} catch (Exception e) {
			// ignore
		}
		super.onLowMemory();
	}

	@Override
	/** This is called by the system before API 5. */
	public void onStart(Intent intent, int startId) {
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "onStart called");
		handleStart(intent, startId);
	}

	@Override
	/** This is called by the system for API 5 and above only. */
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "onStartCommand called");
		handleStart(intent, startId);
		// START_STICKY asks the system to recreate the service after it is killed, and the restart
		// calls onStartCommand with a null intent, which handleStart covers.
		return Service.START_STICKY;
	}

	/** Stops the monitor thread and starts it again, leaving the health checker as it is.
	 * @see {@link MonitorThreadHealthChecker}
	 */
	synchronized void restartMonitorThread() {
		stopMonitorThread(0, false);
		startMonitorThread(false, false);
		Log.w(TAG, "Service monitor thread forced to restart.");
	}

	@Override
	public void run() {
		// Catches every Throwable so an error in the loop is logged instead of reaching the
		// thread's default handler; the thread then ends, and because isMonitorThreadRunning
		// checks isAlive, the next refresh starts a new one.
		try {
			doRun();
		} catch (Throwable t) {
			Log.e(TAG, String.format("Monitor thread: exception %s: %s", t.getClass().getSimpleName(), t.getMessage()));
		}
	}

	/**
	 * Read at each Thread.sleep and by the screen-on check; a sleep already in progress keeps its
	 * old length.
	 */
	public void setPollInterval(long pollInterval) {
		this.pollInterval = pollInterval;
	}

}
