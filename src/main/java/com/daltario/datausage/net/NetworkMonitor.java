package com.daltario.datausage.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

import com.daltario.datausage.Constants;
import com.daltario.datausage.ParamsMgr;
import com.daltario.datausage.analytics.AnalyticsMgr;
import com.daltario.datausage.device.AndroidEmulator;
import com.daltario.datausage.device.DeviceContext;
import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.history.DayCountersHistory;
import com.daltario.datausage.history.MonthCountersHistory;
import com.daltario.datausage.history.PlanCountersHistory;
import com.daltario.datausage.history.WeekCountersHistory;
import com.daltario.datausage.report.AppUsageUpdater;
import com.daltario.datausage.report.DataUsageListener;
import com.daltario.datausage.report.DataUsageSource;
import com.daltario.datausage.rtt.SpeedMeter;
import com.daltario.datausage.service.NetMonitorService;
import com.daltario.datausage.service.PlanStartDateGetter;
import com.daltario.datausage.settings.SettingsMgr;
import com.daltario.datausage.usage.MobileUsageCounters;
import com.daltario.datausage.usage.UsageCounters;
import com.daltario.datausage.usage.byapp.RttAppUsageUpdater;
import com.daltario.datausage.usage.byapp.StdAppUsageUpdater;
import com.daltario.datausage.util.LogUtils;
import com.daltario.datausage.util.TechParamsHelper;
import com.daltario.datausage.util.TimeChangeDetector;
import com.daltario.datausage.util.TimeChangeDetectorImpl;
import com.daltario.datausage.util.Util;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Monitors network interface traffic numbers, and updates the traffic
 * counters accordingly. Also notifies data usage listeners of usage updates.
 *
 */
public class NetworkMonitor implements NetHelper.NetworkChangeListener, DataUsageSource, TimeChangeDetector.Listener {

	private static final String TAG = "3gw.NetworkMonitor";

	/**
	 * Action of the broadcast whose EXTRA_VPN_CONNECTION_STATE extra drives trackedVpnState. The
	 * receiver below is registered for it in the constructor and hands it to
	 * onVpnConnectivityChanged.
	 */
	public static String ACTION_VPN_CONNECTIVITY	= "vpn.connectivity";
	public static final String EXTRA_VPN_CONNECTION_STATE	= "connection_state";

	public static final boolean ADJUST_NETWORKSTATS_DEVIATION = true;

	/**
	 * Snapshot of one updateTraffic pass, returned to the caller and passed to the app usage
	 * updater. While roaming, the mobile deltas are 0 and the mobile bytes appear in the roaming
	 * deltas; the rxPlan/txPlan pair always comes from mobileCtrs.
	 */
	public static class UpdateTrafficInfo {
		public long timestampMs;
		public long previousTimeUpdatedMs;
		public long rxDelta;
		public long txDelta;
		public long rxPlan;
		public long txPlan;
		public long startCountingDateMs;
		public long rxDeltaWifi;
		public long txDeltaWifi;
		public long rxPlanWifi;
		public long txPlanWifi;
		public long rxDeltaRoaming;
		public long txDeltaRoaming;
		public long rxPlanRoaming;
		public long txPlanRoaming;

		public UpdateTrafficInfo() {
			// previousTimeUpdatedMs of -1 marks "no previous update"; every delta and plan value
			// starts at 0.
			this(System.currentTimeMillis(), -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
		}

		public UpdateTrafficInfo(long timestampMs, long previousTimeUpdatedMs,
				long rxDelta, long txDelta, long rxPlan, long txPlan, long startCountingDateMs,
				long rxDeltaWifi, long txDeltaWifi, long rxPlanWifi, long txPlanWifi,
				long rxDeltaRoaming, long txDeltaRoaming, long rxPlanRoaming, long txPlanRoaming) {
			this.timestampMs = timestampMs;
			this.previousTimeUpdatedMs = previousTimeUpdatedMs;
			this.rxDelta = rxDelta;
			this.txDelta = txDelta;
			this.rxPlan = rxPlan;
			this.txPlan = txPlan;
			this.startCountingDateMs = startCountingDateMs;

			this.rxDeltaWifi = rxDeltaWifi;
			this.txDeltaWifi = txDeltaWifi;
			this.rxPlanWifi = rxPlanWifi;
			this.txPlanWifi = txPlanWifi;

			this.rxDeltaRoaming = rxDeltaRoaming;
			this.txDeltaRoaming = txDeltaRoaming;
			this.rxPlanRoaming = rxPlanRoaming;
			this.txPlanRoaming = txPlanRoaming;
		}
	}

	public enum UsageCountingMethod {
		/**
		 * Read mobile usage from network interface files.
		 */
		PRE_FROYO,

		/**
		 * Use Android TrafficStats API.
		 */
		TRAFFIC_STATS,

		/**
		 * Use Android NetworkStats API.
		 */
		NETWORK_STATS
	}

	/**
	 * Value reported by some statistics counting APIs to indicate they can't provide their data.
	 */
	public static final long TRAFFIC_UNDETERMINED = -1;

	/**
	 * Filled by checkTrafficStatsMethodsAvailability through reflection. Both Method fields are
	 * null whenever TrafficStats is missing, throws, or reports UNSUPPORTED. Readings equal to
	 * UNSUPPORTED are rejected in doGetCurrentMobileTrafficNumbers.
	 */
	private static int UNSUPPORTED;
	private static Method getMobileRxBytes;
	private static Method getMobileTxBytes;

	public static final String SHP_TRAFFIC_COUNTERS	= "TRAFFIC_COUNTERS";

	/**
	 * The two *_QUOTA_OLD keys belong to the older storage layout; loadCounterValues converts them
	 * to K_RX_PLAN/K_TX_PLAN and removes them.
	 */
	private static final String K_RX_QUOTA_OLD		= "rxTotal";
	private static final String K_RX_PLAN			= "rxQuota";
	/**
	 * xLast keys hold the raw cumulative reading from the previous update, the baseline that the
	 * next reading is subtracted from. -1 means undetermined.
	 */
	private static final String K_RX_LAST			= "rxLast";
	private static final String K_RX_LAST_WIMAX		= "rxLastWimax";
	private static final String K_RX_DAY			= "rxDay";
	private static final String K_RX_WEEK			= "rxWeek";
	private static final String K_RX_MONTH			= "rxMonth";
	/**
	 * NsDay keys hold the NetworkStats usage from the start of the day as of the previous update.
	 * A new day total minus this value gives the NetworkStats delta; -1 means no baseline yet.
	 */
	private static final String K_RX_NS_DAY			= "rxNsDay";
	private static final String K_RX_NS_DAY_WIMAX		= "rxNsDayWimax";
	private static final String K_TX_QUOTA_OLD		= "txTotal";
	private static final String K_TX_PLAN			= "txQuota";
	private static final String K_TX_LAST			= "txLast";
	private static final String K_TX_LAST_WIMAX		= "txLastWimax";
	private static final String K_TX_DAY			= "txDay";
	private static final String K_TX_WEEK			= "txWeek";
	private static final String K_TX_MONTH			= "txMonth";
	private static final String K_TX_NS_DAY			= "txNsDay";
	private static final String K_TX_NS_DAY_WIMAX		= "txNsDayWimax";
	private static final String K_PLAN_START_COUNTING_DATE_MS	= "startCountingDateMs";
	private static final String K_LAST_TIME_UPDATED_MS	= "lastTimeUpdatedMs";

	private static final String K_RX_PLAN_ROAMING		= "rxPlanRoaming";
	private static final String K_TX_PLAN_ROAMING		= "txPlanRoaming";
	private static final String K_RX_DAY_ROAMING		= "rxDayRoaming";
	private static final String K_TX_DAY_ROAMING		= "txDayRoaming";
	private static final String K_RX_WEEK_ROAMING		= "rxWeekRoaming";
	private static final String K_TX_WEEK_ROAMING		= "txWeekRoaming";
	private static final String K_RX_MONTH_ROAMING		= "rxMonthRoaming";
	private static final String K_TX_MONTH_ROAMING		= "txMonthRoaming";

	private static final String K_RX_PLAN_WIFI		= "rxPlanWifi";
	private static final String K_TX_PLAN_WIFI		= "txPlanWifi";
	private static final String K_RX_DAY_WIFI		= "rxDayWifi";
	private static final String K_TX_DAY_WIFI		= "txDayWifi";
	private static final String K_RX_WEEK_WIFI		= "rxWeekWifi";
	private static final String K_TX_WEEK_WIFI		= "txWeekWifi";
	private static final String K_RX_MONTH_WIFI		= "rxMonthWifi";
	private static final String K_TX_MONTH_WIFI		= "txMonthWifi";
	private static final String K_RX_LAST_WIFI		= "rxLastWifi";
	private static final String K_TX_LAST_WIFI		= "txLastWifi";
	private static final String K_RX_NS_DAY_WIFI		= "rxNsDayWifi";
	private static final String K_TX_NS_DAY_WIFI		= "txNsDayWifi";

	/**
	 * Flags are kept through TechParamsHelper, not in the counters file. A user edit of day
	 * counters sets them, and while set, the NetworkStats catch-up in the update methods no longer
	 * raises day counters.
	 */
	public static final String K_NS_DO_NOT_ADJUST_MOBILE_DAY_COUNTER = "nsDoNotAdjustMobileDayCounter";
	public static final String K_NS_DO_NOT_ADJUST_WIFI_DAY_COUNTER = "nsDoNotAdjustWifiDayCounter";
	/**
	 * Cached result of {@link #useTrafficStatsFunctions(Context)}.
	 * null when not yet computed.
	 */
	private static Boolean useTrafficStatsFunctionsResultCache;
	/**
	 * Counting method (TrafficStats or not) used by the previous getCurrentMobileTrafficNumbers
	 * call; null before the first call. A change between calls re-seeds the mobile baselines,
	 * because readings from different sources are not comparable.
	 */
	private static Boolean currentUseTrafficStats;

	private Context context;
	private SharedPreferences storage;
	private ConnectivityManager cxMgr;
	/**
	 * True when ConnectivityManager knows a WiMAX network type. Together with countWimaxAsMobile
	 * it gates every WiMAX reading.
	 */
	private boolean isWimaxSupported;
	/**
	 * Curent state of the VPN. ON when a VPN connection is established, OFF when not.
	 * UNKNOWN when not yet initialized.
	 */
	private static VpnState trackedVpnState;
	/**
	 * Static, and reset to UNKNOWN by the constructor. It turns ON or OFF only through the VPN
	 * broadcast; while UNKNOWN, isVpnActive probes for a VPN interface on each call.
	 */
	private SettingsMgr settingsMgr;

	/**
	 * Cached from settingsMgr in the constructor and refreshed by onSettingsChanged.
	 */
	private boolean countWimaxAsMobile;
	private boolean countRoamingAsMobile;

	/**
	 * mobileCtrs and roamingCtrs carry the same xLast and NsDay baselines, so most baseline writes
	 * set both. Only the one selected by the roaming state accumulates a given update.
	 */
	private MobileUsageCounters mobileCtrs;
	private MobileUsageCounters roamingCtrs;
	private UsageCounters wifiCtrs;

	/**
	 * Wall-clock start of the current plan counting period. resetPlanCounters sets it to now,
	 * setMobilePlanCounters sets it from its argument, and it is persisted under
	 * K_PLAN_START_COUNTING_DATE_MS.
	 */
	private long planStartCountingDateMs;

	// Variables for error detection
	private long rxBytesPrev;
	/**
	 * Mobile reading taken at the previous update while connected via mobile, or -1 before the
	 * first one. Used to spot a counter that dropped and then climbed again.
	 */
	private long txBytesPrev;

	/**
	 * Set by resetRxLastTxLastOnBoot and cleared once both mobile baselines are determined. While
	 * set, a first reading below MAX_BYTES_BETWEEN_BOOT_AND_FIRST_READING seeds the baseline at 0,
	 * so the bytes since boot are counted.
	 */
	private boolean useMaxBytesBetweenBootAndFirstReading;
	/**
	 * 256 * 1000 = 256,000 bytes, compared against rxBytes + txBytes of the first reading after
	 * boot.
	 */
	private static final long MAX_BYTES_BETWEEN_BOOT_AND_FIRST_READING = 256 * 1000;

	/**
	 * History stores written by storeCounterValues after each update and by the set*History
	 * methods.
	 */
	private DayCountersHistory dayCountersHistory;
	private PlanCountersHistory planCountersHistory;
	private WeekCountersHistory weekCountersHistory;
	private MonthCountersHistory monthCountersHistory;

	/**
	 * Speeds are recomputed only once at least this many milliseconds have passed; shorter gaps
	 * keep accumulating bytes.
	 */
	public static final long SPEED_CALC_MIN_SAMPLING_TIME_MS = 500;

	/**
	 * Speed meters, one per usage type.
	 */
	private SpeedMeter[] speedMeters;

	/**
	 * All three are null when per-app counting cannot be available on the device, so every use is
	 * guarded.
	 */
	private AppUsageUpdater appUsageUpdater;
	private StdAppUsageUpdater stdAppUsageUpdater;
	private RttAppUsageUpdater rttAppUsageUpdater;

	private AnalyticsMgr analyticsMgr;
	private TimeChangeDetectorImpl timeChangeDetector;

	/**
	 * Weak references, so a registered listener is not kept reachable by this list. Cleared
	 * entries are removed by purgeDataUsageListeners.
	 */
	private List<WeakReference<DataUsageListener>> dataUsageListeners;

	/**
	 * Last auto-refresh interval seen, compared by resetSpeedMetersIfRefreshIntervalLowered.
	 */
	private int currentAutoRefreshIntervalSecs;
	/**
	 * Sample retention derived from the refresh interval, compared by
	 * notifySpeedMetersIfMaxSecondsKeptChanged.
	 */
	private int currentMaxSecondsKept;

	private ParamsMgr paramsMgr;

	public static enum VpnState {
		UNKNOWN,
		ON,
		OFF
	};

	/**
	 * Null when canPotentiallyBeUsedOnThisDevice is false. Callers reach it after checking
	 * useNetworkStatsFunctions or canCurrentlyBeUsedOnThisDevice.
	 */
	private AndroidNetworkStatsAdapter androidNetworkStatsAdapter;

	/**
	 * Persistent flag set by requestResetRxTxLastAfterBoot and consumed by the next constructor.
	 */
	private static final String K_PENDING_RESET_RXTXLAST_AFTER_BOOT = "pendingResetRxTxLastAfterBoot";
	/**
	 * In-memory flag: unlike the boot flag, it does not survive a process restart.
	 */
	private static boolean initMobileRxTxLastOnCreation = false;

