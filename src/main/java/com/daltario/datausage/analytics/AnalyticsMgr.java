/*
 * Wires a singleton analytics manager between the usage sources and an AnalyticsCollector, and
 * schedules a once-per-day report of the collected data. Construction registers the collector with
 * the data usage source. When an app usage source is given, it also registers the collector with
 * that source, the optional AppWatcher and the installed-apps manager. It then tries to schedule a
 * report and subscribes to time changes. Day changes drop the current OnceTodayExecutor, roll the
 * collector to the new day, check its date and schedule again. Logger writes timestamped lines to
 * a small file when BuildConfig.OTE_LOG is set and falls back to logcat otherwise.
 */
package com.daltario.datausage.analytics;

import android.content.Context;
import android.util.Log;

import com.daltario.datausage.BuildConfig;
import com.daltario.datausage.ParamsMgr;
import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.net.ServerProxy;
import com.daltario.datausage.report.AppDataUsageSource;
import com.daltario.datausage.report.DataUsageSource;
import com.daltario.datausage.usage.byapp.InstalledAppsMgr;
import com.daltario.datausage.util.OnceTodayExecutor;
import com.daltario.datausage.util.TimeChangeDetector;
import com.daltario.datausage.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Collects daily analytics data and reports it to the server once a day.
 */
public class AnalyticsMgr implements TimeChangeDetector.Listener {
	private static final String TAG = "3gw.AnalyticsMgr";

	/**
	 * Set once by createOrGetInstance; getInstance throws while it is null, and getInstanceOrNull
	 * returns it as is.
	 */
	private static AnalyticsMgr singleton = null;

	private Context context;
	private ParamsMgr paramsMgr;

	/**
	 * Null when nothing is scheduled; rebuilt by reportDataSomeTimeTodayIfNeeded and abandoned by
	 * onDayChanged.
	 */
	private OnceTodayExecutor reportDataTodayExecutor;

	private AnalyticsCollector analyticsCollector;
	private AppWatcher appWatcher; // may be null

	private ServerProxy serverProxy;
	private Logger logger;

	// ===============================================================================================
	// INITIALIZATION

	private AnalyticsMgr(Context context, DataUsageSource dataUsageSource, AppDataUsageSource appUsageSource,
			final ParamsMgr paramsMgr, TimeChangeDetector timeChangeDetector) {
		logger = new Logger(context);
		this.context = context;
		this.paramsMgr = paramsMgr;

		// Creates the AnalyticsUtil singleton here, so AnalyticsUtil.getInstance, which throws
		// until it is created, works for code running after this constructor.
		AnalyticsUtil.createOrGetInstance(context);

		// Create the collector and register it to events from DataUsageSource & AppDataUsageSource
		analyticsCollector = AnalyticsCollector.createOrGetInstance(context, paramsMgr);
		dataUsageSource.registerDataUsageListener(analyticsCollector);
		if (appUsageSource!=null) {
			appUsageSource.registerAppDataUsageListener(analyticsCollector);
			appWatcher = AppWatcher.createOrGetInstance(context, paramsMgr, analyticsCollector); // returns null if not supported
			if (appWatcher!=null) {
				appWatcher.registerListener(analyticsCollector);
			}
			InstalledAppsMgr installedAppsMgr = InstalledAppsMgr.createOrGetInstance(context);
			// Only done when app usage is tracked, like the two registrations above.
			installedAppsMgr.registerListener(analyticsCollector, false);
		}
		else appWatcher = null;

		serverProxy = new ServerProxy(context);

		// Cleared before scheduling so reportDataSomeTimeTodayIfNeeded builds a fresh executor
		// when the collector has data to send.
		reportDataTodayExecutor = null;
		reportDataSomeTimeTodayIfNeeded();
		// Registered last, so this object is only notified of time changes once the collector,
		// watcher and executor are set up.
		timeChangeDetector.registerTimeChangeListener(this);
	}

	/**
	 * @param appUsageSource   if null, app usage is not tracked
	 */
	public static synchronized AnalyticsMgr createOrGetInstance(Context context,
			DataUsageSource dataUsageSource, AppDataUsageSource appUsageSource,
			final ParamsMgr paramsMgr, TimeChangeDetector timeChangeDetector) {
		// Arguments of later calls are ignored once the singleton exists.
		if (singleton==null) {
			singleton = new AnalyticsMgr(context, dataUsageSource, appUsageSource,
					paramsMgr, timeChangeDetector);
		}
		return singleton;
	}

	public static synchronized AnalyticsMgr getInstance() {
		if (singleton==null)
			throw new G3WatchdogException(TAG, "Can't get AnalyticsMgr singleton: not created yet.");
		return singleton;
	}

	public static synchronized AnalyticsMgr getInstanceOrNull() {
		return singleton; // may be null
	}

	// ===============================================================================================

	public DayData getTodayData() {
		// return a copy so that callers can't modify today's data
		return analyticsCollector.getTodayData().deepCopy();

	}

	/**
	 * Reads today's data directly rather than through the copy made by getTodayData; true when the
	 * collector holds a report entry for this UID.
	 */
	public boolean hasAppDayData(int appUid) {
		return analyticsCollector.getTodayData().appReportMap.get(appUid)!=null;
	}

	public boolean isAppWatchActive() {
		return appWatcher!=null;
	}

	// ===============================================================================================
	// LISTENERS

