package com.daltario.datausage.analytics;

import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.daltario.datausage.Params;
import com.daltario.datausage.ParamsMgr;
import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.net.NetHelper;
import com.daltario.datausage.net.NetworkMonitor;
import com.daltario.datausage.report.AppDataUsageListener;
import com.daltario.datausage.report.DataUsageListener;
import com.daltario.datausage.usage.UsageCounters;
import com.daltario.datausage.usage.byapp.InstalledAppsMgr;
import com.daltario.datausage.util.TimeChangeDetector;
import com.daltario.datausage.util.Util;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AnalyticsCollector is responsible of collecting daily analytics
 * data (served by the DayData class), only for the current day.
 * It is also responsible for saving today data to local persistent storage,
 * either periodically (auto backup) or on demand (explicit backup).
 * <br>
 * It also keeps track of the persisted data files of the previous days.
 */
public class AnalyticsCollector
implements ParamsMgr.ParamsUpdateListener, AppAnalyticsSource, AppWatcherListener,
		DayDataMgr, AppDataUsageListener, DataUsageListener, InstalledAppsMgr.AppInstallListener {
	private static final String TAG = "3gw.AnalyticsCollector";

	private static final String LEGACY_DAY_DATA_FILENAME = "alix.dat";		// legacy day data file
	private static final String LEGACY_PREV_DAY_DATA_FILENAME = "alix-last.dat";		// legacy previous day data file
	private static final String LEGACY_DATA_SENT_BACKUP_FILENAME = "alix-last.dat.bak";		// legacy backup of sent data
	private static final String DAY_DATA_FILENAME = "alix-%s.dat";
	private static final DateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);
	private static final int DATA_KEEP_MAX_DAYS = 7;		// Days count before which older files are not kept
	private static final Pattern DAY_DATA_FILENAME_PATTERN = Pattern.compile("alix-\\d{8}+\\.dat");
	private static final int DEFAULT_BACKUP_INTERVAL_SECS = 5 * 60;		// save today counters to local persistent storage every 5 minutes

	private static AnalyticsCollector singleton = null;

	private static Object lock = new Object();		// guards loading, saving and updating of day data

	private Context context;
	private Params params;
	private DayData todayData;
	private List<File> previousDaysFiles;		// persisted files of previous days, from oldest to most recent
	private int backupIntervalSecs;
	private int foregroundAppUid;		// uid of the application in foreground (from AppWatcher)
	private List<WeakReference<DayDataMgr.Listener>> dayDataChangesListeners;
	private List<WeakReference<AppAnalyticsListener>> analyticsListeners;
	private Timer timer;		// for periodic persistent storage backups

	static private enum SerializeMethod {
		CSV,
		JSON
	}
	static private final SerializeMethod PERSISTENCE_SERIALIZE_METHOD = SerializeMethod.JSON;

	private static final boolean JSON_PRETTY_PRINT = false;
	private static final boolean PURGE_OFF_RANGE_DATA_FILES = false;



	//======================================================================
	//				Singleton methods and creation
	//======================================================================

	/**
	 * Creates and / or returns the singleton or this class.
	 * @param context the context in which the instance must have
	 * a life.
	 */
	public synchronized static AnalyticsCollector createOrGetInstance(final Context context, final ParamsMgr paramsMgr) {
		if (singleton == null) {
			singleton = new AnalyticsCollector(context, paramsMgr);
		}
		return singleton;
	}

	public synchronized static AnalyticsCollector getInstance() {
		if (singleton == null) throw new G3WatchdogException(TAG, "Can't get AnalyticsCollector singleton: not created yet.");
		return singleton;
	}

	private AnalyticsCollector(final Context context, final ParamsMgr paramsMgr) {
		this.context = context;

		if (paramsMgr != null) {
			params = new Params(paramsMgr);
			backupIntervalSecs = params.getDcBackupIntervalSecs();
			paramsMgr.registerListener(this);
		}
		else {
			params = null;
			backupIntervalSecs = DEFAULT_BACKUP_INTERVAL_SECS;
		}
		// A uid of 0 means no foreground app is known, so the first START of a session always
		// counts.
		foregroundAppUid = 0;	// unknown / no app / error

		dayDataChangesListeners = new ArrayList<WeakReference<DayDataMgr.Listener>>();

		analyticsListeners = new ArrayList<WeakReference<AppAnalyticsListener>>();

		// Day data must exist before auto backups start, because the timer saves todayData.
		loadOrCreateData();		// will create either an empty day data, or load one from file

		timer = null;		// initialized by enableAutoBackups()
		enableAutoBackups();
	}



	//======================================================================
	//				Data loading/saving
	//======================================================================

	public static DayData loadDayDataFromFileOrNull(final Context context, final File file) {
		// This returns null for a null file and for any load failure. Failures are logged by
		// loadDayDataFromFile only when debug logging is on.
		DayData dayData = null;
		try {
			dayData = loadDayDataFromFile(context, file);
		}
		catch (Exception e) {
			// Do nothing: failure is already logged into loadDayDataFromFile(), and dayData remains null.
		}
		return dayData;
	}

	/**
	 * Loads day data from a given file.
	 * @param context the application context
	 * @param file the file the data must be loaded from. If the value is null => null is returned.
	 * @return the day data loaded from the given file, or null in case of null parameter (see above).
	 */
	public static DayData loadDayDataFromFile(final Context context, final File file) {
		DayData dayData = null;
		// The marker for synch is the same as save (we don't want to load while other saves are occurring, or to save while other loads are occurring)
		if (file != null) {
			// This takes the same lock as saving, so a file is never read while it is half
			// written.
			synchronized (lock) {		// same marker as save!!!
				final String dataStr = Util.readFrom3gwFile(context, file.getName());
				// A missing or unreadable file throws. Only a null file argument returns null.
				if (dataStr == null) throw new G3WatchdogException(TAG, "File '%s' not found or cannot be read", file.getName());
				try {
					try {		// to parse as JSON or fallback on CSV
						// Content that is not valid JSON falls back to the CSV format. Any error
						// from that fallback is logged and rethrown.
						dayData =  new DayData(context, new JSONObject(dataStr));
					}
					catch (JSONException e) {		// fallback
						dayData = new DayData(context, dataStr);
					}
				}
				catch (Exception e) {
					if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, String.format("Can't load day data from file %s (%s)", file, e));
					throw e;
				}
			}
		}
		return dayData;
	}

	/**
	 * Loads and/or reloads data from persistent storage for today.
	 */
	private void loadOrCreateData() {
		loadOrCreateData(Util.getTodayAt00h00());
	}

	private void loadOrCreateData(final Calendar today) {
		synchronized (lock) {
			// Listing files for today and DATA_KEEP_MAX_DAYS previous days
			final Calendar oldestNeededDate = (Calendar) today.clone();
			oldestNeededDate.add(Calendar.DATE, -DATA_KEEP_MAX_DAYS);
			final File persistenceDir = Util.get3gwFilesDir(context);
			final String[] filenames = persistenceDir.list(new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					return DAY_DATA_FILENAME_PATTERN.matcher(filename).matches();
				}
			});
			final String oldestNeededFilename = getDayDataFilename(oldestNeededDate);
			final String todayFilename = getDayDataFilename(today);

			File todayFile = null;
			previousDaysFiles = new ArrayList<File>();

			// persistenceDir.list() returns null if the directory cannot be listed, and this loop
			// does not handle that case.
			for (String filename : filenames) {
				File file = new File(persistenceDir, filename);
				// Date-stamped names sort in lexical order as dates do ("alix-yyyyMMdd.dat").
				// Files older than DATA_KEEP_MAX_DAYS before today, and files dated after today,
				// are skipped but not deleted.
				if (filename.compareTo(oldestNeededFilename) >= 0) {		// files prior DATA_KEEP_MAX_DAYS are not kept
					final int res = filename.compareTo(todayFilename);
					if (res <= 0) {		// res < 0: files prior today
						if (res == 0) {
							todayFile = file;
						} else {
							previousDaysFiles.add(file);
						}
					}
				}
			}

			// Sorting by file name
			if (previousDaysFiles.size() > 1) {
				// The sort puts files in the oldest-to-most-recent order that previousDaysFiles
				// promises, because list() returns files in no set order.
				Collections.sort(previousDaysFiles, new Comparator<File>() {
					@Override
					public int compare(File lhs, File rhs) {
						return lhs.getName().compareTo(rhs.getName());
					}
				});
			}

			// Create or load today data
			if (todayFile == null || (todayData = loadDayDataFromFileOrNull(context, todayFile)) == null) {
				todayData = new DayData(context, today);
			} else {
				todayData.updateAndroidAnd3gwVersions(context);
			}

			// This also creates today's file at once, so that it exists for the next load.
			saveTodayData();		// today data saved (even if new...)

			// Listeners are notified only after todayData has been replaced and saved, and they
			// receive the new instance.
			notifyListenersOfDayDataLoadedOrCreated();
		}
	}

	/**
	 * Notifies the App analytics listeners listed by the first
	 * parameter about an analytics change.
	 * @param uid the application whose analytics has changed
	 * @param totalUsageTimeMS the application new total usage time
	 * @param appOpenCount the application new open count
	 * @param listeners the list of listeners to notify
	 */
	private void  notifyAnalyticsChange(int uid, long totalUsageTimeMS, int appOpenCount, List<WeakReference<AppAnalyticsListener>> listeners) {
		if (listeners == null) return;
		AppAnalyticsListener listener;
		synchronized (listeners) {
			for (WeakReference<AppAnalyticsListener> ref : listeners) {
				listener = ref.get();
				if (listener != null) {
					try {
						listener.onAnalyticsChanged(uid, totalUsageTimeMS, appOpenCount);
					} catch (Exception e) {
						if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Unable to invoke analytics listener's onAnalyticsChanged() => ignored.");
					}
				}
			}
		}
	}

	/**
	 * Notifies the DayData listeners listed by the dayDataChangesListeners field
	 * about data having just been loaded.
	 */
	private void notifyListenersOfDayDataLoadedOrCreated() {
		// Holding the list's monitor during callbacks means a listener that registers or
		// unregisters from another thread waits until notification ends. Purging from the same
		// thread reenters the same monitor.
		synchronized (dayDataChangesListeners) {		// Cannot add or remove listeners during notification to avoid modifying collection while iterating onto it
			boolean mustPurge = false;
			for (WeakReference<DayDataMgr.Listener> listenerRef : dayDataChangesListeners) {
				DayDataMgr.Listener listener = listenerRef.get();
				if (listener == null) {
					mustPurge = true;
				} else {
					try {
						listener.onDayDataLoadedOrCreated(todayData);
					} catch (Exception e) {
						if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, "Unable to invoke day data changes listener's onDayDataLoadedOrCreated() => ignored.");
					}
				}
			}
			if (mustPurge) purgeDayDataChangesListeners();
		}
	}

	/**
	 * Purges dead references from the app analytics listeners
	 * list.
	 */
	private void purgeAppAnalyticsListeners() {
		synchronized (analyticsListeners) {
			Iterator<WeakReference<AppAnalyticsListener>> it = analyticsListeners.iterator();
			while (it.hasNext()) {
				AppAnalyticsListener listener = it.next().get();
				if (listener == null) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Purges dead references from the day data changes listeners
	 * list.
	 */
	private void purgeDayDataChangesListeners() {
		synchronized (dayDataChangesListeners) {
			Iterator<WeakReference<DayDataMgr.Listener>> it = dayDataChangesListeners.iterator();
			while (it.hasNext()) {
				DayDataMgr.Listener listener = it.next().get();
				if (listener == null) {
					it.remove();
				}
			}
		}
	}

	/** Removes the given file from the previous days files list. */
	private void removeFileFromPreviousDayFiles(File file) {
		String filename = file.getName();
		synchronized (lock) {
			Iterator<File> it = previousDaysFiles.iterator();
			while (it.hasNext()) {
				if (filename.equals(it.next().getName())) {
					it.remove();
					break;
				}
			}
		}
	}

	/**
	 * Saves counters to persistent storage for the current day.
	 */
	public void saveTodayData() {
		synchronized (lock) {		// same marker as load!!!
			String dataToSave = null;
			switch (PERSISTENCE_SERIALIZE_METHOD) {
			case JSON:
				dataToSave = todayData.toJSON(PURGE_OFF_RANGE_DATA_FILES, JSON_PRETTY_PRINT);
				break;
			case CSV:
				dataToSave = todayData.toCSV(PURGE_OFF_RANGE_DATA_FILES);
				break;
			}
			Util.writeTo3gwFile(context, getDayDataFilename(todayData.date), dataToSave);
		}
	}

	private static String getDayDataFilename(Calendar date) {
		return String.format(DAY_DATA_FILENAME, FILE_DATE_FORMAT.format(date.getTime()));
	}

	/**
	 * Renames a legacy day data file to the dated file name of its day,
	 * unless a more recent dated file already exists; the legacy file is then deleted.
	 */
	private static void renameLegacyDayDataFileIfExists(final Context context, final String legacyFilename) {
		final File persistenceDir = Util.get3gwFilesDir(context);
		final File legacyFile = new File(persistenceDir, legacyFilename);
		if (legacyFile.exists()) {
			final DayData dayData = loadDayDataFromFileOrNull(context, legacyFile);
			if (dayData != null) {
				final File datedFile = new File(persistenceDir, getDayDataFilename(dayData.date));
				// A legacy file replaces the dated file only if that file is missing or older.
				// Either way, the legacy file is deleted afterwards, and it is also deleted when
				// it cannot be parsed.
				if (!datedFile.exists() || legacyFile.lastModified() > datedFile.lastModified()) {
					legacyFile.renameTo(datedFile);
				}
			}
			legacyFile.delete();
		}
	}

	/**
	 * Converts the legacy data files to the one-file-per-day format.
	 */
	public static void upgradeToMultiDaySupport(final Context context) {
		synchronized (lock) {
			renameLegacyDayDataFileIfExists(context, LEGACY_DAY_DATA_FILENAME);
			renameLegacyDayDataFileIfExists(context, LEGACY_PREV_DAY_DATA_FILENAME);
			final File persistenceDir = Util.get3gwFilesDir(context);
			final File legacyBackupFile = new File(persistenceDir, LEGACY_DATA_SENT_BACKUP_FILENAME);
			// The backup file is deleted only when renaming it fails.
			if (legacyBackupFile.exists() && !legacyBackupFile.renameTo(new File(persistenceDir, "alix-red.bak"))) {
				legacyBackupFile.delete();
			}
		}
	}



	//======================================================================
	//				Automatic backups (and op stop) ctrl
	//======================================================================

	/**
	 * Enables auto backups.
	 * @see {@link #disableAutoBackups()}.
	 */
	public void enableAutoBackups() {
		// A new interval from onParamsUpdated takes effect only after disableAutoBackups() and
		// then enableAutoBackups().
		if (timer != null) return;		// if already enabled, there's nothing to do.
		// The multiplication is done in long, so large intervals do not overflow int. Example: 300
		// s gives 300000 ms.
		final long backupIntervalMS = backupIntervalSecs * 1000L;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer thread, and saveTodayData takes the lock itself.
				saveTodayData();
			}
		}, backupIntervalMS, backupIntervalMS);
	}

	/**
	 * Disables auto backups.<br/>
	 * Note that at any time, {@link #enableAutoBackups()} can be invoked;
	 * such invocation will be without effect if auto backups are already enabled.
	 * @see {@link #saveTodayData()}
	 */
	public void disableAutoBackups() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}



	//======================================================================
	//				ParamsMgr#Listener methods
	//======================================================================

	@Override
	public void onParamsUpdated(Context context, Map<String, String> oldValues, Map<String, String> newValues) {
		// The new interval takes effect the next time auto backups are enabled.
		backupIntervalSecs = params.getDcBackupIntervalSecs();
	}



	//======================================================================
	//			AppWatcherListener (usage in foreground) methods
	//======================================================================

	@Override
	public void onAppStateChanged(final int appUid, long aliveTimeInCurrentSessions, SessionState sessionState, long lastProcessedAppStatsEventTimeMS) {
		synchronized (lock) {
			todayData.lastProcessedAppStatsEventTimeMs = lastProcessedAppStatsEventTimeMS;
			AppDayData appData = todayData.appReportMap.get(appUid);
			// Apps that are not registered in today's map are ignored, although the last processed
			// event time has already been recorded above.
			if (appData == null) return;
			// Time reported for an app already in session, before any session was counted today,
			// began before midnight. It is capped at the time elapsed since 00:00 and then treated
			// as the start of a session.
			if (sessionState == SessionState.IN_SESSION && appData.sessionCnt == 0) {
				// First session of the day: the time spent cannot exceed the time elapsed since midnight.
				aliveTimeInCurrentSessions = Math.min(aliveTimeInCurrentSessions, System.currentTimeMillis() - Util.getTodayAt00h00Ms());
				sessionState = SessionState.START_SESSION;
			}
			appData.timeSpentMs += aliveTimeInCurrentSessions;
			++todayData.updateCnt;
			++todayData.appSessionUpdateCnt;

			// --------------------------------------------------------------
			// Updating session count (or time until now in current session)
			// --------------------------------------------------------------

			if (sessionState == SessionState.START_SESSION) {
				// In usage stats modes 0 and 1, the app already in foreground resuming is not a new session.
				boolean sessionIsOngoingAndAppNotChanged = false;
				final int usageStatsMode = AppWatcher.mustUseAndroidUsageStats(context);
				// In modes 0 and 1, a START for the app already in the foreground does not count
				// as a new session. A start timestamp is still added.
				if (usageStatsMode == 1 || usageStatsMode == 0) {
					sessionIsOngoingAndAppNotChanged = (appUid == foregroundAppUid);
				}
				if (!sessionIsOngoingAndAppNotChanged) {
					++appData.sessionCnt;
					// The session time is reset rather than accumulated, because a new session
					// begins here.
					appData.timeSpentInCurrentSessionMs = aliveTimeInCurrentSessions;		// no += here: a new session starts
					foregroundAppUid = appUid;
				}
				appData.addSessionStartTimestamp(lastProcessedAppStatsEventTimeMS);
			} else {
				// Some time has elapsed since last call.
				appData.timeSpentInCurrentSessionMs += aliveTimeInCurrentSessions;
				if (sessionState == SessionState.END_SESSION) {
					appData.addSessionEndTimestamp(lastProcessedAppStatsEventTimeMS);
				}
			}

			// ---------------------------------------------------------------
			// Updating average, standard deviation, min/max alive time value
			// -----------------------------------------------------------------

			final long aliveTimeVal;
			aliveTimeVal = appData.timeSpentInCurrentSessionMs;
			// For the first session of the day, every statistic is taken from that session alone,
			// and its deviation is 0.
			if (appData.sessionCnt == 1) {
				appData.avgTimeSpentInASessionMs = aliveTimeVal;
				appData.maxTimeSpentInASessionMs = aliveTimeVal;
				appData.minTimeSpentInASessionMs = aliveTimeVal;
				appData.stdDeviationTimeSpentInASessionMs = 0;
			}
			else {
				if (sessionState == SessionState.END_SESSION) {			// computing statistics when current session just ends (session time might be the smallest one)
					// A minimum of 0 is never replaced here, so a session that started at 0 ms
					// keeps the minimum at 0 for the rest of the day.
					if ((appData.minTimeSpentInASessionMs > 0) && (aliveTimeVal < appData.minTimeSpentInASessionMs)) {
						appData.minTimeSpentInASessionMs = aliveTimeVal;
					}
					final long prevAvgAliveTimeMS = appData.avgTimeSpentInASessionMs;
					// The mean is refreshed only when a session ends, so an ongoing session never
					// counts twice. Example: previous mean 10, n=2, new value 20 gives (1*10 +
					// 20)/2 = 15.
					appData.avgTimeSpentInASessionMs = getIncrementalMean(prevAvgAliveTimeMS, appData.sessionCnt, aliveTimeVal);

					// NB: the following line MUST NOT be placed before calculating appData.avgTimeSpentInASessionMs
					appData.stdDeviationTimeSpentInASessionMs = getIncrementalStandardDeviation(appData.stdDeviationTimeSpentInASessionMs, appData.sessionCnt, appData.avgTimeSpentInASessionMs, prevAvgAliveTimeMS);
				}
				// The maximum is checked on every update, because a session still in progress may
				// already be the longest one.
				if (aliveTimeVal > appData.maxTimeSpentInASessionMs) {	// (all cases) : session may be in progress and biggest one
					appData.maxTimeSpentInASessionMs = aliveTimeVal;
				}
			}

			if (Log.isLoggable(TAG, Log.DEBUG)) Log.d(TAG, String.format("uid=%d (%s): Sessions: %d, %s, total time=%d ms, session time=%d (min=%d, max=%d, avg=%d, stdDev=%d)",
					appUid, appData.appName, appData.sessionCnt, sessionState, appData.timeSpentMs, aliveTimeVal, appData.minTimeSpentInASessionMs, appData.maxTimeSpentInASessionMs, appData.avgTimeSpentInASessionMs, appData.stdDeviationTimeSpentInASessionMs));
			notifyAnalyticsChange(appUid, appData.timeSpentMs, appData.sessionCnt, analyticsListeners);
		}
	}

	@Override
	public void reportPackageUsageStatsPermission(boolean valid) {
		// This is written without the lock, so a concurrent day change can leave the flag on the
		// previous day's data.
		todayData.appSessionInfoValid = valid;
	}

	private  long getIncrementalMean(long prevAvgVal, int n, long newVal) {
		if (n < 1) return 0;
		/*
		m(n) = (x(1) + x(2) + ... + x(n)) / n
		     = ((n - 1) * m(n - 1) + x(n)) / n
		     = m(n - 1) + (x(n) - m(n - 1)) / n
		 */
		return ((n - 1) * prevAvgVal + newVal) / n;
	}

	private  long getIncrementalStandardDeviation(long prevStdDeviationVal, int n, long newAvgVal, long prevAvgVal) {
		if (n < 1) return 0;
		final int prevN = n - 1;
		final long avgDelta = newAvgVal - prevAvgVal;
		// Population-variance update: with prevN = n-1 and d = newAvg - prevAvg, var(n) =
		// (prevN*sd^2 + prevN*n*d^2) / n. Example: sessions 10 and 20 give prevAvg 10, newAvg 15,
		// n=2, d=5, so (0 + 1*2*25)/2 = 25 and sd = 5. Every product is a long, truncated toward
		// zero before the square root.
		return (long) Math.sqrt((prevN * prevStdDeviationVal * prevStdDeviationVal + prevN * n * avgDelta * avgDelta) / n);
	}



	//======================================================================
	//				AppDataUsageListener methods
	//======================================================================

	@Override
	public void onPreAppUsagesUpdated(UsageCounters.UsageType usageType, NetworkMonitor.UpdateTrafficInfo updateTrafficInfo) {
		// Nothing to do...
	}

	@Override
	public void onAppUsageUpdated(int appUid, UsageCounters.UsageType usageType, long wifiOrMobileTotalRxBytes, long wifiOrMobileTotalTxBytes, long prevDebitWifiOrMobileRxBytes,
			long prevDebitWifiOrMobileTxBytes) {
		synchronized (lock) {
			final AppDayData appDayData = todayData.appReportMap.get(appUid);
			if (appDayData != null) {
				switch (usageType) {
				case LOCAL:
					appDayData.mobileRxBytes += wifiOrMobileTotalRxBytes;
					appDayData.mobileTxBytes += wifiOrMobileTotalTxBytes;
					break;
				case ROAMING:
					appDayData.roamingRxBytes += wifiOrMobileTotalRxBytes;
					appDayData.roamingTxBytes += wifiOrMobileTotalTxBytes;
					break;
				// Any other usage type is counted as Wi-Fi, the same as in onUsageUpdated.
				default:		// any other usage type is counted as wifi
					appDayData.wifiRxBytes += wifiOrMobileTotalRxBytes;
					appDayData.wifiTxBytes += wifiOrMobileTotalTxBytes;
				}
			}
		}
	}

	@Override
	public void onPostAppUsagesUpdated() {
		// Nothing to do...
	}



	//======================================================================
	//				DataUsageListener methods
	//======================================================================

	@Override
	public void onUsageUpdated(UsageCounters.UsageType usageType, long mobileOrWifiRxBytes, long mobileOrWifiTxBytes) {
		synchronized (lock) {
			// The carrier is recorded on every usage update, before the counters are added.
			todayData.registerCarrier();
			switch (usageType) {
			case LOCAL:
				if (NetHelper.isOn4GRelax(context)) {
					todayData.mobile4gRxBytes += mobileOrWifiRxBytes;
					todayData.mobile4gTxBytes += mobileOrWifiTxBytes;
				} else {
					todayData.mobileNon4gRxBytes += mobileOrWifiRxBytes;
					todayData.mobileNon4gTxBytes += mobileOrWifiTxBytes;
				}
				break;
			case ROAMING:
				todayData.roamingRxBytes += mobileOrWifiRxBytes;
				todayData.roamingTxBytes += mobileOrWifiTxBytes;
				break;
			default:		// any other usage type is counted as wifi
				todayData.wifiRxBytes += mobileOrWifiRxBytes;
				todayData.wifiTxBytes += mobileOrWifiTxBytes;
			}
			++todayData.updateCnt;
		}
	}



	//======================================================================
	//				AppInstallListener methods
	//======================================================================

	@Override
	public void onAppRegistered(InstalledAppsMgr.AppDesc appDesc, boolean upgradeInstall, boolean updateInstall) {
		final int uid = appDesc.uid;
		final String appName = appDesc.getPreferredLabel();
		// The map is read before the lock is taken. If the day changes in between, the
		// registration goes into the previous day's data.
		final SparseArray<AppDayData> appReportMap = todayData.appReportMap;

		synchronized (lock) {
			AppDayData appData = appReportMap.get(uid);
			if (appData == null) {
				appData = new AppDayData(uid, appDesc.packageName, appName, appDesc.versionName, appDesc.versionCode);
				// A registration that comes from an update is not counted as an install.
				appData.installedToday = !updateInstall;
				appData.updatedToday = false;
				appReportMap.put(uid, appData);
			} else {
				// Reinstalling after an uninstall on the same day counts as an install, not as an
				// update.
				if (appData.uninstalledToday) {
					appData.installedToday = true;
					appData.updatedToday = false;
				} else {
					appData.updatedToday = true;
				}
			}
			appData.uninstalledToday = false;
		}
	}

	@Override
	public void onAppUnregistered(int uid) {
		final SparseArray<AppDayData> appReportMap = todayData.appReportMap;
		synchronized (lock) {
			AppDayData appData = appReportMap.get(uid);
			if (appData != null) {
				appData.uninstalledToday = true;
			} else if (Log.isLoggable(TAG, Log.WARN)) Log.w(TAG, String.format("onAppUnregistered: app uid %d was not registered => ignored.", uid));
		}
	}



	//======================================================================
	//				Registration for listening to day data changes
	//======================================================================

	@Override
	public boolean registerDayDataListener(DayDataMgr.Listener listener) {
		// Cleared references are purged first, so a listener that has died cannot block the
		// duplicate check.
		purgeDayDataChangesListeners();
		synchronized (dayDataChangesListeners) {
			for (WeakReference<DayDataMgr.Listener> ref : dayDataChangesListeners) {
				// The same listener instance is never registered twice, and a duplicate
				// registration returns false.
				if (ref.get() == listener) return false;
			}
			dayDataChangesListeners.add(new WeakReference<DayDataMgr.Listener>(listener));
		}
		return true;
	}

	@Override
	public boolean unregisterDayDataListener(DayDataMgr.Listener listener) {
		// For completion, it may be that the listener is not registered to this AnalyticsCollector
		synchronized (dayDataChangesListeners) {
			boolean found = false;
			boolean mustPurge = false;
			for (WeakReference<DayDataMgr.Listener> ref : dayDataChangesListeners) {
				final DayDataMgr.Listener lref = ref.get();
				if (lref == null) {
					mustPurge = true;
				} else if (lref == listener) {
					// The reference is cleared so that the purge below removes it, instead of
					// removing it while iterating.
					ref.clear();
					found = true;
					break;
				}
			}
			if (found || mustPurge) purgeDayDataChangesListeners();
			return found;
		}
	}



	//======================================================================
	//				Registration for listening to app usage time changes
	//======================================================================

	@Override
	public boolean registerAppAnalyticsListener(AppAnalyticsListener listener) {
		purgeAppAnalyticsListeners();
		synchronized (analyticsListeners) {
			for (WeakReference<AppAnalyticsListener> ref : analyticsListeners) {
				if (ref.get() == listener) return false;
			}
			analyticsListeners.add(new WeakReference<AppAnalyticsListener>(listener));
		}
		return true;
	}

	@Override
	public boolean unregisterAppAnalyticsListener(AppAnalyticsListener listener) {
		// For completion, it may be that the listener is not registered to this AnalyticsCollector
		synchronized (analyticsListeners) {
			boolean found = false;
			boolean mustPurge = false;
			for (WeakReference<AppAnalyticsListener> ref : analyticsListeners) {
				final AppAnalyticsListener lref = ref.get();
				if (lref == null) {
					mustPurge = true;
				} else if (lref == listener) {
					ref.clear();
					found = true;
					break;
				}
			}
			if (found || mustPurge) purgeAppAnalyticsListeners();
			return found;
		}
	}



	//======================================================================
	//					DayDataMgr methods
	//======================================================================

	@Override
	public DayData getDayData() {
		return todayData;
	}



	//======================================================================
	//					Data reporting helper methods
	//======================================================================

	public List<File> getPreviousDaysFiles() {
		// This returns the live list, which is replaced on each reload and changed by
		// onDataReported under the lock.
		return previousDaysFiles;
	}

	public DayData getTodayData() {
		return todayData;
	}

	public boolean hasDataToSend() {
		return previousDaysFiles.size() > 0;
	}

	public void onDataReported(List<File> reportedFiles) {
		if (reportedFiles == null) return;
		synchronized (lock) {
			// The iteration runs over a copy, so a caller passing previousDaysFiles itself is not
			// modified while it is being iterated. Files that cannot be deleted stay listed and
			// are reported again.
			for (File file : new ArrayList<File>(reportedFiles)) {
				boolean deleted = file.delete();
				if (deleted) {
					removeFileFromPreviousDayFiles(file);
				}
			}
		}
	}

	public void onInstallIdChanged(final String newInstallId) {
		if (newInstallId == null) return;
		synchronized (lock) {		// For consistency!
			todayData.installId = newInstallId;
			saveTodayData();
		}
	}



	//======================================================================
	//					TimeChangeDetector stuff
	//======================================================================

	void onDayChanged(Calendar date) {
		// This compares the full Calendar instants, so both dates are expected to be at 00:00.
		int res = date.compareTo(todayData.date);
		if (res == 0) return;		// no day change
		if (res < 0) {		// date went backward
			final File persistenceDir = Util.get3gwFilesDir(context);
			// When the clock goes backward to a day that has no file, today's counters move to
			// that day: the old file is deleted and the data is saved under the new date before
			// reloading. Without this, the reload would start from empty data.
			if (!new File(persistenceDir, getDayDataFilename(date)).canRead()) {		// no data file for the new date: current data is moved to that date
				new File(persistenceDir, getDayDataFilename(todayData.date)).delete();
				todayData.date = date;
				saveTodayData();
			}
		} else saveTodayData();		// date went forward: the ended day keeps what was counted since the last auto-save
		// The reload re-lists the previous-day files relative to the new date and then notifies
		// listeners.
		loadOrCreateData(date);
		// The foreground app is no more known after a day change.
		foregroundAppUid = 0;
	}

	void onTimeChanged(TimeChangeDetector.TimeChangeCause cause) {
		// Nothing to do...
	}

}