	/**
	 * Result of getCurrentMobileTrafficNumbers: the reading, plus whether that call already
	 * re-seeded the mobile baselines.
	 */
	private static class MobileTrafficNumbersResult {
		/**
		 * [rxBytes, txBytes] read from network interface or TrafficStats. Null if not available.
		 */
		long[] trafficNumbers;

		/**
		 * true if rxLast/txLast have just been initialized because the counting method changed.
		 */
		boolean rxTxLastInitialized;

		MobileTrafficNumbersResult(long[] trafficNumbers, boolean rxTxLastInitialized) {
			this.trafficNumbers = trafficNumbers;
			this.rxTxLastInitialized = rxTxLastInitialized;
		}
	}

	/**
	 * If set, NetworkMonitor logs every mobile traffic counting.
	 */
	private static TrafficCountingLogger mobileCountingLogger = null;

	/**
	 * When non-null, Wi-Fi counting records are written the same way as mobile ones; the update
	 * methods check for null before each use.
	 */
	private static TrafficCountingLogger wifiCountingLogger = null;


	/**
	 * Singleton.
	 */
	private static NetworkMonitor singleton = null;

	static {
		// Resolves the TrafficStats methods once per class load. reCheckMobileCountingMethod can
		// repeat it later.
		checkTrafficStatsMethodsAvailability();
	}


	/**
	 * Private; callers go through createOrGetInstance. The field order below matters: the
	 * NetworkStats adapter, storage, histories and counter objects must exist before
	 * loadCounterValues, because its first-run path calls resetAllCounters, which reaches
	 * initAllXxLastNsDay and storeCounterValues.
	 */
	private NetworkMonitor(Context context, PlanStartDateGetter planStartDateGetter, SettingsMgr settingsMgr) {
		// Use Application context only NOT to leak Activity references
		this.context = context.getApplicationContext();
		this.settingsMgr = settingsMgr;
		// Read before loadCounterValues, because getMobileNetworkState and the WiMAX paths depend
		// on them.
		countRoamingAsMobile = settingsMgr.getCountRoamingAsMobile();
		countWimaxAsMobile = settingsMgr.getCountWimaxAsMobile();

		if (AndroidNetworkStatsAdapter.canPotentiallyBeUsedOnThisDevice())
			androidNetworkStatsAdapter = new AndroidNetworkStatsAdapter(this.context);
		else
			androidNetworkStatsAdapter = null;

		// Every new instance starts without knowing the VPN state until a broadcast arrives.
		trackedVpnState = VpnState.UNKNOWN;

		cxMgr  = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Null network info means the device has no WiMAX type, and WiMAX is then skipped
		// everywhere.
		isWimaxSupported = cxMgr.getNetworkInfo(ConnectivityManager.TYPE_WIMAX) != null;

		// The three actions are dispatched by the receiver field: VPN state, settings refresh, and
		// database restore (settings plus a counter reload).
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.daltario.datausage.ACTION_DATABASE_RESTORED");
		intentFilter.addAction("com.daltario.datausage.ACTION_SETTINGS_CHANGED");
		intentFilter.addAction(ACTION_VPN_CONNECTIVITY);
		this.context.registerReceiver(receiver, intentFilter);

		storage = this.context.getSharedPreferences(SHP_TRAFFIC_COUNTERS, Context.MODE_PRIVATE);

		dayCountersHistory = new DayCountersHistory(this.context);
		planCountersHistory = new PlanCountersHistory(this.context, planStartDateGetter);
		weekCountersHistory = new WeekCountersHistory(this.context);
		monthCountersHistory = new MonthCountersHistory(this.context);

		// Fresh, zeroed objects that loadCounterValues fills from storage or initializes on first
		// run.
		mobileCtrs = new MobileUsageCounters();
		wifiCtrs = new UsageCounters();
		roamingCtrs = new MobileUsageCounters();

		loadCounterValues();
		// No connected mobile reading yet in this process, so drop-increase detection starts
		// disabled.
		rxBytesPrev = txBytesPrev = -1;
		// Assigned before the boot check, which may set it back to true through
		// resetRxLastTxLastOnBoot.
		useMaxBytesBetweenBootAndFirstReading = false;

		// A pending boot reset wins over an in-memory init request; in both cases the static
		// request flag is cleared below, so it cannot apply to a later instance.
		if (hasRequestToResetRxTxLastAfterBoot(this.context)) {
			if (mobileCountingLogger != null)
				mobileCountingLogger.record(this.context, "BOOT detected -> reset xLast");
			// Boot occurred => Reset RxTx last
			resetRxLastTxLastOnBoot();
			clearRequestToResetRxTxLastAfterBoot(this.context);
		} else if (initMobileRxTxLastOnCreation) {
			// Init requested before creation => init mobile RxTx last
			initMobileRxLastTxLast();
		}
		initMobileRxTxLastOnCreation = false;

		// Register to network change events and get the current interface names
		NetHelper.MobileNetwork mobileNetwork = NetHelper.MobileNetwork.getInstance();
		// Resolving the interface names now gives the network helpers a current value to compare
		// against when they report a change through onInterfaceNameChanged.
		mobileNetwork.getInterfaceName(this.context); // initialize iface name
		mobileNetwork.registerNetworkChangeListener(this);

		NetHelper.WifiNetwork wifiNetwork = NetHelper.WifiNetwork.getInstance();
		wifiNetwork.getInterfaceName(this.context); // initialize iface name
		wifiNetwork.registerNetworkChangeListener(this);

		NetHelper.WimaxNetwork wimaxNetwork = NetHelper.WimaxNetwork.getInstance();
		wimaxNetwork.getInterfaceName(this.context); // initialize iface name
		wimaxNetwork.registerNetworkChangeListener(this);

		dataUsageListeners = new ArrayList<WeakReference<DataUsageListener>>();
		currentAutoRefreshIntervalSecs = settingsMgr.getAutoRefreshIntervalSecs();
		currentMaxSecondsKept = getMaxSecondsKeptFromAutoRefreshIntervalSecs(settingsMgr.getAutoRefreshIntervalSecs());
		// One meter per UsageType, stored at the enum ordinal, so getSpeedMeter can index by
		// ordinal.
		speedMeters = new SpeedMeter[UsageCounters.UsageType.values().length];
		for (UsageCounters.UsageType ut : UsageCounters.UsageType.values()) {
			SpeedMeter sm = new SpeedMeter(this.context, ut.name(), currentMaxSecondsKept);
			speedMeters[ut.ordinal()] = sm;
		}

		timeChangeDetector = TimeChangeDetectorImpl.createOrGetInstance(this.context);
		// Makes onTimeChanged and onDayChanged on this instance the handlers for clock and day
		// changes.
		timeChangeDetector.registerTimeChangeListener(this);

		boolean isAppDataCountingPotentiallyAvailable =
			AppUsageUpdater.isAppDataUsageCountingPotentiallyAvailableOnThisDevice(this.context);

		if (isAppDataCountingPotentiallyAvailable) {
			appUsageUpdater = AppUsageUpdater.createOrGetInstance(this.context);
			stdAppUsageUpdater = StdAppUsageUpdater.createOrGetInstance(this.context);
			// Feeds the standard per-app updater with this monitor's counters; it is also the
			// object the period resets call.
			appUsageUpdater.setG3wCountersSource(stdAppUsageUpdater);
			rttAppUsageUpdater = RttAppUsageUpdater.createOrGetInstance(this.context);
		} else {
			appUsageUpdater = null;
			stdAppUsageUpdater = null;
			rttAppUsageUpdater = null;
		}
		paramsMgr = ParamsMgr.createOrGetInstance(this.context);
		// Created last because it receives this fully built monitor, the app updater (possibly
		// null) and the time detector.
		analyticsMgr = AnalyticsMgr.createOrGetInstance(this.context, this, appUsageUpdater, paramsMgr, timeChangeDetector);
	}