	@Override
	public void onDayChanged(Calendar oldDay, Calendar newDay) {
		// Abandons the previous day's executor so that a new one can be created for the new day
		// below.
		if (reportDataTodayExecutor!=null) {
			reportDataTodayExecutor.giveUp();
			reportDataTodayExecutor = null;
		}
		analyticsCollector.onDayChanged(newDay);
		Calendar todayData_Date = analyticsCollector.getTodayData().date;
		// Compares against the device clock, not newDay; a collector left on any other date is
		// treated as an error and throws.
		if (!Util.sameDay(todayData_Date, Calendar.getInstance())) {
			throw new G3WatchdogException(TAG, "onDayChanged: AnalyticsCollector.todayData date (%s) is not today!",
					Util.formatDateLong(todayData_Date));
		}
		reportDataSomeTimeTodayIfNeeded();
	}

	public void onInstallIdChanged(String newInstallId) {
		if (analyticsCollector!=null) analyticsCollector.onInstallIdChanged(newInstallId);
	}

	@Override
	public synchronized void onTimeChanged(TimeChangeDetector.TimeChangeCause newTimeChangeCause) {
		analyticsCollector.onTimeChanged(newTimeChangeCause);
	}

	public void processPendingAppUsageStatsEvents() {
		if (appWatcher!=null) appWatcher.processPendingAppUsageStatsEventsIfApplicable();
	}

	public void refreshAppWatch() {
		if (isAppWatchActive()) appWatcher.refresh();
	}

	/**
	 * Schedules the daily data report if there is data to send.
	 *
	 * @return true if a report operation is pending
	 */
	public synchronized boolean reportDataSomeTimeTodayIfNeeded() {
		// While an executor is still on the current day, this returns false at once, even if its
		// operation is still pending.
		if (reportDataTodayExecutor!=null) {
			if (!reportDataTodayExecutor.hasDayChanged()) return false;
			// On a new day, an unfinished operation is given up before the executor is dropped.
			if (!reportDataTodayExecutor.isOpInFinalState()) reportDataTodayExecutor.giveUp();
			reportDataTodayExecutor = null;
		}

		// executor is null
		if (analyticsCollector.hasDataToSend()) {
			// Only built when the collector has data; the executor may finish its operation at
			// once, which the return value reflects.
			ReportDataOperation op = new ReportDataOperation(context, paramsMgr, serverProxy, analyticsCollector, logger);
			reportDataTodayExecutor = new OnceTodayExecutor(
					context, paramsMgr, op, logger);
			return !reportDataTodayExecutor.isOpInFinalState(); // still working?
		}
		else {
			return false;
		}
	}


	/**
	 * Does nothing if the collector is missing; otherwise persists today's data through the
	 * collector.
	 */
	public void saveDataCollected() {
		if (analyticsCollector!=null)
			analyticsCollector.saveTodayData();
	}

	// ===============================================================================================
	// INNER CLASSES

	public static class Logger {
		/**
		 * Name of the log file, resolved through Util.get3gwFilePath.
		 */
		private static final String LOG_FILENAME = "ote.log";
		private static final long LOG_FILE_TRUNCATE_THRESHOLD = 50*1024L;
		/**
		 * Integer arithmetic: 51200 / 5 * 2 = 20480, the count of leading characters cut from a
		 * file over the threshold.
		 */
		private static final long LOG_FILE_TRUNCATED_SIZE = LOG_FILE_TRUNCATE_THRESHOLD / 5*2;

		private String filename;
		private OutputStreamWriter out;
		
		public Logger(Context context) {
			this(context, LOG_FILENAME);
		}

		public Logger(Context context, String filename) {
			this.filename = filename;
			out = null;
			
			try {
				// Only opens a file when BuildConfig.OTE_LOG is set; otherwise out stays null and
				// log() falls back to logcat at debug level.
				if (BuildConfig.OTE_LOG) {
					File file = Util.get3gwFilePath(context, filename);
					try {
						// Trimmed before opening, so a file past 51200 bytes loses its first 20480
						// characters.
						truncateFileIfTooBig(file);
						out = new OutputStreamWriter(
								new FileOutputStream(file));
					}
					catch (Exception ex) {
						if (Log.isLoggable(TAG, Log.WARN))
							Log.w(TAG, String.format("Logger: can't open file %s: %s",
								filename, ex));
					}
				}
			} catch (Exception ex) {
				// Log utility, so cannot die because of itself !
				Log.e(TAG, "ote logger: " + ex.getMessage());
			}
		}
		
		/**
		 * Returns true only when the file was over the threshold, could be read and was rewritten;
		 * a missing or small file gives false.
		 */
		private boolean truncateFileIfTooBig(File file) {
			boolean success = false;
			
			if (file.exists() && file.length()>LOG_FILE_TRUNCATE_THRESHOLD) {
				String content = Util.readFromFile(file);
				if (content != null) {
					content = content.substring((int)LOG_FILE_TRUNCATED_SIZE);
					success = Util.writeToFile(file, content, false);
				}
			}				
			
			return success;
		}
		

		public void log(String format, Object... args) {
			// Formatting happens before the output is chosen, so a bad format string throws
			// whichever path is taken.
			String msg = String.format(format, args);
			
			if (this.out!=null) {
				// Prepend current date/time
				String dateLog = Util.formatIso8601DateTimeString(
						System.currentTimeMillis(), TimeZone.getDefault()).replace('T', ' ');
				// Each line is the ISO 8601 timestamp with its T replaced by a space, then a
				// colon, the message and a newline.
				msg = String.format("%s: %s\n", dateLog, msg);
				try {
					out.write(msg);
					// Flushed after every line so each entry is written out immediately.
					out.flush();				
				}
				catch (IOException e) {
					Log.w(TAG, String.format("Can't log message to %s: %s",
							filename, e));
				}
			}
			else if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, msg);
			}
		}
	}
}
