/*
 * Tracks which app is in the foreground and reports app sessions to weakly referenced listeners.
 * The work runs on one background thread, started by the constructor of the single instance that
 * createOrGetInstance builds. On each pass the loop calls mustUseAndroidUsageStats to choose a
 * method. It uses the usage-stats adapter when that permission is needed and granted, and
 * otherwise queries running tasks or processes. It then sleeps for the interval that fits that
 * method, and refresh() can interrupt the sleep to force an early check. The Lollipop decision is
 * cached in static fields and stored under a key tied to the device model and SDK level, and the
 * adapter is rebuilt for each day's data.
 */
package com.daltario.datausage.analytics;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import com.daltario.datausage.Constants;
import com.daltario.datausage.Params;
import com.daltario.datausage.ParamsMgr;
import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.usage.byapp.InstalledAppsMgr;
import com.daltario.datausage.util.TechParamsHelper;
import com.daltario.datausage.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppWatcher implements Runnable, ParamsMgr.ParamsUpdateListener, AppWatcherSource, DayDataMgr.Listener {
	private static final String TAG = "3gw.AppWatcher";
	private static final long DEFAULT_MIN_SIGNIFICANT_CHECK_INTERVAL_MS = 10;
	private static final int DEFAULT_CHECK_INTERVAL_SECS_PL = 5;
	private static final int DEFAULT_CHECK_INTERVAL_SECS_AUS = 60;
	/**
	 * Stays -1 until the first constructor looks it up. The Lollipop probe uses it to tell whether
	 * the foreground process is this app itself.
	 */
	private static int g3watchdogUid = -1;
	/**
	 * Null means not yet known. It is filled from stored tech params or by the probe in
	 * mustUseAndroidUsageStatsOnLollipop.
	 */
	private static Boolean mustUseAndroidUsageStatsOnLollipopCache;
	/**
	 * Stays null while the Lollipop result is undetermined, so later calls run the probe again;
	 * once set it is never recomputed in this process.
	 */
	private static Boolean mustUseAndroidUsageStatsDependsOnPerm;
	/**
	 * Counts probes that saw this app itself in the foreground; it is static and never reset.
	 */
	private static int preLollipopMethodCheckCnt;
	private static final int MAX_PRE_LOLLIPOP_METHOD_CHECK_CNT = 30 * 6;
	/**
	 * Keeps the adapter from being replaced while processEvents runs, whether that call comes from
	 * the watcher thread or from processPendingAppUsageStatsEventsIfApplicable.
	 */
	private static Object adapterLock = new Object();
	private static Object mustUseAndroidUsageStatsOnLollipopLock = new Object();
	private static AppWatcher singleton = null;
	private static final String WATCHER_THREAD_NAME = "3GW App watcher thread";
	private Context context;
	private long checkIntervalAusMs;
	private long checkIntervalPlMs;
	private int acraLastAppSessionInfoMethodReported;
	private DayDataMgr dayDataMgr;
	private Thread watcherThread;
	private ActivityManager activityMgr;
	private PowerManager powerManager;
	private List<WeakReference<AppWatcherListener>> listeners;
	private Params params;
	private long minSignificantCheckIntervalMs;
	private int foregroundAppUid;
	private AndroidUsageStatsAdapter androidUsageStatsAdapter;
	/**
	 * Volatile so the watcher thread sees a stop request set from the thread that calls
	 * stopWatchingApps.
	 */
	private volatile boolean pendingStopRequest;

	private AppWatcher(Context context, ParamsMgr paramsMgr, DayDataMgr dayDataMgr) {
		// Keeps the application context so the long-lived singleton holds no reference to a
		// shorter-lived context.
		this.context = context.getApplicationContext();

		// No method ordinal matches -1, so the first significant pass always records a new value.
		acraLastAppSessionInfoMethodReported = -1;

		activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		if(g3watchdogUid == -1)
			g3watchdogUid = InstalledAppsMgr.createOrGetInstance(context).get3GWatchdogUid();

		//See if we have access to the running tasks
		int smUseAndroidUsageStats = mustUseAndroidUsageStats(context);
		// When usage stats are not needed or still undetermined, the running-tasks query is tried
		// once; a SecurityException leaves the constructor and createOrGetInstance returns null.
		if(smUseAndroidUsageStats == -1 || smUseAndroidUsageStats == -2)
			checkPermToGetRunningTasks();

		if(paramsMgr != null) {
			params = new Params(paramsMgr);
			setParamsFromParamsMgr();
			paramsMgr.registerListener(this);
		} else {
			params = null;
			setParams(DEFAULT_CHECK_INTERVAL_SECS_PL, DEFAULT_CHECK_INTERVAL_SECS_AUS, DEFAULT_MIN_SIGNIFICANT_CHECK_INTERVAL_MS);
		}

		powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        watcherThread = null;
        foregroundAppUid = 0;
        listeners = new ArrayList<WeakReference<AppWatcherListener>>();

        // Read from storage only once per process; it stays null when nothing is stored.
        if(mustUseAndroidUsageStatsOnLollipopCache == null)
            mustUseAndroidUsageStatsOnLollipopCache = loadMustUseAndroidUsageStatsOnLollipop(context);

        this.dayDataMgr = dayDataMgr;
        // The adapter covers the current day and is rebuilt through onDayDataLoadedOrCreated each
        // time day data is loaded or created.
        if(AndroidUsageStatsAdapter.canBeUsedOnThisDevice()) {
            DayData curDayData = dayDataMgr.getDayData();
            setAndroidUsageStatsAdapterForDay(curDayData);
            dayDataMgr.registerDayDataListener(this);
        } else
            androidUsageStatsAdapter = null;

		// Started last, because run() reads the intervals, powerManager and dayDataMgr set above.
		startWatchingApps();
	}

    public static boolean areAppUsageStatsAvailable(Context context) {
        // True for 1, -1 and -2; false only when the permission is needed but not granted.
        return mustUseAndroidUsageStats(context) != 0;
    }

    /**
     * tClossest is the time elapsed since the previous loop pass. Example: with a 5000 ms gap and
     * the screen just back on it becomes 2500; if the app also changed from a known one it becomes
     * 1250, and t = now - 1250.
     */
    private void checkAppsViaOldMethods(long tClossest, boolean screenRestored) {
		int foregroundAppUidNext;
		boolean appChanged;
		long t, tSinceLastCheck;

		tSinceLastCheck = tClossest;
		if(screenRestored)
			//After screen restore, don't consider the previous check => /2
			tSinceLastCheck /= 2;

		foregroundAppUidNext = getForegroundAppUid();
		// When no foreground uid can be found, the current uid is kept and no listener is called.
		if(foregroundAppUidNext == 0)
			return;
		
		if(foregroundAppUidNext != this.foregroundAppUid) {
			appChanged = true;
			if(this.foregroundAppUid != 0)
				//App has just been put into foreground: consider the event to have
				//happened mid-way between the previous check and now
				tSinceLastCheck /= 2;
		} else
			appChanged = false;

		// Estimated wall-clock time of the event; END_SESSION uses t - 1 so the old session ends
		// just before the new one starts.
		t = System.currentTimeMillis() - tSinceLastCheck;

        synchronized (listeners) {
            boolean listenersToPurge = false;

            // Cleared references are skipped and purged after the loop, and an exception from one
            // listener does not stop the others.
            for(WeakReference<AppWatcherListener> l: listeners) {
                AppWatcherListener listener = l.get();
                if(listener == null) {
                    listenersToPurge = true;
                    continue;
                }
                try {
                    if (appChanged) {
                        //Finalize the previous app usage
                        if (this.foregroundAppUid != 0)
                            listener.onAppStateChanged(this.foregroundAppUid, tSinceLastCheck,
                                    AppWatcherListener.SessionState.END_SESSION, t - 1);
                        //Now handle the current app
                        listener.onAppStateChanged(foregroundAppUidNext, tSinceLastCheck,
                                AppWatcherListener.SessionState.START_SESSION, t);
                    } else
                        listener.onAppStateChanged(foregroundAppUidNext, tSinceLastCheck,
                                AppWatcherListener.SessionState.IN_SESSION, t);
                } catch (Exception ee) {
                    if (Log.isLoggable(TAG, Log.DEBUG))
                        Log.d(TAG, "Unable to invoke app watcher listener's onAppStateChanged() => ignored.");
                }
            }

            // purgeListeners locks the same monitor again, which Java allows because the lock is
            // reentrant.
            if(listenersToPurge)
                purgeListeners();
        }
		
		// Updated only after the listeners are called, since END_SESSION must report the previous
		// uid.
		if(appChanged)
			this.foregroundAppUid = foregroundAppUidNext;
	}

	/**
	 * A SecurityException is rethrown so that createOrGetInstance can report the failure; other
	 * failures are only logged.
	 */
	private void checkPermToGetRunningTasks() {
		try {
			activityMgr.getRunningTasks(1);
		} catch(SecurityException e) {
			throw e;
		} catch(Exception e) {
			if(Log.isLoggable(TAG, Log.WARN))
				Log.w(TAG, String.format("checkPermToGetRunningTasks: can't get running tasks: %s", e));
		}
	}

	/**
	 * Later calls ignore the arguments and return the existing instance. If construction throws a
	 * SecurityException, singleton stays null and the next call tries again.
	 */
	public static synchronized AppWatcher createOrGetInstance(Context context, ParamsMgr paramsMgr, DayDataMgr dayDataMgr) {
		if(singleton == null) {
			try {
                singleton = new AppWatcher(context, paramsMgr, dayDataMgr);
            } catch(SecurityException e) {
				if (Log.isLoggable(TAG, Log.WARN))
					Log.w(TAG, String.format("Can't get running tasks (%s) => visited time feature disabled.", e));
				return null;
			}
		}
		return singleton;
	}

	/**
	 * Below LOLLIPOP it uses running tasks, and on LOLLIPOP and LOLLIPOP_MR1 it uses running
	 * processes. Higher levels get 0, so checkAppsViaOldMethods does nothing there.
	 */
	private int getForegroundAppUid() {
		if(Constants.androidSdkLevel < Build.VERSION_CODES.LOLLIPOP)
			return getForegroundAppUidWithPerm();

		if(Constants.androidSdkLevel <= Build.VERSION_CODES.LOLLIPOP_MR1)
			return getForegroundAppUidNoPerm();

        return 0;
	}

	private int getForegroundAppUidNoPerm() {
		return getForegroundAppUidNoPerm(activityMgr);
	}

	/**
	 * Takes the first process in list order whose importance is IMPORTANCE_FOREGROUND, and returns
	 * 0 if there is none or the list is null.
	 */
	private static int getForegroundAppUidNoPerm(ActivityManager mgr) {
		int foregroundAppUidNext = 0;
		
        List<RunningAppProcessInfo> procListNoPerm = mgr.getRunningAppProcesses();
        if(procListNoPerm != null)
		for(RunningAppProcessInfo procInfo: procListNoPerm) {
			if(procInfo.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				foregroundAppUidNext = procInfo.uid;
				break;
			}
		}
		
		return foregroundAppUidNext;
	}

	/**
	 * Maps the top task's package to its uid; any failure, such as an empty list or an unknown
	 * package, gives 0.
	 */
	private int getForegroundAppUidWithPerm() {
        try {
            List<RunningTaskInfo> procListWithPerm = activityMgr.getRunningTasks(1);
            String fgAppName = procListWithPerm.get(0).topActivity.getPackageName();
            return context.getPackageManager().getPackageInfo(fgAppName, 0).applicationInfo.uid;
        } catch(Exception e) {}
        return 0;
    }

	/**
	 * Throws until createOrGetInstance has built the instance.
	 */
	public static synchronized AppWatcher getInstance() {
		if(singleton == null)
			throw new G3WatchdogException(TAG, "Can't get AppWatcher singleton: not created yet.");
		return singleton;
	}

	private static String getStorageKeyForMustUseAndroidUsageStatsOnLollipop() {
        // Spaces in the model name become underscores, so a stored result is reused only on the
        // same model and SDK level.
        return String.format("mustUseAndroidUsageStatsOnLollipop:%s:%d", Build.MODEL.replace(" ", "_"), Constants.androidSdkLevel);
    }

	/**
	 * Returns null when no value is stored, which callers treat as unknown.
	 */
	private static Boolean loadMustUseAndroidUsageStatsOnLollipop(Context context) {
        synchronized (mustUseAndroidUsageStatsOnLollipopLock) {
            String key = getStorageKeyForMustUseAndroidUsageStatsOnLollipop();
            if (TechParamsHelper.hasParam(context, key))
                return TechParamsHelper.getBooleanParam(context, key, false);
            return null;
        }
	}

	//-1: PACKAGE_USAGE_STATS not needed, +1: needed and we have it, 0: needed but we DON'T have it, -2: Lollipop and we don't know [yet?] whether it is needed
    public static int mustUseAndroidUsageStats(Context context) {
        // Only the Lollipop levels can leave the cache empty, and that case returns -2 without
        // caching. The permission itself is checked on every call, so granting or revoking it
        // takes effect at the next call.
        if(mustUseAndroidUsageStatsDependsOnPerm == null) {
            Boolean usageStatsDependsOnPerm;

            if(Constants.androidSdkLevel >= Build.VERSION_CODES.M)
                usageStatsDependsOnPerm = true;
            else if(Constants.androidSdkLevel < Build.VERSION_CODES.LOLLIPOP)
                usageStatsDependsOnPerm = false;
            else {
                usageStatsDependsOnPerm = mustUseAndroidUsageStatsOnLollipop(context);
                if (usageStatsDependsOnPerm == null)
                    return -2;
            }

            mustUseAndroidUsageStatsDependsOnPerm = usageStatsDependsOnPerm;
        }

        return mustUseAndroidUsageStatsDependsOnPerm ? (AndroidUsageStatsAdapter.hasPackageUsageStatsPermission(context) ? 1 : 0) : -1;
    }

	/**
	 * Returns null while the screen is off. If another app's process is in the foreground, the
	 * result is false and is cached and stored. If no foreground process is found, the result is
	 * true and is cached and stored. If the process is this app, or its uid is unknown, the probe
	 * is retried.
	 */
	private static Boolean mustUseAndroidUsageStatsOnLollipop(Context context) {
		if(mustUseAndroidUsageStatsOnLollipopCache == null) {
			boolean noProblem = true;
			
			//Identify the result only from the moment the screen is on
			if(!((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isScreenOn())
				return null;

			int fgAppUid = AppWatcher.getForegroundAppUidNoPerm((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
			if(fgAppUid != 0) {
				if(g3watchdogUid != -1 && fgAppUid != g3watchdogUid)
					//Foreground app != 3GW => we don't need the PACKAGE_USAGE_STATS perm => cache the result
					noProblem = false;
				else {
                    // Pre-increment: on the 180th such probe the test fails, and the code falls
                    // through to cache true.
                    if(++preLollipopMethodCheckCnt < MAX_PRE_LOLLIPOP_METHOD_CHECK_CNT)
                        //problem but perhaps it's only temporary => try again, up to 180 times
                        return null;
                }
			}
			
			mustUseAndroidUsageStatsOnLollipopCache = noProblem;
			storeMustUseAndroidUsageStatsOnLollipop(context, mustUseAndroidUsageStatsOnLollipopCache);
		}			

		return mustUseAndroidUsageStatsOnLollipopCache;
	}

	/**
	 * Removes the entries whose listeners have been garbage-collected.
	 */
	private void purgeListeners() {
        synchronized (listeners) {
            Iterator<WeakReference<AppWatcherListener>> iListeners = listeners.iterator();
            while (iListeners.hasNext())
                if (iListeners.next().get() == null)
                    iListeners.remove();
        }
	}

    /**
     * The window runs from the last processed event time, if it is above 0, or else from the day's
     * start, up to the end of that same day.
     */
    private void setAndroidUsageStatsAdapterForDay(DayData dayData) {
        long timeBegin = dayData.date.getTimeInMillis();
        long timeEnd = Util.getEndOfDayDate(Util.getCalendarFromTimeInMillis(timeBegin)).getTimeInMillis();

        // Resume from the last processed event if any, else from the beginning of the day
        long timeStart = dayData.lastProcessedAppStatsEventTimeMs > 0 ? dayData.lastProcessedAppStatsEventTimeMs : timeBegin;
        synchronized (adapterLock) {
            androidUsageStatsAdapter = new AndroidUsageStatsAdapter(context, timeStart, timeEnd);
        }
    }

	private void setParams(int checkIntervalPlSecs, int checkIntervalAusSecs, long minSignificantCheckIntervalMs) {
		// Long multiplication keeps large second values from overflowing int; for example, 5
		// becomes 5000.
		checkIntervalPlMs = checkIntervalPlSecs * 1000L;
        checkIntervalAusMs = checkIntervalAusSecs * 1000L;
        this.minSignificantCheckIntervalMs = minSignificantCheckIntervalMs;
	}

	private void setParamsFromParamsMgr() {
		setParams(params.getAwCheckIntervalPlSecs(), params.getAwCheckIntervalAusSecs(), params.getAwMinSignificantCheckIntervalMs());
	}

    /**
     * A null value deletes the stored key instead of writing it.
     */
    private static void storeMustUseAndroidUsageStatsOnLollipop(Context context, Boolean mustUseAndroidUsageStatsOnLollipop) {
		synchronized (mustUseAndroidUsageStatsOnLollipopLock) {
			String key = getStorageKeyForMustUseAndroidUsageStatsOnLollipop();
            if(mustUseAndroidUsageStatsOnLollipop != null)
                TechParamsHelper.storeBooleanParam(context, key, mustUseAndroidUsageStatsOnLollipop);
            else
                TechParamsHelper.deleteParam(context, key);
		}
    }

    @Override
    public void onDayDataLoadedOrCreated(DayData dayData) {
        setAndroidUsageStatsAdapterForDay(dayData);
    }

    @Override
	public void onParamsUpdated(Context context, Map<String, String> oldParams, Map<String, String> updatedNewParams) {
		// run() picks up the new intervals when it next assigns tClosest, which it does on each
		// significant pass.
		setParamsFromParamsMgr();
	}

    /** Return true if at least one Android usage stat was processed.
     */
    public boolean processPendingAppUsageStatsEventsIfApplicable() {
        synchronized (adapterLock) {
            // The adapter is touched only when the permission is needed and granted; otherwise
            // this returns false.
            return mustUseAndroidUsageStats(context) == 1 ? androidUsageStatsAdapter.processEvents(true, listeners) : false;
        }
    }

    /**
     * The interrupted sleep sets sleepInterrupted, so the next pass checks apps whatever the gap.
     */
    public synchronized void refresh() {
		if(watcherThread != null && watcherThread.isAlive())
			watcherThread.interrupt();
	}

	/**
	 * Duplicates are found by identity; a listener already registered gives false.
	 */
	public boolean registerListener(AppWatcherListener listener) {
		purgeListeners();

        synchronized (listeners) {
            //Dupe?
            for (WeakReference<AppWatcherListener> r : listeners)
                if (r.get() == listener)
                    return false;

            listeners.add(new WeakReference<AppWatcherListener>(listener));
            return true;
        }
	}

	@Override
	public void run() {
		if(Log.isLoggable(TAG, Log.INFO))
			Log.i(TAG, String.format("App watcher thread started, pid=%d, tid=%d", android.os.Process.myPid(), android.os.Process.myTid()));

        int mustUseAndroidUsageStatsOnLollipop;
        // Sleeps for the shorter interval until the first pass chooses a method.
        long tClosest = Math.min(checkIntervalAusMs, checkIntervalPlMs);
		boolean screenPreviouslyOff = false, sleepInterrupted;
		long tPrev, tConsecutiveEventsGap;

        tPrev = SystemClock.uptimeMillis();
		sleepInterrupted = false;
		
		while(!pendingStopRequest) {
            long t = SystemClock.uptimeMillis();
            tConsecutiveEventsGap = t - tPrev;

            // A negative gap, or one above 10 times the current sleep, is skipped. Example: with
            // tClosest at 5000, gaps over 50000 ms are ignored. A pass also needs an interrupted
            // sleep or a gap of at least minSignificantCheckIntervalMs.
            if(tConsecutiveEventsGap < 0 || tConsecutiveEventsGap > 10 * tClosest) {
                if (Log.isLoggable(TAG, Log.WARN))
                    Log.w(TAG, String.format("Abnormal elapsed time (%s ms), system clock jump? => ignored", tConsecutiveEventsGap));
            } else if(sleepInterrupted || tConsecutiveEventsGap >= minSignificantCheckIntervalMs) {
				DayData.AppSessionInfoMethod appSessionInfoMethodUsed;

				// Evaluated again on every significant pass, so a change in the permission
				// switches the method without a restart.
				mustUseAndroidUsageStatsOnLollipop = mustUseAndroidUsageStats(context);
				if(mustUseAndroidUsageStatsOnLollipop == 1) {
					//Periodic checks using UsageStats
                    tClosest = checkIntervalAusMs;
                    synchronized (adapterLock) {
                        androidUsageStatsAdapter.processEvents(true, listeners);
                    }
                    appSessionInfoMethodUsed = DayData.AppSessionInfoMethod.USAGE_STATS_PERM;
				} else if(mustUseAndroidUsageStatsOnLollipop != -1 && mustUseAndroidUsageStatsOnLollipop != -2) {
					//Usage stats needed but the perm is missing => nothing to process
                    tClosest = checkIntervalAusMs;
                    appSessionInfoMethodUsed = DayData.AppSessionInfoMethod.USAGE_STATS_NO_PERM;
                } else {
                    // Both -1 and -2 use the polling methods; -2 is recorded as
                    // UNDETERMINED_USE_PRE_LOLLIPOP.
                    tClosest = checkIntervalPlMs;
					boolean screenOn = powerManager.isScreenOn();
					if(screenOn) {
						checkAppsViaOldMethods(tConsecutiveEventsGap, screenPreviouslyOff);
					} else {
						if(Log.isLoggable(TAG, Log.DEBUG))
							Log.d(TAG, "Screen is OFF => don't count app time");
					}
					// Remembered so that the first check after the screen comes back on halves the
					// counted gap.
					screenPreviouslyOff = !screenOn;
                    appSessionInfoMethodUsed = mustUseAndroidUsageStatsOnLollipop == -1 ? DayData.AppSessionInfoMethod.PRE_LOLLIPOP : DayData.AppSessionInfoMethod.UNDETERMINED_USE_PRE_LOLLIPOP;
                }

                // Records the method used on the current day's data on every significant pass.
                dayDataMgr.getDayData().appSessionInfoMethod = appSessionInfoMethodUsed;
                int newMethod = appSessionInfoMethodUsed.ordinal();
                if(newMethod != acraLastAppSessionInfoMethodReported) {
                    acraLastAppSessionInfoMethodReported = newMethod;
                }
			}

			try {
				if(Log.isLoggable(TAG, Log.VERBOSE))
					Log.v(TAG, String.format("will SLEEP %d ms", tClosest));
                // An interrupt from refresh() leads to an immediate check; an interrupt from
                // stopWatchingApps ends the loop.
                Thread.sleep(tClosest);
                sleepInterrupted = false;
			} catch(InterruptedException e) {
				if(Log.isLoggable(TAG, Log.DEBUG))
					Log.d(TAG, "App watcher thread sleep interrupted");
				if(pendingStopRequest)
					break;

                sleepInterrupted = true;
			}

			// Updated after skipped passes as well, so each gap spans exactly one loop iteration.
			tPrev = t;
		}

		if(Log.isLoggable(TAG, Log.INFO))
			Log.i(TAG, "App watcher thread stopped.");
	}

    /**
     * Returns true only when a new thread was started. pendingStopRequest is cleared before start
     * so that an earlier stop does not end the new thread.
     */
    protected synchronized boolean startWatchingApps() {
		boolean alreadyStarted = watcherThread != null && watcherThread.isAlive();

		if(!alreadyStarted) {
            watcherThread = new Thread(this);
            watcherThread.setName(WATCHER_THREAD_NAME);
            pendingStopRequest = false;
            watcherThread.start();
        }

		return !alreadyStarted;
	}

	/**
	 * Sets the flag, interrupts the thread, and waits up to timeoutMs if it is positive. Returns
	 * false and keeps watcherThread if the thread is still alive, returns true once it has
	 * stopped, and returns false if it was not running.
	 */
	protected synchronized boolean stopWatchingApps(long timeoutMs) {
		boolean stopping = watcherThread != null && watcherThread.isAlive();

		if(stopping) {
			if(Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "Request app watcher thread to STOP...");
			pendingStopRequest = true;
            watcherThread.interrupt();
            if(timeoutMs > 0) {
        	    try {
        	    	watcherThread.join(timeoutMs);
        	    } catch(InterruptedException e) {}
            }
            if(watcherThread.isAlive()) {
            	Log.w(TAG, String.format("stopWatchingApps: app watcher thread still alive after %d ms", timeoutMs));
            	return false;
            }
        }

		watcherThread = null;	
		return stopping;
	}

	public boolean unregisterListener(AppWatcherListener listener) {
        boolean removed = false;
        boolean listenersToPurge = false;

        synchronized (listeners) {
            for (WeakReference<AppWatcherListener> r : listeners) {
                AppWatcherListener l = r.get();
                if (l == null)
                    listenersToPurge = true;
                else if (l == listener) {
                    // Clearing the reference lets purgeListeners remove the entry by the same rule
                    // it uses for collected listeners.
                    r.clear();
                    removed = true;
                    break;
                }
            }
            if (removed || listenersToPurge)
                purgeListeners();

            return removed;
        }
	}
}