	/**
	 * On any reflection failure both Method fields become null. UNSUPPORTED then keeps whatever
	 * value it had, which is 0 on the first run. If the class resolves but a test call returns
	 * UNSUPPORTED or throws, the methods are also nulled, so trafficStatsMethodsAvailable reports
	 * false.
	 */
	private static void checkTrafficStatsMethodsAvailability() {
		// detect and store traffic stats methods availability

		try {
			Class<?> trafficStats = Class.forName("android.net.TrafficStats");
			getMobileRxBytes = trafficStats.getMethod("getMobileRxBytes");
			getMobileTxBytes = trafficStats.getMethod("getMobileTxBytes");
			UNSUPPORTED = trafficStats.getField("UNSUPPORTED").getInt(null);
		}
		catch (Exception ignore) {getMobileTxBytes = getMobileRxBytes = null;}

		if (getMobileRxBytes != null) {
			// Invoke methods since TrafficStats may be defined but return UNSUPPORTED
			boolean statsAvailable = true;
			try {
				// The Long result is unboxed before the comparison with the int UNSUPPORTED.
				if ((Long)getMobileRxBytes.invoke(null) == UNSUPPORTED)
					statsAvailable = false;
			} catch (Exception e) {
				statsAvailable = false;
			}
			if (!statsAvailable)
				getMobileRxBytes = getMobileTxBytes = null;
		}

		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, String.format("Android TrafficStats methods %s",
					(getMobileRxBytes != null ? "available (2.2+)" : "not available => will use interface reading")));
		}
	}

	/**
	 * Read through TechParamsHelper with a default of false, so a missing parameter means no
	 * pending request.
	 */
	private static boolean hasRequestToResetRxTxLastAfterBoot(Context context) {
		return (TechParamsHelper.getBooleanParam(context,
				K_PENDING_RESET_RXTXLAST_AFTER_BOOT, false));
	}

	private static void clearRequestToResetRxTxLastAfterBoot(Context context) {
		TechParamsHelper.deleteParam(context, K_PENDING_RESET_RXTXLAST_AFTER_BOOT);
	}

	/**
	 * Synchronized so that only one instance is built; after the first call, the context, plan
	 * start getter and settings arguments are ignored.
	 */
	public static synchronized NetworkMonitor createOrGetInstance(Context context,
			PlanStartDateGetter planStartDateGetter, SettingsMgr settingsMgr) {
		if (singleton == null)
			singleton = new NetworkMonitor(context, planStartDateGetter, settingsMgr);
		return singleton;
	}

	/**
	 * Returns the singleton instance. Throws {@link G3WatchdogException} if it hasn't been created yet.
	 * Can use {@link #getInstanceOrNull()} instead but this
	 * method might be simpler if you don't want to handle the possibility that null can be returned.
	 */
	public static synchronized NetworkMonitor getInstance() {
		if (singleton != null)
			return singleton;
		else
			throw new G3WatchdogException(TAG, "Can't get NetworkMonitor singleton: not created yet.");
	}

	/**
	 * Returns the singleton instance, or null if it hasn't been initialized.
	 */
	public static synchronized NetworkMonitor getInstanceOrNull() {
		return singleton;
	}

	/**
	 * Persisted so that it survives a process restart; only the next constructor acts on it, not
	 * an existing instance.
	 */
	public static void requestResetRxTxLastAfterBoot(Context context) {
		TechParamsHelper.storeBooleanParam(context,
				K_PENDING_RESET_RXTXLAST_AFTER_BOOT, true);
	}
	
	/**
	 * Affects only an instance created afterwards; a pending boot reset takes precedence over it.
	 */
	public static void requestInitMobileRxTxLastOnCreation() {
		initMobileRxTxLastOnCreation = true;
	}

	/**
	 * Decides the mobile counting source once and caches the result until onSettingsChanged or a
	 * mobile onInterfaceNameChanged clears it. The result is true only when TrafficStats works,
	 * the host device allows it, and either the old interface method is not requested or the
	 * mobile interface name is unknown. Example: methods available, device allows, old interface
	 * requested, interface name known, so the result is false and interface files are read.
	 */
	public static boolean useTrafficStatsFunctions(Context context) {
		if (useTrafficStatsFunctionsResultCache == null) {
			DeviceContext deviceContext = new DeviceContext(context);
			if (trafficStatsMethodsAvailable()) {
				boolean value = false;
				if (Constants.hostDevice.useTrafficStatsFunctions(deviceContext)) {
					SettingsMgr settingsMgr = SettingsMgr.getInstance(deviceContext.context);
					if (settingsMgr.getUseOldMobileCountingInterface()) {
						if (NetHelper.getMobileNetworkInterfaceName(deviceContext.context) == null) {
							value = true;
							if (Log.isLoggable(TAG, Log.WARN))
								Log.w(TAG, "Use pre-Froyo requested but interface unknown => fall back to TrafficStats");
						}
					} else
						value = true;
				}
				useTrafficStatsFunctionsResultCache = value;
			} else {
				// Without TrafficStats the interface files are the only source; if the interface
				// is also unknown, mobile readings come back null.
				useTrafficStatsFunctionsResultCache = false;
				if (NetHelper.getMobileNetworkInterfaceName(deviceContext.context) == null) {
					if (Log.isLoggable(TAG, Log.WARN))
						Log.w(TAG, "TrafficStats API unavailable AND interface unknown => NO mobile usage will be counted!");
				}
			}

		}
		return useTrafficStatsFunctionsResultCache;
	}

	/**
	 * Returns true if the TrafficStats mobile byte counting methods are available
	 * and supported on the device.
	 */
	public static boolean trafficStatsMethodsAvailable() {
		// Reflects the last checkTrafficStatsMethodsAvailability run; both methods must be
		// resolved.
		return (getMobileRxBytes != null && getMobileTxBytes != null);
	}

	public static boolean useNetworkStatsFunctions(Context context) {
		// Re-evaluated on every call, unlike useTrafficStatsFunctions, which is cached.
		return AndroidNetworkStatsAdapter.canCurrentlyBeUsedOnThisDevice(context);
	}

	public static boolean isMobileTrafficCountingLogEnabled() {
		return mobileCountingLogger != null;
	}

	/**
	 * Checks again if TrafficStats methods are available, and forgets the
	 * mobile network interface name.
	 */
	public void reCheckMobileCountingMethod() {
		// useTrafficStatsFunctionsResultCache is left untouched here, so the cached method
		// decision stays in force until a settings change or a mobile interface change clears it.
		checkTrafficStatsMethodsAvailability();
		NetHelper.MobileNetwork.getInstance().forgetInterfaceName();
	}

	/**
	 * Reload counter values from storage and keeps them in memory.
	 */
	public synchronized void reloadCurrentUsages() {
		// Synchronized like the other counter mutators, so a reload does not interleave with
		// baseline initialization on this instance.
		loadCounterValues();
	}

	/**
	 * Mobile baselines become -1 (undetermined), so updateMobileTraffic re-seeds them at the next
	 * connected reading; the WiMAX and Wi-Fi baselines become 0. roamingCtrs baselines are not
	 * changed here. The result is committed at once.
	 */
	private synchronized void resetRxLastTxLastOnBoot() {
		SharedPreferences.Editor editor = storage.edit();
		mobileCtrs.txLast = mobileCtrs.rxLast = -1;
		// The first reading after boot is counted only if small enough
		useMaxBytesBetweenBootAndFirstReading = true;

		editor.putLong(K_RX_LAST, mobileCtrs.rxLast);
		editor.putLong(K_TX_LAST, mobileCtrs.txLast);

		// Reset Wimax counters too
		mobileCtrs.txLastWimax = mobileCtrs.rxLastWimax = 0;
		editor.putLong(K_RX_LAST_WIMAX, mobileCtrs.rxLastWimax);
		editor.putLong(K_TX_LAST_WIMAX, mobileCtrs.txLastWimax);

		// Reset WiFi xLast counters
		wifiCtrs.txLast = wifiCtrs.rxLast = 0;
		editor.putLong(K_RX_LAST_WIFI, wifiCtrs.rxLast);
		editor.putLong(K_TX_LAST_WIFI, wifiCtrs.txLast);

		editor.commit();
	}

	/**
	 * Loads counter values from storage, or initializes them on first run.
	 */
	private void loadCounterValues() {
		// Missing keys decide the branch: no plan key under either name means first run, and the
		// old rxTotal key means migration. Otherwise every counter is read with defaults of 0, or
		// -1 for baselines. Deltas are not computed here, only state is restored.
		final SharedPreferences settings = storage;
		final String TAG = NetworkMonitor.TAG;

		// Try to read the old format
		long rxQuota = settings.getLong(K_RX_PLAN, -1);
		long rxTotal = settings.getLong(K_RX_QUOTA_OLD, -1);

		// Check if supposedly first time to run:
		boolean suppositionFirstTimeRun = (rxTotal == -1 && rxQuota == -1);

		if (suppositionFirstTimeRun) {
			initMobileRxLastTxLast();
			initWimaxRxLastTxLast();
			initWifiRxLastTxLast();
			resetAllCounters();
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "First time after install => init all counter values");
		} else { // not the first time to run

			// Old layout: rxTotal held the plan value, so it becomes rxQuota and then
			// mobileCtrs.rxPlan further down.
			if (rxTotal != -1) {
				// Load and convert old format to new format:
				mobileCtrs.txPlan = settings.getLong(K_TX_QUOTA_OLD, 0);

				// Remove old keys, and store new ones.
				SharedPreferences.Editor editor = settings.edit();
				editor.putLong(K_RX_PLAN, mobileCtrs.rxPlan);
				editor.putLong(K_TX_PLAN, mobileCtrs.txPlan);
				editor.remove(K_RX_QUOTA_OLD);
				editor.remove(K_TX_QUOTA_OLD);
				// The period counters are zeroed in storage too, since they are read back below.
				for (String key : new String[]{K_RX_DAY, K_TX_DAY, K_RX_WEEK, K_TX_WEEK, K_RX_MONTH, K_TX_MONTH,
						K_RX_DAY_ROAMING, K_TX_DAY_ROAMING, K_RX_WEEK_ROAMING, K_TX_WEEK_ROAMING, K_RX_MONTH_ROAMING, K_TX_MONTH_ROAMING,
						K_RX_DAY_WIFI, K_TX_DAY_WIFI, K_RX_WEEK_WIFI, K_TX_WEEK_WIFI, K_RX_MONTH_WIFI, K_TX_MONTH_WIFI})
					editor.putLong(key, 0);
				editor.commit();

				// With updateStorage false these zero only the in-memory counters; storage was
				// zeroed by the loop above. When called from the constructor, stdAppUsageUpdater
				// is still null, so the app-usage reset inside is skipped.
				resetDayCounters(false); // must be done (these counters were recorded in the old format)
				resetWeekCounters(false); // must be done (these counters were recorded in the old format)
				resetMonthCounters(false); // must be done (these counters were recorded in the old format)

				rxQuota = rxTotal;
			} else {
				mobileCtrs.txPlan = settings.getLong(K_TX_PLAN, 0);
			}
			mobileCtrs.rxPlan = rxQuota;

			mobileCtrs.rxDay = settings.getLong(K_RX_DAY, 0);
			mobileCtrs.txDay = settings.getLong(K_TX_DAY, 0);
			mobileCtrs.rxWeek = settings.getLong(K_RX_WEEK, 0);
			mobileCtrs.txWeek = settings.getLong(K_TX_WEEK, 0);
			mobileCtrs.rxMonth = settings.getLong(K_RX_MONTH, 0);
			mobileCtrs.txMonth = settings.getLong(K_TX_MONTH, 0);

			mobileCtrs.rxLast = settings.getLong(K_RX_LAST, -1);
			mobileCtrs.txLast = settings.getLong(K_TX_LAST, -1);
			// A baseline missing or stored as -1 is re-seeded from a live reading, which stays -1
			// when not connected via mobile.
			if (mobileCtrs.rxLast == -1 || mobileCtrs.txLast == -1) {
				// First counting for this counter set:
				initMobileRxLastTxLast();
			}

			mobileCtrs.rxLastWimax = settings.getLong(K_RX_LAST_WIMAX, -1);
			mobileCtrs.txLastWimax = settings.getLong(K_TX_LAST_WIMAX, -1);
			if (mobileCtrs.rxLastWimax == -1 || mobileCtrs.txLastWimax == -1) {
				// First counting for this counter set:
				initWimaxRxLastTxLast();
			}

			// NetworkStats day baselines default to undetermined and are restored from storage
			// below only when the last update happened today.
			initAllXxLastNsDayToUndetermined();

			// Same instant for all counters
			wifiCtrs.lastTimeUpdatedMs = mobileCtrs.lastTimeUpdatedMs =
				roamingCtrs.lastTimeUpdatedMs = settings.getLong(K_LAST_TIME_UPDATED_MS, -1);

			// Stored day baselines belong to the day they were taken; from another day they would
			// yield a delta spanning two days. Example: last update yesterday 23:50, so sameDay is
			// false and the NsDay values stay -1.
			boolean sameDay = Util.sameDay(System.currentTimeMillis(), mobileCtrs.lastTimeUpdatedMs);
			if (sameDay) {
				mobileCtrs.rxNsDay = settings.getLong(K_RX_NS_DAY, -1);
				mobileCtrs.txNsDay = settings.getLong(K_TX_NS_DAY, -1);
				mobileCtrs.rxNsDayWimax = settings.getLong(K_RX_NS_DAY_WIMAX, -1);
				mobileCtrs.txNsDayWimax = settings.getLong(K_TX_NS_DAY_WIMAX, -1);
			}

			planStartCountingDateMs = settings.getLong(K_PLAN_START_COUNTING_DATE_MS, -1);

			// Roaming counters
			roamingCtrs.rxPlan = settings.getLong(K_RX_PLAN_ROAMING, 0);
			roamingCtrs.txPlan = settings.getLong(K_TX_PLAN_ROAMING, 0);

			roamingCtrs.rxDay = settings.getLong(K_RX_DAY_ROAMING, 0);
			roamingCtrs.txDay = settings.getLong(K_TX_DAY_ROAMING, 0);

			roamingCtrs.rxWeek = settings.getLong(K_RX_WEEK_ROAMING, 0);
			roamingCtrs.txWeek = settings.getLong(K_TX_WEEK_ROAMING, 0);

			roamingCtrs.rxMonth = settings.getLong(K_RX_MONTH_ROAMING, 0);
			roamingCtrs.txMonth = settings.getLong(K_TX_MONTH_ROAMING, 0);

			// Roaming has no baseline keys of its own; it copies the mobile baselines just loaded.
			roamingCtrs.rxLast = mobileCtrs.rxLast;
			roamingCtrs.txLast = mobileCtrs.txLast;

			roamingCtrs.rxNsDay = mobileCtrs.rxNsDay;
			roamingCtrs.txNsDay = mobileCtrs.txNsDay;

			roamingCtrs.rxLastWimax = mobileCtrs.rxLastWimax;
			roamingCtrs.txLastWimax = mobileCtrs.txLastWimax;

			roamingCtrs.rxNsDayWimax = mobileCtrs.rxNsDayWimax;
			roamingCtrs.txNsDayWimax = mobileCtrs.txNsDayWimax;

			// Wifi counters
			if ((wifiCtrs.rxLast = settings.getLong(K_RX_LAST_WIFI, -1)) == -1) {
				wifiCtrs = new UsageCounters();
				initWifiRxLastTxLast();
				if (Log.isLoggable(TAG, Log.DEBUG))
					Log.d(TAG, "Wifi counters not found on storage => first time init");
			} else {
				// Only rxLastWifi decides the branch; a stored rxLastWifi with a missing
				// txLastWifi leaves txLast at -1.
				wifiCtrs.txLast = settings.getLong(K_TX_LAST_WIFI, -1);

				wifiCtrs.rxPlan = settings.getLong(K_RX_PLAN_WIFI, 0);
				wifiCtrs.txPlan = settings.getLong(K_TX_PLAN_WIFI, 0);

				wifiCtrs.rxDay = settings.getLong(K_RX_DAY_WIFI, 0);
				wifiCtrs.txDay = settings.getLong(K_TX_DAY_WIFI, 0);

				wifiCtrs.rxWeek = settings.getLong(K_RX_WEEK_WIFI, 0);
				wifiCtrs.txWeek = settings.getLong(K_TX_WEEK_WIFI, 0);

				wifiCtrs.rxMonth = settings.getLong(K_RX_MONTH_WIFI, 0);
				wifiCtrs.txMonth = settings.getLong(K_TX_MONTH_WIFI, 0);

				if (sameDay) {
					wifiCtrs.rxNsDay = settings.getLong(K_RX_NS_DAY_WIFI, -1);
					wifiCtrs.txNsDay = settings.getLong(K_TX_NS_DAY_WIFI, -1);
				}

				if (Log.isLoggable(TAG, Log.DEBUG))
					Log.d(TAG, "Loaded counter values from storage");
			}
		}

		if (Log.isLoggable(TAG, Log.VERBOSE))
			Log.v(TAG, String.format("Mobile: rxPlan=%d txPlan=%d rxLast=%d txLast=%d rxLastWimax=%d txLastWimax=%d",
					rxQuota, mobileCtrs.txPlan, mobileCtrs.rxLast, mobileCtrs.txLast, mobileCtrs.rxLastWimax, mobileCtrs.txLastWimax));
		if (Log.isLoggable(TAG, Log.VERBOSE))
			Log.v(TAG, String.format("Wifi:   rxPlan=%d txPlan=%d rxLast=%d txLast=%d",
					wifiCtrs.rxPlan, wifiCtrs.txPlan, wifiCtrs.rxLast, wifiCtrs.txLast));
	}

	/**
	 * The plan reset runs last and is the only one that stores, so all four resets are written
	 * once, with the plan start date set to now.
	 */
	public void resetAllCounters() {
		resetDayCounters(false);
		resetWeekCounters(false);
		resetMonthCounters(false);
		resetPlanCounters(true);
	}

	public void resetDayCounters() {
		resetDayCounters(true);
	}

	/**
	 * Resets the "day" counters. Mobile, roaming and wifi.
	 */
	public void resetDayCounters(boolean updateStorage) {
		mobileCtrs.txDay = roamingCtrs.txDay = wifiCtrs.txDay = 0;
		mobileCtrs.rxDay = roamingCtrs.rxDay = wifiCtrs.rxDay = 0;

		// Passing false avoids a separate commit of the baselines; when updateStorage is true,
		// storeCounterValues writes them along with everything else.
		initAllXxLastNsDay(false); // storage updated below

		if (updateStorage)
			storeCounterValues();

		if (stdAppUsageUpdater != null) {
			stdAppUsageUpdater.resetCountersAndAnalyticsForPeriod(UsageCounters.PeriodType.DAY, true /*storage update*/);
		}

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Day counters reset.");
	}

	public void resetWeekCounters() {
		resetWeekCounters(true);
	}

	/**
	 * Week and month resets leave the NetworkStats baselines alone, since those track the day, not
	 * the week.
	 */
	public void resetWeekCounters(boolean updateStorage) {
		mobileCtrs.txWeek = roamingCtrs.txWeek = wifiCtrs.txWeek = 0;
		mobileCtrs.rxWeek = roamingCtrs.rxWeek = wifiCtrs.rxWeek = 0;

		if (updateStorage)
			storeCounterValues();

		if (stdAppUsageUpdater != null) {
			stdAppUsageUpdater.resetCountersAndAnalyticsForPeriod(UsageCounters.PeriodType.WEEK, true /*storage update*/);
		}

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Week counters reset.");
	}

	public void resetMonthCounters() {
		resetMonthCounters(true);
	}

	/**
	 * Zeroes month counters for all three sets; the per-app month reset stores regardless of
	 * updateStorage.
	 */
	public void resetMonthCounters(boolean updateStorage) {
		mobileCtrs.txMonth = roamingCtrs.txMonth = wifiCtrs.txMonth = 0;
		mobileCtrs.rxMonth = roamingCtrs.rxMonth = wifiCtrs.rxMonth = 0;

		if (updateStorage)
			storeCounterValues();

		if (stdAppUsageUpdater != null) {
			stdAppUsageUpdater.resetCountersAndAnalyticsForPeriod(UsageCounters.PeriodType.MONTH, true /*storage update*/);
		}

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Month Counters reset.");
	}

	/**
	 * Resets Plan counters to 0, then sets the counting start date to the current time.
	 */
	public void resetPlanCounters() {
		resetPlanCounters(true);
	}

	/**
	 * Resets Plan counters to 0, then sets the counting start date to the current time.
	 * @return total mobile traffic consumed during the plan, before resetting.
	 */
	public long resetPlanCounters(boolean updateStorage) {
		long oldTotal = mobileCtrs.rxPlan + mobileCtrs.txPlan;
		mobileCtrs.txPlan = roamingCtrs.txPlan = wifiCtrs.txPlan = 0;
		mobileCtrs.rxPlan = roamingCtrs.rxPlan = wifiCtrs.rxPlan = 0;

		planStartCountingDateMs = System.currentTimeMillis();

		if (updateStorage)
			storeCounterValues();

		if (stdAppUsageUpdater != null) {
			stdAppUsageUpdater.resetCountersAndAnalyticsForPeriod(UsageCounters.PeriodType.PLAN, true /*storage update*/);
		}

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Plan counters reset.");

		return oldTotal;
	}

	/**
	 * Writes the whole counter set with a synchronous commit, then pushes the current values into
	 * the day, plan, week and month histories. The roaming baselines are not stored, because
	 * loadCounterValues copies them from the mobile ones. The mobile timestamp is stored as the
	 * shared last-update time.
	 */
	public void storeCounterValues() {
		SharedPreferences.Editor editor = storage.edit();
		// Mobile
		editor.putLong(K_RX_PLAN, mobileCtrs.rxPlan);
		editor.putLong(K_TX_PLAN, mobileCtrs.txPlan);

		editor.putLong(K_RX_DAY, mobileCtrs.rxDay);
		editor.putLong(K_TX_DAY, mobileCtrs.txDay);

		editor.putLong(K_RX_WEEK, mobileCtrs.rxWeek);
		editor.putLong(K_TX_WEEK, mobileCtrs.txWeek);

		editor.putLong(K_RX_MONTH, mobileCtrs.rxMonth);
		editor.putLong(K_TX_MONTH, mobileCtrs.txMonth);

		editor.putLong(K_RX_LAST, mobileCtrs.rxLast);
		editor.putLong(K_TX_LAST, mobileCtrs.txLast);

		editor.putLong(K_RX_NS_DAY, mobileCtrs.rxNsDay);
		editor.putLong(K_TX_NS_DAY, mobileCtrs.txNsDay);

		// Wimax
		editor.putLong(K_RX_LAST_WIMAX, mobileCtrs.rxLastWimax);
		editor.putLong(K_TX_LAST_WIMAX, mobileCtrs.txLastWimax);

		editor.putLong(K_RX_NS_DAY_WIMAX, mobileCtrs.rxNsDayWimax);
		editor.putLong(K_TX_NS_DAY_WIMAX, mobileCtrs.txNsDayWimax);

		// Mobile and Wifi
		editor.putLong(K_PLAN_START_COUNTING_DATE_MS, planStartCountingDateMs);
		editor.putLong(K_LAST_TIME_UPDATED_MS, mobileCtrs.lastTimeUpdatedMs);

		// Mobile roaming
		editor.putLong(K_RX_PLAN_ROAMING, roamingCtrs.rxPlan);
		editor.putLong(K_TX_PLAN_ROAMING, roamingCtrs.txPlan);

		editor.putLong(K_RX_DAY_ROAMING, roamingCtrs.rxDay);
		editor.putLong(K_TX_DAY_ROAMING, roamingCtrs.txDay);

		editor.putLong(K_RX_WEEK_ROAMING, roamingCtrs.rxWeek);
		editor.putLong(K_TX_WEEK_ROAMING, roamingCtrs.txWeek);

		editor.putLong(K_RX_MONTH_ROAMING, roamingCtrs.rxMonth);
		editor.putLong(K_TX_MONTH_ROAMING, roamingCtrs.txMonth);

		// Wifi
		editor.putLong(K_RX_PLAN_WIFI, wifiCtrs.rxPlan);
		editor.putLong(K_TX_PLAN_WIFI, wifiCtrs.txPlan);

		editor.putLong(K_RX_DAY_WIFI, wifiCtrs.rxDay);
		editor.putLong(K_TX_DAY_WIFI, wifiCtrs.txDay);

		editor.putLong(K_RX_WEEK_WIFI, wifiCtrs.rxWeek);
		editor.putLong(K_TX_WEEK_WIFI, wifiCtrs.txWeek);

		editor.putLong(K_RX_MONTH_WIFI, wifiCtrs.rxMonth);
		editor.putLong(K_TX_MONTH_WIFI, wifiCtrs.txMonth);

		editor.putLong(K_RX_LAST_WIFI, wifiCtrs.rxLast);
		editor.putLong(K_TX_LAST_WIFI, wifiCtrs.txLast);

		editor.putLong(K_RX_NS_DAY_WIFI, wifiCtrs.rxNsDay);
		editor.putLong(K_TX_NS_DAY_WIFI, wifiCtrs.txNsDay);

		editor.commit();

		dayCountersHistory.storeTodaysCounters(
				mobileCtrs.rxDay, mobileCtrs.txDay, wifiCtrs.rxDay, wifiCtrs.txDay,
				roamingCtrs.rxDay, roamingCtrs.txDay);

		// Plan history depends on the plan start date, so it is recorded only once initial setup
		// has completed.
		if (settingsMgr.wasInitialSetupCompleted())
			planCountersHistory.storeCurrentPeriodHistoryCounters(
					mobileCtrs.rxPlan, mobileCtrs.txPlan, wifiCtrs.rxPlan, wifiCtrs.txPlan,
					roamingCtrs.rxPlan, roamingCtrs.txPlan);

		weekCountersHistory.storeWeeksCounters(
			mobileCtrs.rxWeek, mobileCtrs.txWeek, wifiCtrs.rxWeek, wifiCtrs.txWeek,
			roamingCtrs.rxWeek, roamingCtrs.txWeek);

		monthCountersHistory.storeMonthsCounters(
			mobileCtrs.rxMonth, mobileCtrs.txMonth, wifiCtrs.rxMonth, wifiCtrs.txMonth,
			roamingCtrs.rxMonth, roamingCtrs.txMonth);

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "Saved counter values to storage");
	}

	public Calendar getPlanStartDate() {
		// Comes from the plan history's period logic, not from planStartCountingDateMs.
		return planCountersHistory.getCurrentPeriodStartDate();
	}

	public long getLastTimeUpdatedMs() {
		return mobileCtrs.lastTimeUpdatedMs;
	}

	public long getPlanStartCountingDateMs() {
		return planStartCountingDateMs;
	}

	public void setMobilePlanCounters(long rxPlan, long txPlan) {
		// Setting plan counters this way also restarts the plan counting date at the current time.
		setMobilePlanCounters(rxPlan, txPlan, System.currentTimeMillis());
	}

	/**
	 * Memory and storage are updated together and committed at once; histories are only refreshed
	 * by the next storeCounterValues.
	 */
	public void setMobilePlanCounters(long rxPlan, long txPlan,
			long planStartCountingDateMs) {
		final SharedPreferences.Editor editor = storage.edit();

		mobileCtrs.rxPlan = rxPlan;
		editor.putLong(K_RX_PLAN, rxPlan);
		mobileCtrs.txPlan = txPlan;
		editor.putLong(K_TX_PLAN, txPlan);

		this.planStartCountingDateMs = planStartCountingDateMs;
		editor.putLong(K_PLAN_START_COUNTING_DATE_MS, planStartCountingDateMs);

		editor.commit();

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Mobile plan counters set.");
	}

	public void setPlanStartCountingDateMs(long planStartCountingDateMs) {
		// Memory only; persisted by the next storeCounterValues or setMobilePlanCounters.
		this.planStartCountingDateMs = planStartCountingDateMs;
	}

	/**
	 * A user-set day value also raises the no-adjust flag; otherwise the next NetworkStats
	 * catch-up would raise the day counter back to the NetworkStats total.
	 * resetAllNSDoNotAdjustDayCounterFlags clears the flag.
	 */
	public void setMobileDayCounters(long rxDay, long txDay) {
		final SharedPreferences.Editor editor = storage.edit();

		mobileCtrs.rxDay = rxDay;
		editor.putLong(K_RX_DAY, rxDay);
		mobileCtrs.txDay = txDay;
		editor.putLong(K_TX_DAY, txDay);

		editor.commit();

		// User operation: also set "no NS adjust" flag
		setNSDoNotAdjustDayCounterFlag(K_NS_DO_NOT_ADJUST_MOBILE_DAY_COUNTER, true);

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Mobile Day counters set.");
	}

	public void setMobileWeekCounters(long rxWeek, long txWeek) {
		final SharedPreferences.Editor editor = storage.edit();

		mobileCtrs.rxWeek = rxWeek;
		editor.putLong(K_RX_WEEK, rxWeek);
		mobileCtrs.txWeek = txWeek;
		editor.putLong(K_TX_WEEK, txWeek);

		editor.commit();

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Week mobile counters set.");
	}

	public void setMobileMonthCounters(long rxMonth, long txMonth) {
		final SharedPreferences.Editor editor = storage.edit();

		mobileCtrs.rxMonth = rxMonth;
		editor.putLong(K_RX_MONTH, rxMonth);
		mobileCtrs.txMonth = txMonth;
		editor.putLong(K_TX_MONTH, txMonth);

		editor.commit();

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Month mobile counters set.");
	}

	public void setRoamingPlanCounters(long rxPlan, long txPlan) {
		final SharedPreferences.Editor editor = storage.edit();

		roamingCtrs.rxPlan = rxPlan;
		editor.putLong(K_RX_PLAN_ROAMING, rxPlan);
		roamingCtrs.txPlan = txPlan;
		editor.putLong(K_TX_PLAN_ROAMING, txPlan);

		editor.commit();

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Roaming plan counters set.");
	}

	/**
	 * Raises the mobile flag, because the mobile catch-up compares NetworkStats against the local
	 * and roaming day counters combined.
	 */
	public void setRoamingDayCounters(long rxDay, long txDay) {
		final SharedPreferences.Editor editor = storage.edit();

		roamingCtrs.rxDay = rxDay;
		editor.putLong(K_RX_DAY_ROAMING, rxDay);
		roamingCtrs.txDay = txDay;
		editor.putLong(K_TX_DAY_ROAMING, txDay);

		editor.commit();

		// User operation: also set "no NS adjust" flag
		setNSDoNotAdjustDayCounterFlag(K_NS_DO_NOT_ADJUST_MOBILE_DAY_COUNTER, true);

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Roaming Day counters set.");
	}

	public void setRoamingWeekCounters(long rxWeek, long txWeek) {
		final SharedPreferences.Editor editor = storage.edit();

		roamingCtrs.rxWeek = rxWeek;
		editor.putLong(K_RX_WEEK_ROAMING, rxWeek);
		roamingCtrs.txWeek = txWeek;
		editor.putLong(K_TX_WEEK_ROAMING, txWeek);

		editor.commit();

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Roaming Week counters set.");
	}

	public void setRoamingMonthCounters(long rxMonth, long txMonth) {
		final SharedPreferences.Editor editor = storage.edit();

		roamingCtrs.rxMonth = rxMonth;
		editor.putLong(K_RX_MONTH_ROAMING, rxMonth);
		roamingCtrs.txMonth = txMonth;
		editor.putLong(K_TX_MONTH_ROAMING, txMonth);

		editor.commit();

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Month roaming counters set.");
	}

	public void setWifiPlanCounters(long rxPlan, long txPlan) {
		final SharedPreferences.Editor editor = storage.edit();

		wifiCtrs.rxPlan = rxPlan;
		editor.putLong(K_RX_PLAN_WIFI, rxPlan);
		wifiCtrs.txPlan = txPlan;
		editor.putLong(K_TX_PLAN_WIFI, txPlan);

		editor.commit();

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Wifi plan counters set.");
	}

	/**
	 * Raises the Wi-Fi flag, which stops the Wi-Fi catch-up in updateWifiTraffic.
	 */
	public void setWifiDayCounters(long rxDay, long txDay) {
		final SharedPreferences.Editor editor = storage.edit();

		wifiCtrs.rxDay = rxDay;
		editor.putLong(K_RX_DAY_WIFI, rxDay);
		wifiCtrs.txDay = txDay;
		editor.putLong(K_TX_DAY_WIFI, txDay);

		editor.commit();

		// User operation: also set "no NS adjust" flag
		setNSDoNotAdjustDayCounterFlag(K_NS_DO_NOT_ADJUST_WIFI_DAY_COUNTER, true);

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Wifi Day counters set.");
	}

	public void setWifiWeekCounters(long rxWeek, long txWeek) {
		final SharedPreferences.Editor editor = storage.edit();

		wifiCtrs.rxWeek = rxWeek;
		editor.putLong(K_RX_WEEK_WIFI, rxWeek);
		wifiCtrs.txWeek = txWeek;
		editor.putLong(K_TX_WEEK_WIFI, txWeek);

		editor.commit();

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Wifi Week counters set.");
	}

	public void setWifiMonthCounters(long rxMonth, long txMonth) {
		final SharedPreferences.Editor editor = storage.edit();

		wifiCtrs.rxMonth = rxMonth;
		editor.putLong(K_RX_MONTH_WIFI, rxMonth);
		wifiCtrs.txMonth = txMonth;
		editor.putLong(K_TX_MONTH_WIFI, txMonth);

		editor.commit();

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "-> Month wifi counters set.");
	}

	private void setNSDoNotAdjustDayCounterFlag(String prefKey, boolean flagValue) {
		TechParamsHelper.storeBooleanParam(context, prefKey, flagValue);
	}

	public boolean getNSDoNotAdjustDayCounterFlag(String prefKey) {
		// A missing parameter reads as false, so catch-up is on by default.
		return(TechParamsHelper.getBooleanParam(context,
				prefKey, false));
	}

	public void resetAllNSDoNotAdjustDayCounterFlags() {
		setNSDoNotAdjustDayCounterFlag(K_NS_DO_NOT_ADJUST_MOBILE_DAY_COUNTER, false);
		setNSDoNotAdjustDayCounterFlag(K_NS_DO_NOT_ADJUST_WIFI_DAY_COUNTER, false);
	}

	public UsageCounters getWifiCtrs() {
		// Returns the live object that updates and loads mutate. loadCounterValues can replace the
		// Wi-Fi object, so a reference kept by a caller may go stale.
		return wifiCtrs;
	}

	public MobileUsageCounters getMobileCtrs() {
		return mobileCtrs;
	}

	public UsageCounters getRoamingCtrs() {
		return roamingCtrs;
	}

	public SpeedMeter getSpeedMeter(UsageCounters.UsageType usageType) {
		// Relies on the constructor having filled every ordinal of UsageType.
		return speedMeters[usageType.ordinal()];
	}

	public TimeChangeDetector getTimeChangeDetector() {
		return timeChangeDetector;
	}

	/**
	 * Seeds the NsDay baselines with NetworkStats usage from the start of today until now. Any
	 * type whose query returns null, or the whole set when NetworkStats cannot currently be used,
	 * stays at -1 from the first line. Example: 40 MB of mobile NS usage by 14:00 sets
	 * rxNsDay+txNsDay to that, and the next update counts only what NetworkStats adds after it.
	 */
	public synchronized void initAllXxLastNsDay(boolean updateStorage) {
		initAllXxLastNsDayToUndetermined(); // start with these values

		if (AndroidNetworkStatsAdapter.canCurrentlyBeUsedOnThisDevice(context)) {

			long now = System.currentTimeMillis();
			long startTS = Util.getStartOfDayDateMs(now);
			// Capped at now, so the window covers today's usage so far; before the end of the day
			// this is simply now.
			long endTS = Math.min(now, Util.getEndOfDayDateMs(startTS));

			long[] traffic;
			traffic = androidNetworkStatsAdapter.getSummaryUsage(ConnectivityManager.TYPE_MOBILE,
					startTS, endTS); // no subscriberId on TYPE_MOBILE
			if (traffic != null) {
				mobileCtrs.rxNsDay = roamingCtrs.rxNsDay = traffic[0];
				mobileCtrs.txNsDay = roamingCtrs.txNsDay = traffic[1];
			}

			// WiMAX is queried only when it counts as mobile, matching the update path.
			if (isWimaxSupported && countWimaxAsMobile) {
				traffic = androidNetworkStatsAdapter.getSummaryUsage(ConnectivityManager.TYPE_WIMAX,
						startTS, endTS);
				if (traffic != null) {
					mobileCtrs.rxNsDayWimax = roamingCtrs.rxNsDayWimax = traffic[0];
					mobileCtrs.txNsDayWimax = roamingCtrs.txNsDayWimax = traffic[1];
				}
			}

			// The Wi-Fi query passes a null subscriber, unlike the mobile overload.
			traffic = androidNetworkStatsAdapter.getSummaryUsage(ConnectivityManager.TYPE_WIFI,
					null, startTS, endTS);
			if (traffic != null) {
				wifiCtrs.rxNsDay = traffic[0];
				wifiCtrs.txNsDay = traffic[1];
			}
		}

		if (updateStorage)
			storeAllXxLastNsDay();
	}

	private void initAllXxLastNsDayToZero() {
		// Initialize to zero all counters that are relative to current day (NS).
		// WiFi and mobile.
		initAllXxLastNsDay(0L);
	}

	/**
	 * -1 makes the next NetworkStats pass record a fresh baseline without counting any delta.
	 */
	private void initAllXxLastNsDayToUndetermined() {
		// Set to undetermined all counters that are relative to current day (NS).
		// WiFi and mobile.
		initAllXxLastNsDay(-1L);
	}

	private synchronized void initAllXxLastNsDay(long value) {
		mobileCtrs.rxNsDay = mobileCtrs.txNsDay =
			mobileCtrs.rxNsDayWimax = mobileCtrs.txNsDayWimax =
			roamingCtrs.rxNsDay = roamingCtrs.txNsDay =
			roamingCtrs.rxNsDayWimax = roamingCtrs.txNsDayWimax =
			wifiCtrs.rxNsDay = wifiCtrs.txNsDay = value;
	}

	/**
	 * Stores only the mobile and Wi-Fi NsDay keys; roaming takes the mobile values on load.
	 */
	private synchronized void storeAllXxLastNsDay() {
		final SharedPreferences.Editor editor = storage.edit();
		editor.putLong(K_RX_NS_DAY, mobileCtrs.rxNsDay);
		editor.putLong(K_TX_NS_DAY, mobileCtrs.txNsDay);
		editor.putLong(K_RX_NS_DAY_WIMAX, mobileCtrs.rxNsDayWimax);
		editor.putLong(K_TX_NS_DAY_WIMAX, mobileCtrs.txNsDayWimax);
		editor.putLong(K_RX_NS_DAY_WIFI, wifiCtrs.rxNsDay);
		editor.putLong(K_TX_NS_DAY_WIFI, wifiCtrs.txNsDay);
		editor.commit();
	}

	public static boolean isConnectedToMobileNetwork(NetMonitorService.MobileConnectionState mobileNetworkState) {
		// True only for the two CONNECTED_* states.
		return mobileNetworkState == NetMonitorService.MobileConnectionState.CONNECTED_ROAMING
				|| mobileNetworkState == NetMonitorService.MobileConnectionState.CONNECTED_LOCAL;
	}

	public boolean isConnectedToMobileNetwork() {
		return isConnectedToMobileNetwork(getMobileNetworkState());
	}

	public static boolean isRoamingOnMobileNetwork(NetMonitorService.MobileConnectionState mobileNetworkState) {
		return mobileNetworkState == NetMonitorService.MobileConnectionState.CONNECTED_ROAMING;
	}

	public boolean isRoamingOnMobileNetwork() {
		return isRoamingOnMobileNetwork(getMobileNetworkState());
	}

	/**
	 * Looks only at the active default network. Mobile types, or WiMAX when counted as mobile,
	 * give LOCAL or ROAMING from NetworkInfo.isRoaming. Any other active network, a disconnected
	 * one, or a query failure gives NOT_CONNECTED.
	 */
	public NetMonitorService.MobileConnectionState getMobileNetworkState() {
		NetworkInfo activeInfo;

		try {
			activeInfo = cxMgr.getActiveNetworkInfo();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.ERROR))
				Log.e(TAG, String.format("ConnectivityManager.getActiveNetworkInfo() error: %s", e));
			LogUtils.error(context, "NetworkMonitor.getMobileNetworkState", e);
			// Return null and thus NOT_CONNECTED
			activeInfo = null;
		}

		NetMonitorService.MobileConnectionState state = NetMonitorService.MobileConnectionState.NOT_CONNECTED; // default

		// No active network is normally NOT_CONNECTED; the emulator case is the only exception.
		if (activeInfo == null) {
			// On emulator, assume that connection is active if roaming
			// is considered on.
			if (Constants.hostDevice instanceof AndroidEmulator && NetHelper.isRoaming(context))
				state = NetMonitorService.MobileConnectionState.CONNECTED_ROAMING;
		} else {
			// A default network is already registered and available
			if (activeInfo.isConnected()){
				int type = activeInfo.getType();
				if (NetHelper.isNetworkTypeMobile(type) ||
					type == ConnectivityManager.TYPE_WIMAX && countWimaxAsMobile) {
					if (activeInfo.isRoaming())
						state = NetMonitorService.MobileConnectionState.CONNECTED_ROAMING;
					else
						state = NetMonitorService.MobileConnectionState.CONNECTED_LOCAL;
				}
			}
		}
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, String.format("getMobileNetworkState -> %s (active network=%s)", state, activeInfo != null ? activeInfo.getTypeName() : "null"));
		}
		return state;
	}

	/**
	 * Initializes the last xx counter from current operator network interface or Android traffic counting bindings.
	 * Sets them to undetermined if not connected to internet via mobile.
	 */
	public synchronized void initMobileRxLastTxLast() {
		MobileTrafficNumbersResult result = getCurrentMobileTrafficNumbers();
		if (!result.rxTxLastInitialized) {
			long[] currentBytes = result.trafficNumbers;
			if (currentBytes != null && !NetHelper.isConnectedToInternetViaMobile(context))
				currentBytes = null; // -> "not connected"
			initMobileRxLastTxLast(currentBytes);
		}
	}

	/**
	 * Initializes the last xx counter from the given rx and tx byte numbers,
	 * or to undetermined if null.
	 * @param currentBytes
	 */
	public synchronized void initMobileRxLastTxLast(long[] currentBytes) {
		// Written to both mobile and roaming sets and committed at once; the NsDay baselines are
		// untouched.
		if (currentBytes != null) {
			mobileCtrs.rxLast = roamingCtrs.rxLast = currentBytes[0];
			mobileCtrs.txLast = roamingCtrs.txLast = currentBytes[1];
		} else {
			mobileCtrs.txLast = mobileCtrs.rxLast =
				roamingCtrs.txLast = roamingCtrs.rxLast = -1;
		}

		final SharedPreferences.Editor editor = storage.edit();
		editor.putLong(K_RX_LAST, mobileCtrs.rxLast);
		editor.putLong(K_TX_LAST, mobileCtrs.txLast);
		editor.commit();
	}

	/**
	 * Initializes the last xx counter from current Wimax network interface.
	 */
	public synchronized void initWimaxRxLastTxLast() {
		initWimaxRxLastTxLast(getCurrentWimaxTrafficNumbers());
	}

	/**
	 * Initializes the last xx counter from the given rx and tx byte numbers.
	 */
	public synchronized void initWimaxRxLastTxLast(long[] currentBytes) {
		// Only mobileCtrs gets these values here; roamingCtrs picks them up on the next load or
		// WiMAX update. A null reading stores -1.
		if (currentBytes != null) {
			mobileCtrs.rxLastWimax = currentBytes[0];
			mobileCtrs.txLastWimax = currentBytes[1];
		} else {
			mobileCtrs.txLastWimax = mobileCtrs.rxLastWimax = -1;
		}

		final SharedPreferences.Editor editor = storage.edit();
		editor.putLong(K_RX_LAST_WIMAX, mobileCtrs.rxLastWimax);
		editor.putLong(K_TX_LAST_WIMAX, mobileCtrs.txLastWimax);
		editor.commit();
	}

	/**
	 * Initializes the last xx counter from current Wifi network interface.
	 */
	public synchronized void initWifiRxLastTxLast() {
		initWifiRxLastTxLast(getCurrentWifiTrafficNumbers());
	}

	/**
	 * Initializes the last xx counter from the given rx and tx byte numbers.
	 */
	public synchronized void initWifiRxLastTxLast(long[] currentBytes) {
		// A null reading, such as an unknown interface or zero traffic, stores -1 for both
		// directions.
		if (currentBytes != null) {
			wifiCtrs.rxLast = currentBytes[0];
			wifiCtrs.txLast = currentBytes[1];
		} else {
			wifiCtrs.txLast = wifiCtrs.rxLast = -1;
		}

		final SharedPreferences.Editor editor = storage.edit();
		editor.putLong(K_RX_LAST_WIFI, wifiCtrs.rxLast);
		editor.putLong(K_TX_LAST_WIFI, wifiCtrs.txLast);
		editor.commit();
	}

	/**
	 * Returns mobile interface byte counter numbers, via TrafficStats if it is to be used,
	 * or via network interface file readings otherwise.
	 * If the counting method changed since the last call, rxLast and txLast are initialized.
	 * @return the traffic numbers ([rxBytes, txBytes] or null if not available) and
	 * whether rxLast/txLast were initialized.
	 */
	public synchronized MobileTrafficNumbersResult getCurrentMobileTrafficNumbers() {
		boolean rxTxLastInitialized = false;
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "Getting traffic info for mobile interface");
		long[] trafficNumbers;
		boolean useTrafficStats = useTrafficStatsFunctions(context);
		trafficNumbers = doGetCurrentMobileTrafficNumbers(useTrafficStats);
		if (currentUseTrafficStats != null && useTrafficStats != currentUseTrafficStats)
			rxTxLastInitialized = true;

		if (rxTxLastInitialized) {
			long[] initTrafficNumbers;
			if (NetHelper.isConnectedToInternetViaMobile(context))
				initTrafficNumbers = trafficNumbers;
			else
				initTrafficNumbers = null; /* null means "init xxLast to undetermined" */
			initMobileRxLastTxLast(initTrafficNumbers);
		}
		// Recorded after the comparison, so the next call compares against this call's method.
		currentUseTrafficStats = useTrafficStats;
		return new MobileTrafficNumbersResult(trafficNumbers, rxTxLastInitialized);
	}

	/**
	 * TrafficStats readings come through reflection and are rejected on UNSUPPORTED; the file path
	 * needs a known interface name. Both end in adjustTrafficNumbers, so the result is null or two
	 * non-negative values, not both zero.
	 */
	private long[] doGetCurrentMobileTrafficNumbers(boolean useTrafficStats) {
		long[] trafficNumbers = null;
		long rxBytes, txBytes;

		if (useTrafficStats) {
			try {
				rxBytes = (Long)getMobileRxBytes.invoke(null);
				txBytes = (Long)getMobileTxBytes.invoke(null);
			} catch (Exception e) {
				Log.e(TAG, String.format("Can't invoke TrafficStats methods: %s", e));
				return null;
			}
			if (rxBytes == UNSUPPORTED || txBytes == UNSUPPORTED) {
				Log.e(TAG, "TrafficStats methods return UNSUPPORTED");
				return null;
			}
		} else {
			String baseIface = NetHelper.getMobileNetworkInterfaceName(context);
			if (baseIface == null)
				return null;

			trafficNumbers = NetHelper.getInterfaceTrafficNumbersFromAndroidPseudoFiles(baseIface);
			if (trafficNumbers == null)
				return null;

			rxBytes = trafficNumbers[0];
			txBytes = trafficNumbers[1];
		}

		return adjustTrafficNumbers(rxBytes, txBytes);
	}

	private long[] adjustTrafficNumbers(long[] trafficNumbers) {
		if (trafficNumbers != null)
			return(adjustTrafficNumbers(trafficNumbers[0], trafficNumbers[1]));
		else
			return(null);
	}

	/**
	 * @param rxBytes must be >= 0 else returns null straight away
	 * @param txBytes must be >= 0 else returns null straight away
	 * @return [rxBytes, txBytes] or null if both rxBytes and txBytes == 0
	 */
	private long[] adjustTrafficNumbers(long rxBytes, long txBytes) {
		if ((rxBytes == 0 && txBytes == 0)
				|| rxBytes < 0 || txBytes < 0)
			return null;

		long[] trafficNumbers = { rxBytes, txBytes };
		return trafficNumbers;
	}

	/**
	 * Returns Wifi interface byte counter numbers from Android network interface files.
	 * @return [rxBytes, txBytes], or null if the interface is unknown or the numbers are unavailable.
	 */
	public synchronized long[] getCurrentWifiTrafficNumbers() {
		long[] numbers = null;

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "Getting traffic numbers for Wifi interface");

		String iface = NetHelper.getWifiNetworkInterfaceName(context);
		if (iface != null) {
			numbers = NetHelper.getInterfaceTrafficNumbersFromAndroidPseudoFiles(iface);
			numbers = adjustTrafficNumbers(numbers);
		}
		return numbers;
	}

	/**
	 * Returns Wimax interface byte counter numbers from Android network interface files.
	 * @return [rxBytes, txBytes], or null if the interface is unknown or the numbers are unavailable.
	 */
	public synchronized long[] getCurrentWimaxTrafficNumbers() {
		long[] numbers = null;

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "Getting traffic numbers for WIMAX interface");

		String iface = NetHelper.getWimaxNetworkInterfaceName(context);
		if (iface != null) {
			numbers = NetHelper.getInterfaceTrafficNumbersFromAndroidPseudoFiles(iface);
			numbers = adjustTrafficNumbers(numbers);
		}
		return numbers;
	}

	/**
	 * Updates the Wifi, mobile and roaming traffic counters including the speed counters,
	 * stores them, updates the speed meters and notifies the data usage listeners.
	 */
	public UpdateTrafficInfo updateTraffic(NetMonitorService.TrafficUpdateCause evtCause,
			NetMonitorService.MobileConnectionState mobileNetworkState,
			NetMonitorService.MobileConnectionState prevMobileState) {

		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, String.format("updateTraffic called, reason: %s, curNetworkState: %s, prevNetworkState", evtCause, mobileNetworkState, prevMobileState));
		// Uptime is used only to measure how long this pass took.
		long time = SystemClock.uptimeMillis(); // excludes sleep

		timeChangeDetector.checkDayChange();

		long now = System.currentTimeMillis();
		long lastTimeUpdated = getLastTimeUpdatedMs();
		// On the very first update there is no stored time, so the interval used in logs is 0.
		if (lastTimeUpdated == -1)
			lastTimeUpdated = now;
		boolean isRoaming = NetHelper.isRoaming(context);

		boolean usingTrafficStatsMethods = useTrafficStatsFunctions(context);
		boolean usingNetworkStatsMethods = useNetworkStatsFunctions(context);
		// Wi-Fi uses NetworkStats only when it is usable at all and available for the Wi-Fi type.
		// Interface readings are treated as the primary method only when neither NetworkStats nor
		// TrafficStats applies.
		boolean useNS = usingNetworkStatsMethods && androidNetworkStatsAdapter.isAvailableOnThisDevice(context, ConnectivityManager.TYPE_WIFI);
		boolean readInterface = !useNS && !usingTrafficStatsMethods;

		// --------------------------------------------
		// Wifi traffic
		// --------------------------------------------
		boolean asMobilePrefEnabled = readInterface
				&& NetHelper.isConnectedToInternetViaWifi(context)
				&& NetHelper.isTetheringViaUsb(context)
				&& NetHelper.isTetheringViaBluetooth(context)
				&& appUsageUpdater != null;
		long[] usbTetheredDeltas = new long[] { 0, 0};
		if (asMobilePrefEnabled) {
			usbTetheredDeltas = appUsageUpdater.getUsbTetheredDeltaUsage(true);
		}
		long[] currentBytes = updateWifiTraffic(useNS, usbTetheredDeltas,
				readInterface, now, lastTimeUpdated);
		long[] adjWifiCurBytes = new long[2]; // tethered deltas from the Wifi update, added to mobile
		adjWifiCurBytes[0] = currentBytes[4];
		adjWifiCurBytes[1] = currentBytes[5];

		// --------------------------------------------
		// Mobile traffic
		// --------------------------------------------
		asMobilePrefEnabled = readInterface
				&& NetHelper.isConnectedToInternetViaMobile(context)
				&& NetHelper.isTetheringViaUsb(context)
				&& NetHelper.isTetheringViaBluetooth(context)
				&& appUsageUpdater != null;
		// Same conditions but over mobile; these deltas are added to the Wi-Fi tethered ones
		// before the mobile update.
		if (asMobilePrefEnabled) {
			long[] usbTetheredDeltasMobile = appUsageUpdater.getUsbTetheredDeltaUsage(true);
			adjWifiCurBytes[0] += usbTetheredDeltasMobile[0];
			adjWifiCurBytes[1] += usbTetheredDeltasMobile[1];
		}

		// Mobile
		long[] mobileBytes = updateMobileTraffic(
				usingNetworkStatsMethods, adjWifiCurBytes, now, lastTimeUpdated, isRoaming);

		storeCounterValues();

		long mobileRxDelta, mobileTxDelta;
		long roamingRxDelta = 0, roamingTxDelta = 0;
		// The deltas returned by updateMobileTraffic were already added to the roaming or local
		// set chosen by the same isRoaming value, and they are reported under that type.
		if (isRoaming) {
			mobileRxDelta = mobileTxDelta = 0;
			roamingRxDelta = mobileBytes[0];
			roamingTxDelta = mobileBytes[1];
		} else {
			mobileRxDelta = mobileBytes[0];
			mobileTxDelta = mobileBytes[1];
		}

		// Index 4 of the mobile result is the plan start date. The Wi-Fi entries are its deltas
		// and plan totals, and the plan values are read after both updates.
		UpdateTrafficInfo updateTrafficInfo = new UpdateTrafficInfo(now, lastTimeUpdated,
				mobileRxDelta, mobileTxDelta, mobileCtrs.rxPlan, mobileCtrs.txPlan, mobileBytes[4],
				currentBytes[0], currentBytes[1], currentBytes[2], currentBytes[3],
				roamingRxDelta, roamingTxDelta, roamingCtrs.rxPlan, roamingCtrs.txPlan);

		// Speeds were recomputed inside the two update methods; each meter records them with this
		// pass's time.
		SpeedMeter speedMeter = getSpeedMeter(UsageCounters.UsageType.LOCAL);
		speedMeter.addMeasurement(mobileCtrs.rxSpeed, mobileCtrs.txSpeed, now);

		speedMeter = getSpeedMeter(UsageCounters.UsageType.WIFI);
		speedMeter.addMeasurement(wifiCtrs.rxSpeed, wifiCtrs.txSpeed, now);

		speedMeter = getSpeedMeter(UsageCounters.UsageType.ROAMING);
		speedMeter.addMeasurement(roamingCtrs.rxSpeed, roamingCtrs.txSpeed, now);

		boolean hasGarbageCollectedListeners = false;
		// Listeners are called while the list is locked; purgeDataUsageListeners locks the same
		// object, which Java allows re-entrantly. A listener that throws is logged and the others
		// are still notified.
		synchronized (dataUsageListeners) {
			for (WeakReference<DataUsageListener> wrDataUsageListener : dataUsageListeners) {
				DataUsageListener listener = wrDataUsageListener.get();
				if (listener == null) {
					hasGarbageCollectedListeners = true;
				} else {
					try {
						listener.onUsageUpdated(UsageCounters.UsageType.ROAMING,
								roamingRxDelta, roamingTxDelta);
						listener.onUsageUpdated(UsageCounters.UsageType.LOCAL,
								mobileRxDelta, mobileTxDelta);
						listener.onUsageUpdated(UsageCounters.UsageType.WIFI,
								currentBytes[0], currentBytes[1]);
					} catch (Exception e) {
						if (Log.isLoggable(TAG, Log.DEBUG))
							Log.d(TAG, "Unable to invoke data usage listener onUsageUpdated() => ignored.");
						LogUtils.error(context, "NetworkMonitor.updateTraffic", e);
					}
				}
			}
			if (hasGarbageCollectedListeners) {
				purgeDataUsageListeners();
			}
		}

		// The NetworkStats adapter is passed only when NetworkStats is in use, so the app updater
		// gets null otherwise.
		if (appUsageUpdater != null) {
			appUsageUpdater.updateUsages(
				usingNetworkStatsMethods ? androidNetworkStatsAdapter : null, isWimaxSupported
						&& countWimaxAsMobile, mobileNetworkState, prevMobileState, updateTrafficInfo,
				countRoamingAsMobile, true);
		}

		time = SystemClock.uptimeMillis() - time;
		if (Log.isLoggable(TAG, Log.INFO))
			Log.i(TAG, String.format("updateTraffic completed in %d ms", time));

		return updateTrafficInfo;
	}

	/**
	 * Updates the Mobile Local or Roaming counters (including Wimax if counted as mobile).
	 *
	 * @param useNetworkStatsAsPrimary
	 *        If true and available, the NetworkStats API is used to compute the deltas.
	 * @param usbTetheredDeltas
	 *        [rxDelta, txDelta] of tethered usage
	 * @param currentTime
	 *        time when counting started
	 * @param lastTimeUpdated
	 *        time when last counting was done
	 * @param isRoaming
	 *        true to update the roaming counters, false for the local ones
	 * @return
	 *        [rxDelta, txDelta, rxPlan, txPlan, planStartCountingDateMs]
	 */
	private long[] updateMobileTraffic(
			boolean useNetworkStatsAsPrimary, long[] usbTetheredDeltas, long currentTime, long lastTimeUpdated, boolean isRoaming) {
		MobileUsageCounters ctrs = isRoaming ? roamingCtrs : mobileCtrs;

		// Takes the baselines of the selected set; for mobile and roaming these are mirrored, so
		// the choice of set does not change the baseline.
		long[] bytes = getCurrentMobileTrafficNumbers().trafficNumbers;

		long rxDelta, txDelta;
		TrafficCountingLogger.CountingRecord curRecord;

		if (bytes != null) {
			long rxBytes = bytes[0];
			long txBytes = bytes[1];

			long rxBytesOld = NetHelper.adjustLastCtrValueIfNeeded(rxBytes, ctrs.rxLast);
			long txBytesOld = NetHelper.adjustLastCtrValueIfNeeded(txBytes, ctrs.txLast);

			boolean connectedOnMobile = NetHelper.isConnectedToInternetViaMobile(context);

			// Don't count bytes going through a VPN when not connected via mobile
			boolean countBytes = !(isVpnActive() && !connectedOnMobile);
			// Example: rxLast 10,000, reading 12,500 gives rxDelta 2,500, assuming the adjustment
			// left the baseline as is.
			if (countBytes) {
				rxDelta = rxBytes - rxBytesOld;
				txDelta = txBytes - txBytesOld;
			} else {
				rxDelta = txDelta = 0;
			}

			curRecord = mobileCountingLogger != null
					? mobileCountingLogger.getRecord(context, rxBytes, txBytes, ctrs.rxLast, ctrs.txLast, rxDelta + txDelta)
					: null;

			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, String.format("Mobile deltas (OLD method): rx=%d tx=%d", rxDelta, txDelta));

			// Example: after a boot reset, a first reading of 100,000 + 50,000 = 150,000 bytes is
			// below 256,000, so the baseline is seeded at 0 and those bytes are counted on the
			// next update. A larger first reading seeds the baseline at the reading itself.
			boolean ignoreBytesSinceBoot = useMaxBytesBetweenBootAndFirstReading
					&& rxBytes + txBytes < MAX_BYTES_BETWEEN_BOOT_AND_FIRST_READING;

			boolean connectedNow = NetHelper.isConnectedToInternetViaMobile(context);

			// Check for counters drop then increase, and update rxLast & txLast accordingly
			boolean dropIncreaseDetected = false;
			// A reading at or above the baseline advances it. A lower reading keeps the old
			// baseline unless it climbs above the previous connected reading. Example: baseline
			// 1,000, readings 300 then 500; at 500 the baseline becomes 300, so later deltas count
			// from 300.
			if (ctrs.rxLast != -1) {
				if (rxBytes >= ctrs.rxLast) {
					ctrs.rxLast = rxBytes;
				} else if (rxBytesPrev != -1 && connectedNow && rxBytes > rxBytesPrev) {
					ctrs.rxLast = rxBytesPrev;
					dropIncreaseDetected = true;
				}
			} else if (connectedNow) {
				ctrs.rxLast = ignoreBytesSinceBoot ? 0 : rxBytes;
			}
			if (ctrs.txLast != -1) {
				if (txBytes >= ctrs.txLast) {
					ctrs.txLast = txBytes;
				} else if (txBytesPrev != -1 && connectedNow && txBytes > txBytesPrev) {
					ctrs.txLast = txBytesPrev;
					dropIncreaseDetected = true;
				}
			} else if (connectedNow) {
				ctrs.txLast = ignoreBytesSinceBoot ? 0 : txBytes;
			}
			// Whichever set was updated, both receive the same baselines so that a switch into or
			// out of roaming does not lose or double bytes.
			mobileCtrs.rxLast = roamingCtrs.rxLast = ctrs.rxLast;
			mobileCtrs.txLast = roamingCtrs.txLast = ctrs.txLast;

			// The previous reading moves only while connected, so readings taken while
			// disconnected do not count as the "drop".
			if (connectedNow) {
				rxBytesPrev = rxBytes;
				txBytesPrev = txBytes;
			}

			if (dropIncreaseDetected && Log.isLoggable(TAG, Log.WARN))
				Log.w(TAG, "Mobile counters DROP-INCREASE pattern detected - resuming counting from there.");

			// Once both baselines are determined the boot cap no longer applies.
			if (useMaxBytesBetweenBootAndFirstReading && ctrs.rxLast != -1 && ctrs.txLast != -1)
				useMaxBytesBetweenBootAndFirstReading = false;

		} else {
			// Can't get traffic from current interface => don't update traffic count.
			if (mobileCountingLogger != null)
				curRecord = mobileCountingLogger.getRecord(context, -2, -2, ctrs.rxLast, ctrs.txLast, 0);
			else
				curRecord = null;
			rxDelta = 0;
			txDelta = 0;
		}

		boolean doNetworkStats = useNetworkStatsAsPrimary
				&& androidNetworkStatsAdapter.isAvailableOnThisDevice(context, ConnectivityManager.TYPE_MOBILE);

		boolean nsDeltasComputed;
		long startTS, endTS;
		long rxDayNS, txDayNS;
		TrafficCountingLogger.CountingRecord nsRecord;

		if (doNetworkStats) {
			startTS = Util.getStartOfDayDateMs(currentTime);
			endTS = Math.min(currentTime, Util.getEndOfDayDateMs(startTS));
			long[] traffic = androidNetworkStatsAdapter.getSummaryUsage(ConnectivityManager.TYPE_MOBILE,
					startTS, endTS); // no subscriberId on TYPE_MOBILE
			if (traffic != null) {
				rxDayNS = traffic[0];
				txDayNS = traffic[1];
				// An existing day baseline makes the NetworkStats delta replace the interface
				// delta. Example: rxNsDay 2,000,000 and a new day total of 2,500,000 give rxDelta
				// 500,000. Without a baseline the interface delta stands and this total becomes
				// the baseline.
				if (ctrs.rxNsDay != -1) {
					rxDelta = rxDayNS - ctrs.rxNsDay;
					txDelta = txDayNS - ctrs.txNsDay;
					if (mobileCountingLogger != null)
						nsRecord = mobileCountingLogger.getRecord(context, rxDayNS, txDayNS, ctrs.rxNsDay, ctrs.txNsDay, rxDelta + txDelta);
					else
						nsRecord = null;
					nsDeltasComputed = true;
				} else {
					nsDeltasComputed = false;
					nsRecord = null;
				}
				mobileCtrs.rxNsDay = roamingCtrs.rxNsDay = rxDayNS;
				mobileCtrs.txNsDay = roamingCtrs.txNsDay = txDayNS;
				if (Log.isLoggable(TAG, Log.DEBUG))
					Log.d(TAG, String.format("Mobile deltas (NEW method, interval=%d ms)): rx=%d tx=%d [today: %s + %s = %s]", currentTime-lastTimeUpdated, rxDelta, txDelta,
							Util.humanizeBytesShort(rxDayNS), Util.humanizeBytes(txDayNS), Util.humanizeBytes(rxDayNS+txDayNS)));
			} else {
				if (mobileCountingLogger != null)
					mobileCountingLogger.record(context, "NetworkStats method call failure!");
				if (Log.isLoggable(TAG, Log.DEBUG))
					Log.d(TAG, String.format("Mobile deltas (NEW method, interval=%d ms): NetworkStats error", currentTime-lastTimeUpdated));
				txDayNS = 0;
				nsDeltasComputed = false;
				rxDayNS = 0;
				nsRecord = null;
			}
		} else {
			// Without NetworkStats the day baselines are made undetermined, so a later switch back
			// records a fresh baseline instead of counting the whole gap.
			if (ctrs.rxNsDay != -1) {
				roamingCtrs.txNsDay = roamingCtrs.rxNsDay = mobileCtrs.txNsDay = mobileCtrs.rxNsDay = -1;
			}
			txDayNS = 0;
			nsDeltasComputed = false;
			rxDayNS = 0;
			nsRecord = null;
			startTS = 0;
			endTS = 0;
		}

		long rxWimaxDelta, txWimaxDelta;
		long rxWimaxDayNS, txWimaxDayNS;
		if (isWimaxSupported && countWimaxAsMobile) {
			long[] wimaxBytes = getCurrentWimaxTrafficNumbers();
			if (wimaxBytes != null) {
				long rxBytesWimax = wimaxBytes[0];
				long txBytesWimax = wimaxBytes[1];

				long rxBytesOld = NetHelper.adjustLastCtrValueIfNeeded(rxBytesWimax, ctrs.rxLastWimax);
				long txBytesOld = NetHelper.adjustLastCtrValueIfNeeded(txBytesWimax, ctrs.txLastWimax);

				// A difference means the adjustment changed a WiMAX baseline; the delta is still
				// computed against the adjusted value.
				if (rxBytesOld != ctrs.rxLastWimax || txBytesOld != ctrs.txLastWimax) {
					Log.w(TAG, "updateMobileTraffic: had to adjust rxLastWimax and/or txLastWimax (WIMAX interface restarted?)");
				}

				// Same VPN rule as mobile, with WiMAX connectivity as the check.
				boolean countBytes = !(isVpnActive() && !NetHelper.isConnectedToInternetViaWimax(context));
				if (countBytes) {
					rxWimaxDelta = rxBytesWimax - rxBytesOld;
					txWimaxDelta = txBytesWimax - txBytesOld;
				} else {
					txWimaxDelta = 0;
					rxWimaxDelta = 0;
				}

				// The WiMAX baseline always advances to the current reading, in both sets.
				mobileCtrs.rxLastWimax = roamingCtrs.rxLastWimax = rxBytesWimax;
				mobileCtrs.txLastWimax = roamingCtrs.txLastWimax = txBytesWimax;
			} else {
				txWimaxDelta = 0;
				rxWimaxDelta = 0;
			}

			if (androidNetworkStatsAdapter.isAvailableOnThisDevice(context, ConnectivityManager.TYPE_WIMAX)) {
				long[] traffic = androidNetworkStatsAdapter.getSummaryUsage(ConnectivityManager.TYPE_WIMAX,
						startTS, endTS); // no subscriberId on TYPE_WIMAX
				if (traffic != null) {
					rxWimaxDayNS = traffic[0];
					txWimaxDayNS = traffic[1];
					// As for mobile, a known WiMAX day baseline makes the NetworkStats difference
					// replace the interface delta.
					if (ctrs.rxNsDayWimax != -1) {
						rxWimaxDelta = rxWimaxDayNS - ctrs.rxNsDayWimax;
						txWimaxDelta = txWimaxDayNS - ctrs.txNsDayWimax;
					}
					mobileCtrs.rxNsDayWimax = roamingCtrs.rxNsDayWimax = rxWimaxDayNS;
					mobileCtrs.txNsDayWimax = roamingCtrs.txNsDayWimax = txWimaxDayNS;
				} else {
					rxWimaxDayNS = 0;
					txWimaxDayNS = 0;
				}
			} else {
				if (ctrs.rxNsDayWimax != -1) {
					roamingCtrs.txNsDayWimax = roamingCtrs.rxNsDayWimax = mobileCtrs.txNsDayWimax = mobileCtrs.rxNsDayWimax = -1;
				}
				rxWimaxDayNS = 0;
				txWimaxDayNS = 0;
			}
		} else {
			txWimaxDelta = 0;
			rxWimaxDelta = 0;
			rxWimaxDayNS = 0;
			txWimaxDayNS = 0;
		}

		long totalDelta = rxDelta + txDelta;
		long rxUsbTethered, txUsbTethered;
		// Tethered bytes are considered only when NetworkStats is the mobile source.
		if (doNetworkStats) {
			rxUsbTethered = usbTetheredDeltas[0];
			txUsbTethered = usbTetheredDeltas[1];
		} else {
			rxUsbTethered = 0;
			txUsbTethered = 0;
		}
		long totalUsbTethered = rxUsbTethered + txUsbTethered;

		long rxTotalDelta;
		// Tethered bytes are added only when the NetworkStats total is under 90% of the tethered
		// total and mobile is connected. Example: NS delta 800, tethered 1,000; 800 < 900, so the
		// tethered bytes are added. An NS delta of 950 would leave them out.
		if (nsDeltasComputed && totalDelta < totalUsbTethered * 0.9
				&& NetHelper.isConnectedToInternetViaMobile(context)) {
			rxTotalDelta = rxDelta + rxUsbTethered + rxWimaxDelta;
			txDelta += txUsbTethered;
		} else {
			rxTotalDelta = rxDelta + rxWimaxDelta;
		}
		long txTotalDelta = txDelta + txWimaxDelta;

		// Catch up with the NetworkStats day usage if the day counters fell behind
		boolean doNotAdjust = getNSDoNotAdjustDayCounterFlag(K_NS_DO_NOT_ADJUST_MOBILE_DAY_COUNTER);
		if (nsDeltasComputed && !doNotAdjust) {
			if (rxTotalDelta >= 0) {
				long missing = rxDayNS + rxWimaxDayNS - (mobileCtrs.rxDay + roamingCtrs.rxDay + rxTotalDelta);
				if (missing > 0)
					rxTotalDelta += missing;
			}
			if (txTotalDelta >= 0) {
				long missing = txDayNS + txWimaxDayNS - (mobileCtrs.txDay + roamingCtrs.txDay + txTotalDelta);
				if (missing > 0)
					txTotalDelta += missing;
			}
		}

		// Zero or negative totals change nothing, so counters never decrease here.
		if (rxTotalDelta > 0) {
			ctrs.rxPlan += rxTotalDelta;
			ctrs.rxDay += rxTotalDelta;
			ctrs.rxWeek += rxTotalDelta;
			ctrs.rxMonth += rxTotalDelta;
			ctrs.rxSpeedUsage += rxTotalDelta;
		}
		if (txTotalDelta > 0) {
			ctrs.txPlan += txTotalDelta;
			ctrs.txDay += txTotalDelta;
			ctrs.txWeek += txTotalDelta;
			ctrs.txMonth += txTotalDelta;
			ctrs.txSpeedUsage += txTotalDelta;
		}

		// With no reading from either source the speed restarts. Otherwise, once 500 ms or more
		// have passed, speed = bytes * 1000 / elapsed ms. Example: 3,000 bytes over 1,500 ms give
		// 2,000 bytes/s.
		if (bytes == null && !doNetworkStats) {
			ctrs.resetSpeedCounters(currentTime);
		} else {
			long elapsedMs = currentTime - ctrs.speedStartCountingDateMs;
			if (elapsedMs >= SPEED_CALC_MIN_SAMPLING_TIME_MS) {
				ctrs.rxSpeed = ctrs.rxSpeedUsage * 1000 / elapsedMs;
				ctrs.txSpeed = ctrs.txSpeedUsage * 1000 / elapsedMs;
				ctrs.speedStartCountingDateMs = currentTime;
				ctrs.txSpeedUsage = ctrs.rxSpeedUsage = 0;
			}
		}

		// Both sets share one last-update time, matching the single stored timestamp.
		mobileCtrs.lastTimeUpdatedMs = roamingCtrs.lastTimeUpdatedMs = currentTime;

		// The NetworkStats record replaces the interface record whenever NetworkStats deltas were
		// computed.
		if (mobileCountingLogger != null) {
			if (nsDeltasComputed)
				curRecord = nsRecord;
			if (curRecord != null)
				mobileCountingLogger.record(context, curRecord);
		}

		// Index 4 carries the plan start date, which updateTraffic passes on as
		// startCountingDateMs.
		return new long[] { rxTotalDelta, txTotalDelta, ctrs.rxPlan, ctrs.txPlan, planStartCountingDateMs };
	}

	/**
	 * Updates the Wifi counters.
	 *
	 * @param useNetworkStats
	 *        true to compute the deltas with the NetworkStats API
	 * @param usbTetheredDeltas
	 *        [rxDelta, txDelta] of tethered usage
	 * @param readInterface
	 *        true if the interface reading method is used
	 * @param currentTime
	 *        time when counting started
	 * @param lastTimeUpdated
	 *        time when last counting was done
	 * @return
	 *        [rxDelta, txDelta, rxPlan, txPlan, tethered delta, tethered delta]
	 */
	private long[] updateWifiTraffic(boolean useNetworkStats, long[] usbTetheredDeltas, boolean readInterface,
			long currentTime, long lastTimeUpdated) {
		long[] bytes = getCurrentWifiTrafficNumbers();
		long rxDelta = 0;
		long rxBytes, txBytes, txDelta;

		if (bytes == null) {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "updateWifiTraffic: Unable to read from interface (absent?) => assume previous traffic unchanged.");
			// Without NetworkStats and without a reading nothing can be counted: speed restarts,
			// day baselines go undetermined and zeros are returned, while the xLast baselines are
			// kept.
			if (!useNetworkStats) {
				wifiCtrs.resetSpeedCounters(currentTime);
				wifiCtrs.txNsDay = wifiCtrs.rxNsDay = -1;
				return new long[] { 0, 0, wifiCtrs.rxPlan, wifiCtrs.txPlan, 0, 0 };
			}
			// In NetworkStats mode a missing interface reading still allows the NetworkStats
			// deltas below, starting from zero.
			txBytes = 0;
			txDelta = 0;
			rxBytes = 0;
		} else {
			rxBytes = bytes[0];
			txBytes = bytes[1];
			// Any adjustment of a baseline is logged, and the deltas are computed against the
			// adjusted value.
			long rxBytesOld = NetHelper.adjustLastCtrValueIfNeeded(rxBytes, wifiCtrs.rxLast);
			long txBytesOld = NetHelper.adjustLastCtrValueIfNeeded(txBytes, wifiCtrs.txLast);
			if (rxBytesOld != wifiCtrs.rxLast || txBytesOld != wifiCtrs.txLast) {
				Log.w(TAG, "updateWifiTraffic: had to adjust rxLastWifi and/or txLastWifi (Wifi interface restarted?)");
			}
			rxDelta = rxBytes - rxBytesOld;
			txDelta = txBytes - txBytesOld;
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, String.format("Wifi deltas (OLD method): rx=%d tx=%d", rxDelta, txDelta));
		}

		boolean nsDeltasComputed;
		TrafficCountingLogger.CountingRecord nsRecord;
		TrafficCountingLogger.CountingRecord curRecord;
		long txTetheredDelta;
		long rxTetheredDelta;

		if (useNetworkStats) {
			long startTS = Util.getStartOfDayDateMs(currentTime);
			long endTS = Math.min(currentTime, Util.getEndOfDayDateMs(currentTime));
			long[] traffic = androidNetworkStatsAdapter.getSummaryUsage(ConnectivityManager.TYPE_WIFI,
					null, startTS, endTS);
			if (traffic != null) {
				long rxDayNS = traffic[0];
				long txDayNS = traffic[1];
				// Example: rxNsDay 1,000,000 and a new day total of 1,300,000 give rxDelta
				// 300,000. If rxDay is 5,000,000 while the NS day total is 5,600,000, catch-up
				// adds the 300,000 still missing.
				if (wifiCtrs.rxNsDay != -1) {
					rxDelta = rxDayNS - wifiCtrs.rxNsDay;
					txDelta = txDayNS - wifiCtrs.txNsDay;
					if (wifiCountingLogger != null)
						nsRecord = wifiCountingLogger.getRecord(context, rxDayNS, txDayNS, wifiCtrs.rxNsDay, wifiCtrs.txNsDay, rxDelta + txDelta);
					else
						nsRecord = null;

					// Catch up with the NetworkStats day usage if the day counters fell behind
					if (!getNSDoNotAdjustDayCounterFlag(K_NS_DO_NOT_ADJUST_WIFI_DAY_COUNTER)) {
						if (rxDelta >= 0) {
							long missing = rxDayNS - (wifiCtrs.rxDay + rxDelta);
							if (missing > 0)
								rxDelta += missing;
						}
						if (txDelta >= 0) {
							long missing = txDayNS - (wifiCtrs.txDay + txDelta);
							if (missing > 0)
								txDelta += missing;
						}
					}
					nsDeltasComputed = true;
				} else {
					nsRecord = null;
					nsDeltasComputed = false;
				}
				wifiCtrs.rxNsDay = rxDayNS;
				wifiCtrs.txNsDay = txDayNS;
				if (Log.isLoggable(TAG, Log.DEBUG))
					Log.d(TAG, String.format("Wifi deltas (NEW method, interval=%d ms)): rx=%d tx=%d [today: %s + %s = %s]", currentTime-lastTimeUpdated, rxDelta, txDelta,
							Util.humanizeBytes(rxDayNS), Util.humanizeBytes(txDayNS), Util.humanizeBytes(rxDayNS+txDayNS)));
			} else {
				if (wifiCountingLogger != null)
					wifiCountingLogger.record(context, "NetworkStats method call failure!");
				if (Log.isLoggable(TAG, Log.DEBUG))
					Log.d(TAG, String.format("Wifi deltas (NEW method, interval=%d ms): NetworkStats error", currentTime-lastTimeUpdated));
				nsRecord = null;
				nsDeltasComputed = false;
			}
			// In NetworkStats mode no Wi-Fi tethered deltas are reported, so mobile adds nothing
			// from Wi-Fi.
			curRecord = null;
			txTetheredDelta = 0;
			rxTetheredDelta = 0;
		} else {
			// Undetermined day baselines make a later switch to NetworkStats start fresh.
			if (wifiCtrs.rxNsDay != -1) {
				wifiCtrs.txNsDay = wifiCtrs.rxNsDay = -1;
			}
			String tetheringIface = NetHelper.getWifiTetheringInterfaceName(context);
			if (tetheringIface != null) {
				// When the tethering interface is the Wi-Fi interface in interface-reading mode,
				// the directions are swapped into the tethered values and Wi-Fi counts nothing.
				// Example: rxDelta 400, txDelta 900 give rxTethered 900, txTethered 400 and Wi-Fi
				// deltas of 0.
				if (tetheringIface.equals(NetHelper.getWifiNetworkInterfaceName(context)) && readInterface) {
					rxTetheredDelta = rxDelta > 0 ? txDelta : 0;
					if (txDelta <= 0)
						rxDelta = 0;
				} else {
					if (Log.isLoggable(TAG, Log.VERBOSE))
						Log.v(TAG, "updateWifiTraffic: Wifi tethering on specific interface or don't count wifi as mobile => ignore Wifi usage");
					rxTetheredDelta = 0;
					rxDelta = 0;
				}
				// Tethered usage is not counted as Wifi usage
				txTetheredDelta = rxDelta;
				rxDelta = 0;
				txDelta = 0;
			} else {
				txTetheredDelta = 0;
				rxTetheredDelta = 0;
			}
			// USB tethered deltas are added in non-NetworkStats mode, after any Wi-Fi tethering
			// zeroing above.
			rxDelta += usbTetheredDeltas[0];
			txDelta += usbTetheredDeltas[1];
			if (wifiCountingLogger != null)
				curRecord = wifiCountingLogger.getRecord(context, rxBytes, txBytes, wifiCtrs.rxLast, wifiCtrs.txLast, rxDelta + txDelta);
			else
				curRecord = null;
			nsDeltasComputed = false;
			nsRecord = null;
		}

		// Only positive deltas are added, as for mobile.
		if (rxDelta > 0) {
			wifiCtrs.rxPlan += rxDelta;
			wifiCtrs.rxDay += rxDelta;
			wifiCtrs.rxWeek += rxDelta;
			wifiCtrs.rxMonth += rxDelta;
			wifiCtrs.rxSpeedUsage += rxDelta;
		}
		if (txDelta > 0) {
			wifiCtrs.txPlan += txDelta;
			wifiCtrs.txDay += txDelta;
			wifiCtrs.txWeek += txDelta;
			wifiCtrs.txMonth += txDelta;
			wifiCtrs.txSpeedUsage += txDelta;
		}

		// The baseline advances whenever a reading exists, including in NetworkStats mode, so a
		// later switch to interface deltas starts from a current value.
		if (bytes != null) {
			wifiCtrs.rxLast = rxBytes;
			wifiCtrs.txLast = txBytes;
		}

		// Same speed rule as mobile, but without the reset for a missing source, since that case
		// returned early.
		long elapsedMs = currentTime - wifiCtrs.speedStartCountingDateMs;
		if (elapsedMs >= SPEED_CALC_MIN_SAMPLING_TIME_MS) {
			wifiCtrs.rxSpeed = wifiCtrs.rxSpeedUsage * 1000 / elapsedMs;
			wifiCtrs.txSpeed = wifiCtrs.txSpeedUsage * 1000 / elapsedMs;
			wifiCtrs.speedStartCountingDateMs = currentTime;
			wifiCtrs.txSpeedUsage = wifiCtrs.rxSpeedUsage = 0;
		}

		wifiCtrs.lastTimeUpdatedMs = currentTime;

		if (wifiCountingLogger != null) {
			if (nsDeltasComputed)
				curRecord = nsRecord;
			if (curRecord != null)
				wifiCountingLogger.record(context, curRecord);
		}

		// The last two entries are the tethered rx and tx deltas that updateTraffic adds to
		// mobile.
		return new long[] { rxDelta, txDelta, wifiCtrs.rxPlan, wifiCtrs.txPlan, rxTetheredDelta, txTetheredDelta };
	}

	/**
	 * currentBytes comes from the caller and is applied as the new baseline, or -1 when null. For
	 * mobile, clearing the cache makes the next call decide the counting method again.
	 */
	@Override
	public void onInterfaceNameChanged(NetHelper.NetworkType networkType, String iface, long[] currentBytes) {
		if (networkType instanceof NetHelper.MobileNetwork) {
			// Counting method must be determined again
			useTrafficStatsFunctionsResultCache = null;
			initMobileRxLastTxLast(currentBytes);
		} else if (networkType instanceof NetHelper.WifiNetwork) {
			initWifiRxLastTxLast(currentBytes);
		} else if (networkType instanceof NetHelper.WimaxNetwork) {
			initWimaxRxLastTxLast(currentBytes);
		}
	}

	/**
	 * Delegates to each meter's own age rule, which depends on the max seconds kept.
	 */
	public void purgeSpeedMetersOfOldSamples() {
		for (SpeedMeter speedMeter : speedMeters) {
			speedMeter.purgeOldSamples();
		}
	}

	/**
	 * Dead entries are purged first. Listeners are compared by identity, and a listener already
	 * present is not added again and gives false.
	 */
	@ Override
	public boolean registerDataUsageListener(DataUsageListener listener) {
		purgeDataUsageListeners();
		synchronized (dataUsageListeners) {
			for (WeakReference<DataUsageListener> wrDataUsageListener : dataUsageListeners) {
				if (wrDataUsageListener.get() == listener) {
					return false;
				}
			}
			dataUsageListeners.add(new WeakReference<DataUsageListener>(listener));
			return true;
		}
	}

	/**
	 * Clearing the matching reference and then purging removes it from the list; false means it
	 * was not registered.
	 */
	@ Override
	public boolean unregisterDataUsageListener(DataUsageListener listener) {
		synchronized (dataUsageListeners) {
			boolean success = false;
			boolean hasGarbageCollectedListeners = false;

			for (WeakReference<DataUsageListener> wrDataUsageListener : dataUsageListeners) {
				DataUsageListener aListener = wrDataUsageListener.get();
				if (aListener == null) {
					hasGarbageCollectedListeners = true;
				} else {
					if (aListener == listener) {
						wrDataUsageListener.clear();
						success = true;
						break;
					}
				}
			}
			if (success || hasGarbageCollectedListeners)
				purgeDataUsageListeners();
			return success;
		}
	}

	/**
	 * Removes listeners that have been garbage collected (has been forgetten and not unregistered)
	 */
	private void purgeDataUsageListeners() {
		synchronized (dataUsageListeners) {
			Iterator<WeakReference<DataUsageListener>> iter = dataUsageListeners.iterator();
			while (iter.hasNext()) {
				if (iter.next().get() == null)
					iter.remove();
			}
		}
	}

	/**
	 * Dispatches on the three actions registered in the constructor; any other action is ignored.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_VPN_CONNECTIVITY)) {
				onVpnConnectivityChanged(intent);
			} else if (action.equals("com.daltario.datausage.ACTION_SETTINGS_CHANGED")) {
				onSettingsChanged();
			} else if (action.equals("com.daltario.datausage.ACTION_DATABASE_RESTORED")) {
				onDatabaseChanged();
			}
		}
	};

	/**
	 * Invoked when System-wide XT settings are changed.
	 */
	private void onSettingsChanged() {
    	countRoamingAsMobile = settingsMgr.getCountRoamingAsMobile();
    	countWimaxAsMobile = settingsMgr.getCountWimaxAsMobile();
		useTrafficStatsFunctionsResultCache = null;
		if (appUsageUpdater != null) {
			appUsageUpdater.onSettingsChanged();
		}
	}

	/**
	 * Invoked when VPN connectivity changes.
	 */
	private void onVpnConnectivityChanged(Intent intent) {
	    String action = intent.getAction();
	    if (!ACTION_VPN_CONNECTIVITY.equals(action))
	    	return;

		boolean hasEnumExtra;
		try {
			hasEnumExtra = intent.hasExtra(EXTRA_VPN_CONNECTION_STATE);
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.WARN))
				Log.w(TAG, String.format("onReceive %s: Unable to check if intent has extra %s "
						+ "(error: %s) => event ignored", action, EXTRA_VPN_CONNECTION_STATE, e));
			return;
		}
		if (!hasEnumExtra)
			return;

		String connectionState = null;
		try {
			// The serializable extra is compared through its toString form.
			connectionState = intent.getSerializableExtra(EXTRA_VPN_CONNECTION_STATE).toString();
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.WARN))
				Log.w(TAG, String.format("onReceive %s: Unable to deserialize extra %s from intent "
						+ "(error: %s) => ignored", action, EXTRA_VPN_CONNECTION_STATE, e));
			return;
		}
	    if (connectionState == null)
	    	return;

		VpnState newState = connectionState.equals("CONNECTED") ? VpnState.ON : VpnState.OFF;
		if (newState != trackedVpnState) {
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "VPN " + (newState == VpnState.ON ? "connected" : "disconnected"));
			trackedVpnState = newState;
		}
	}

	/**
	 * ON and OFF answer directly. UNKNOWN probes for an active VPN interface on every call without
	 * caching the result, since only the broadcast updates trackedVpnState.
	 */
	private boolean isVpnActive() {
		boolean vpnActive;
		switch (trackedVpnState) {
		case ON:
			vpnActive = true;
			break;
		case UNKNOWN:
			// Last try
			String vpnIfaceName = NetHelper.getActiveVpnInterfaceName(context);
			vpnActive = vpnIfaceName != null;
			if (vpnActive) {
				if (Log.isLoggable(TAG, Log.DEBUG))
					Log.d(TAG, String.format("VPN is active (%s)", vpnIfaceName));
			}
			break;
		default: // Case OFF
			vpnActive = false;
		}
		return vpnActive;
	}

	/**
	 * Invoked when the database has been restored.
	 */
	private void onDatabaseChanged() {
		onSettingsChanged();
		// reload counters
		reloadCurrentUsages();
	}

	public void saveAnalyticsState() {
		// No-op when there is no analytics manager.
		if (analyticsMgr != null)
			analyticsMgr.saveDataCollected();
	}

	public boolean reportAnalyticsDataSomeTimeTodayIfNeeded() {
		if (analyticsMgr != null)
			return analyticsMgr.reportDataSomeTimeTodayIfNeeded();
		else
			return false;
	}

	/**
	 * Null means mobile counting logging is disabled.
	 */
	public String getMobileCountingLogContent(int maxLines) {
		if (mobileCountingLogger == null)
			return null;
		return mobileCountingLogger.getLogContent(maxLines);
	}

	/**
	 * Writes history directly; the in-memory counters and the counters file are not touched.
	 */
	public void setDayHistory(long rxMobileDay, long txMobileDay, long rxWifiDay, long txWifiDay,
			long rxRoamingDay, long txRoamingDay) {
		dayCountersHistory.storeTodaysCounters(rxMobileDay, txMobileDay, rxWifiDay, txWifiDay, rxRoamingDay, txRoamingDay);
	}

	public void setMonthHistory(long rxMobileMonth, long txMobileMonth, long rxWifiMonth, long txWifiMonth,
			long rxRoamingMonth, long txRoamingMonth) {
		monthCountersHistory.storeMonthsCounters(rxMobileMonth, txMobileMonth, rxWifiMonth, txWifiMonth, rxRoamingMonth, txRoamingMonth);
	}

	public void setWeekHistory(long rxMobileWeek, long txMobileWeek, long rxWifiWeek, long txWifiWeek,
			long rxRoamingWeek, long txRoamingWeek) {
		weekCountersHistory.storeWeeksCounters(rxMobileWeek, txMobileWeek, rxWifiWeek, txWifiWeek, rxRoamingWeek, txRoamingWeek);
	}

	public void setPlanHistory(long rxMobilePlan, long txMobilePlan, long rxWifiPlan, long txWifiPlan,
			long rxRoamingPlan, long txRoamingPlan) {
		// Same initial-setup gate as in storeCounterValues.
		if (settingsMgr.wasInitialSetupCompleted())
			planCountersHistory.storeCurrentPeriodHistoryCounters(
					rxMobilePlan, txMobilePlan, rxWifiPlan, txWifiPlan,
					rxRoamingPlan, txRoamingPlan);
	}

	public void purgeHistory() {
		planCountersHistory.purgeHistory();
		dayCountersHistory.purgeHistory();
		weekCountersHistory.purgeHistory();
		monthCountersHistory.purgeHistory();
	}

	/**
	 * The meters are reset only when the interval goes down; the new interval is remembered either
	 * way.
	 */
	public void resetSpeedMetersIfRefreshIntervalLowered() {
		int newRefreshIntervalSecs = settingsMgr.getAutoRefreshIntervalSecs();
		if (newRefreshIntervalSecs < currentAutoRefreshIntervalSecs) {
			for (SpeedMeter speedMeter : speedMeters) {
				speedMeter.reset();
			}
		}
		currentAutoRefreshIntervalSecs = newRefreshIntervalSecs;
	}

	public void notifySpeedMetersIfMaxSecondsKeptChanged() {
		int newMaxSecondsKept = getMaxSecondsKeptFromAutoRefreshIntervalSecs(settingsMgr.getAutoRefreshIntervalSecs());
		// Meters are told only on a real change; the value is recorded either way.
		if (newMaxSecondsKept != currentMaxSecondsKept) {
			for (SpeedMeter speedMeter : speedMeters) {
				speedMeter.setMaxSecondsKept(newMaxSecondsKept);
			}
		}
		currentMaxSecondsKept = newMaxSecondsKept;
	}

	/**
	 * Example: intervals of 1, 2 or 3 seconds keep 60 seconds of samples, and 5 seconds keeps 120.
	 */
	private int getMaxSecondsKeptFromAutoRefreshIntervalSecs(int autoRefreshIntervalSecs) {
		if (autoRefreshIntervalSecs <= 3)
			return 60;
		else
			return 120;
	}

	/**
	 * Invoked when system or user changes date and/or time.
	 * Sets the NetworkStats day counters to undetermined, and stores the counters.
	 */
	@Override
	public synchronized void onTimeChanged(TimeChangeDetector.TimeChangeCause cause) {
		// Undetermined baselines make the next update record fresh NetworkStats day totals without
		// counting a delta across the clock jump.
		initAllXxLastNsDayToUndetermined();
		storeCounterValues();
	}

	/**
	 * Invoked when the day changed. Sets the NetworkStats day counters to the new day's usage so
	 * far if the new date is later, to undetermined if earlier, and stores the counters.
	 */
	@Override
	public synchronized void onDayChanged(Calendar previousDate, Calendar newDate) {
		// A later day starts the NS baselines at the new day's usage so far, as resetDayCounters
		// does: those bytes are counted once, by the NetworkStats catch-up after the day counters
		// are reset (counted here as well, they were counted twice). An earlier day makes them
		// undetermined. The same day leaves everything unchanged and is not stored.
		if (newDate.after(previousDate)) {
			initAllXxLastNsDay(false);
		} else if (newDate.before(previousDate)) {
			initAllXxLastNsDayToUndetermined();
		} else {
			return;
		}
		storeCounterValues();
	}
}
