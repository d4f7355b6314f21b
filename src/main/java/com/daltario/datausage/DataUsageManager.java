/*
 * Keeps one shared manager that starts and binds the network monitor service, builds the
 * per-period usage histories and returns current mobile, roaming and Wi-Fi counters. getInstance
 * runs startMonitorService once. The service itself arrives later through onServiceConnected and
 * is cleared again by onServiceDisconnected. Until it arrives, the counter getters return empty
 * counters and setPollInterval returns false.
 */
package com.daltario.datausage;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.daltario.datausage.history.CountersHistory;
import com.daltario.datausage.history.DayCountersHistory;
import com.daltario.datausage.history.MonthCountersHistory;
import com.daltario.datausage.history.PlanCountersHistory;
import com.daltario.datausage.history.WeekCountersHistory;
import com.daltario.datausage.service.NetMonitorService;
import com.daltario.datausage.service.NetMonitorServiceLifeChecker;
import com.daltario.datausage.service.PlanStartDateGetter;
import com.daltario.datausage.settings.SettingsMgr;
import com.daltario.datausage.usage.MobileUsageCounters;
import com.daltario.datausage.usage.UsageCounters;

import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class DataUsageManager implements ServiceConnection {

	private static DataUsageManager singletonInstance;
	private SettingsMgr settingsMgr = null;
	private DataUsageSettingsMgr dataUsageSettingsMgr = null;
	private String TAG = DataUsageManager.class.getName();
	private NetMonitorService netMonitorService = null;

	private HashMap<UsageCounters.PeriodType, CountersHistory> historyCounters = null;

	DataUsageManager() {

	}

	/**
	 * The first call builds the instance and starts the service with ctx; later calls ignore ctx
	 * and return the same object.
	 */
	@NonNull
	public static DataUsageManager getInstance(Context ctx) {
		if (singletonInstance == null) {
			singletonInstance = new DataUsageManager();
			singletonInstance.startMonitorService(ctx);
		}
		return singletonInstance;
	}

	public DataUsageSettingsMgr getDataUsageSettingsMgr() {
		return dataUsageSettingsMgr;
	}

	/**
	 * Returns null before startup has built the map, and for any type other than PLAN, DAY, WEEK
	 * and MONTH.
	 */
	@Nullable
	public CountersHistory getHistoryByType(UsageCounters.PeriodType type) {
		if (historyCounters == null)
			return null;
		return historyCounters.get(type);
	}

	/**
	 * With no service connected, the null field throws inside the try, so the caller gets fresh
	 * empty counters instead of an exception; the roaming and Wi-Fi getters below do the same.
	 */
	public MobileUsageCounters getMobileDataUsageOverview() {
		try {
			return netMonitorService.getNetworkMonitor().getMobileCtrs();
		}
		catch (Exception e) {
			e.printStackTrace();
			return new MobileUsageCounters();
		}
	}

	public UsageCounters getRoamingDataUsageOverView() {
		try {
			return netMonitorService.getNetworkMonitor().getRoamingCtrs();
		}
		catch (Exception e) {
			e.printStackTrace();
			return new UsageCounters();
		}
	}

	public UsageCounters getWifiDataUsageOverview() {
		try {
			return netMonitorService.getNetworkMonitor().getWifiCtrs();
		}
		catch (Exception e) {
			e.printStackTrace();
			return new UsageCounters();
		}
	}

	/**
	 * The field is set before the connected broadcast goes out, so a receiver that then queries
	 * this manager finds the service available; other binder types are only logged.
	 */
	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		if (binder instanceof NetMonitorService.ServiceBinder) {
			netMonitorService = ((NetMonitorService.ServiceBinder) binder).getService();
			Log.i(TAG, "onServiceConnected: " + className);
			Intent intent = new Intent("com.daltario.datausage.ACTION_SERVICE_CONNECTED");
			netMonitorService.sendBroadcast(intent);
		}
		else {
			Log.i(TAG, "onServiceConnected: skip for " + binder.getClass().getName());
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		netMonitorService = null;
	}

	/**
	 * Forwards milliseconds, e.g. 5 with TimeUnit.MINUTES becomes 300000.
	 */
	public boolean setPollInterval(long value, TimeUnit timeUnits) {
		if (netMonitorService == null)
			return false;
		netMonitorService.setPollInterval(timeUnits.toMillis(value));
		return true;
	}

	boolean startMonitorService(Context ctx) {
		boolean bound = true;
		// From Android O on, the service is neither started nor bound here, so bound stays true
		// and the rest of setup still runs.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			final Intent serviceIntent = new Intent(ctx, NetMonitorService.class);
			ctx.startService(serviceIntent);
			bound = ctx.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
		}
		// Must come before createHistoryCounters, whose plan start-date getter reads settingsMgr.
		if (settingsMgr == null)
			settingsMgr = SettingsMgr.getInstance(ctx);
		createHistoryCounters(ctx);
		if (bound) {
			if (settingsMgr.getForegroundService() == false)
				NetMonitorServiceLifeChecker.start(ctx);
			if (dataUsageSettingsMgr == null)
				dataUsageSettingsMgr = new DataUsageSettingsMgr(settingsMgr);
		}
		else
			Log.e(TAG, "Failed to bind to service");
		return bound;
	}

	/**
	 * Builds the map only once. The plan entry's getter reads settingsMgr on every call, so a
	 * changed plan start date is seen without rebuilding the history.
	 */
	private void createHistoryCounters(Context ctx) {
		if (historyCounters == null) {
			historyCounters = new HashMap<>();
			historyCounters.put(UsageCounters.PeriodType.PLAN, new PlanCountersHistory(ctx,
					new PlanStartDateGetter() {
						@Override
						public Calendar getPlanStartDate() {
							return settingsMgr.getPlanCurrentStartDate();
						}
					}));
			historyCounters.put(UsageCounters.PeriodType.DAY, new DayCountersHistory(ctx));
			historyCounters.put(UsageCounters.PeriodType.WEEK, new WeekCountersHistory(ctx));
			historyCounters.put(UsageCounters.PeriodType.MONTH, new MonthCountersHistory(ctx));
		}
	}

}
