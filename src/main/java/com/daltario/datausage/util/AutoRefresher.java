package com.daltario.datausage.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.service.NetMonitorService;
import com.daltario.datausage.settings.SettingsMgr;

/**
 * Makes it easy to refresh the connection speed readout permanently
 *
 */

public class AutoRefresher implements Runnable {
	private static final String TAG = "3gw.AutoRefresher";
	
	public static final int AUTO_REFRESH_INTERVAL_SECS_MIN = 1;	// minimum auto-refresh interval
	public static final int AUTO_REFRESH_INTERVAL_SECS_MAX = 5;	// maximum auto-refresh interval  
	
	public static final int AUTO_REFRESH_POWER_OFF_MINUTES_MAX = 5;	// maximum time to auto-refresh
	public static final int AUTO_REFRESH_POWER_OFF_MS_MIN = 2000;	// minimum time to auto-refresh
	
	// Whether the service binder is used to refresh when it is available
	private static final boolean USE_BINDER = true;
	
	private static int apiLevel = Build.VERSION.SDK_INT;
	private static final boolean DONT_FINALIZE = apiLevel == 18; // cleanup in finalize() is skipped on API level 18
	
	private boolean useSettings = false; 
	private int refreshIntervalMs;
	private volatile boolean stopAutoRefreshThreadRequested;
	private Context context;
	private volatile Thread autoRefreshThread;
	private SettingsMgr settingsMgr;
	private Handler handler;
	private boolean isStopRequestPending;
	private BroadcastReceiver receiver;
	
	public interface AutoRefreshListener {
		void onAutoRefreshStarted();
		void onAutoRefreshStopped();
	}
	
	private AutoRefreshListener autoRefreshListener;
	
	// Binder to send refresh commands to
    private NetMonitorService.ServiceBinder serviceBinder;
        
 	// singleton
	private static AutoRefresher singleton;
	
	static {
		singleton = null;
	}
	
	/**
	 * Creates and returns instance to auto-refresh the speed readout
	 * 
	 * @param context Context used to post a Handler
	 * @param refreshIntervalSecs Auto-refresh interval in seconds or -1 to use the value from SettingsMgr
	 * @throws G3WatchdogException if refreshIntervalMs not in [AUTO_REFRESH_INTERVAL_SECS_MIN, AUTO_REFRESH_INTERVAL_SECS_MAX] seconds 
	 */
	private AutoRefresher(Context context, int refreshIntervalSecs) {
		this.context = context.getApplicationContext();
		settingsMgr = SettingsMgr.getInstance(this.context);
		
		// Zero or any negative value, not only -1, switches to the settings value and to listening
		// for settings changes; values from settings are not range-checked here.
		useSettings = refreshIntervalSecs <=0;
		if (useSettings) {			
			// Get value from settings
			refreshIntervalSecs = settingsMgr.getAutoRefreshIntervalSecs();			
		} else if (refreshIntervalSecs < AUTO_REFRESH_INTERVAL_SECS_MIN
				|| refreshIntervalSecs > AUTO_REFRESH_INTERVAL_SECS_MAX)
			throw new G3WatchdogException(TAG, "constructor: refreshIntervalSecs not in [%d, %d] seconds",
					AUTO_REFRESH_INTERVAL_SECS_MIN, AUTO_REFRESH_INTERVAL_SECS_MAX);
				
		// Both paths end in whole seconds, so the interval is always a multiple of 1000 ms; a
		// settings value of 3 gives 3000 ms.
		this.refreshIntervalMs = refreshIntervalSecs * 1000;
		
		autoRefreshThread = null;
		stopAutoRefreshThreadRequested = false;
		handler = new Handler(Looper.getMainLooper());
		isStopRequestPending = false;
		autoRefreshListener = null;
		
		serviceBinder = null;

		// Bind to service
		if (useServiceBinderToRefreshIfPossible()) {
		    Intent intent = new Intent(this.context, NetMonitorService.class);
		    // Binding is asynchronous: serviceBinder stays null until onServiceConnected runs, so
		    // the first refreshes may go out as broadcasts.
		    if (!this.context.bindService(intent, mConnection, Context.BIND_ADJUST_WITH_ACTIVITY)) 
		    	if (Log.isLoggable(TAG, Log.WARN))
		    	   Log.w(TAG, "Couldn't bind to service, won't use a binder");
		} 
		
		receiver = null;
		
		if (useSettings) {
			// If settings are used to set the auto-refresh interval,
			// listen for changes in the settings.
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					int newIntervalMs = settingsMgr.getAutoRefreshIntervalSecs() * 1000;
					if (newIntervalMs != refreshIntervalMs) {
						if (Log.isLoggable(TAG, Log.INFO))
							Log.i(TAG, String.format("Changed auto-refresh interval to %s", 
									Util.humanizeDurationMsShort(context, newIntervalMs)));
						refreshIntervalMs = newIntervalMs;
						// if still refreshing, interrupt current pause and set the new interval
						if (autoRefreshThread != null)
							autoRefreshThread.interrupt();	
					}						
				}				
			};
			
			// The receiver is only unregistered in finalize(), so it lives as long as this
			// instance, which as a singleton normally means the whole process.
			this.context.registerReceiver(receiver, new IntentFilter("com.daltario.datausage.ACTION_SETTINGS_CHANGED"));
		}
	}
	
	/**
	 * Creates and returns the singleton instance of the auto-refresher
	 *
	 * Auto-refresh interval is taken from settings
	 * 
	 * @param context Context used to post a Handler
	 */
	public static AutoRefresher createOrGetInstance(Context context) {
		return createOrGetInstance(context, -1);
	}
	
	/**
	 * Creates and returns instance to auto-refresh the speed readout
	 * 
	 * @param context Context used to post a Handler
	 * @param refreshIntervalSecs Auto-refresh interval in seconds or -1 to use the value from SettingsMgr
	 * @throws G3WatchdogException if refreshIntervalMs not in [AUTO_REFRESH_INTERVAL_SECS_MIN, AUTO_REFRESH_INTERVAL_SECS_MAX] seconds 
	 */
	public static synchronized AutoRefresher createOrGetInstance(Context context, int refreshIntervalSecs) {
		// Only the first call's arguments count; later calls with a different interval get the
		// existing instance unchanged.
		if (singleton == null) 
			singleton = new AutoRefresher(context, refreshIntervalSecs);
		
		return singleton;
	}
	
	/**
	 * Returns the {@link AutoRefresher} instance if it exists
	 * @return Singleton instance 
	 * @throws G3WatchdogException if it hasn't been created
	 */
	public static synchronized AutoRefresher getInstance() {
		if (singleton == null)
			throw new G3WatchdogException(TAG, "Can't get AutoRefresher singleton: not created yet.");
		return singleton;
	}
	
	/**
	 * Requests the service to refresh the speed readout. Uses the binder if bound,
	 * otherwise a broadcast.
	 */
	private void requestServiceToRefresh() {
		if (serviceBinder != null) {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "Use BINDER to refresh");
			// The binder is set and cleared on the main thread while this runs on the refresh
			// thread, so it is read once per refresh.
			serviceBinder.refresh(true);
		} else {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "Use BROADCAST ACTION_REFRESH_NOW to refresh");
			Intent intent = new Intent("com.daltario.datausage.ACTION_REFRESH_NOW");
			intent.putExtra("isAutoRefreshing", true);
			context.sendBroadcast(intent);
		}		
	}
	

	
	/**
	 * Unbinds service
	 */
	private void unBindServiceIfBound() {
		if (serviceBinder != null) {
			context.unbindService(mConnection);	
			serviceBinder = null;
		}		
	}
	
	/**
	 * Decides whether to use NetMonitor Service ServiceBinder to refresh.
	 * @return use binder
	 */
	public static boolean useServiceBinderToRefreshIfPossible() {
		return USE_BINDER;
	}
	
	/**
	 * Defines callbacks for service binding, passed to bindService()
	 */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Bound to the service, keep its binder
           	serviceBinder = (NetMonitorService.ServiceBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            serviceBinder = null;
        }
    };
	
	/**
	 * Cancels a pending delayed stop request
	 */
	public void cancelPendingStopRequest() {
		if (isStopRequestPending) {
			// Removes every pending post of this Runnable from the handler; run() is only posted
			// as the delayed stop.
			handler.removeCallbacks(this);
			isStopRequestPending = false;
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, "Delayed auto-refresh stop canceled");
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		
    	// On API level 18 nothing is cancelled, unbound or unregistered here.
    	if (!DONT_FINALIZE) {
			cancelPendingStopRequest();		
			unBindServiceIfBound();
			if (receiver != null) 
				context.unregisterReceiver(receiver);
    	}
		super.finalize();		
	}
	
	/**
	 * @return refresh interval in milliseconds
	 */
	public long getRefreshIntervalMs() {
		return refreshIntervalMs;
	}
	
	/**
	 * @return True if auto-refresh thread is running
	 */
	public boolean isAutoRefreshing() {
		// A thread that has been created but not yet started counts as not running.
		return autoRefreshThread != null && autoRefreshThread.isAlive();
	}
	
	/** 
	 * Called by the delayed-stop Handler
	 */
	@Override
	public void run(){		
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, "Time to stop auto-refresh!");
		// Cleared before stopAutoRefresh(), whose cancelPendingStopRequest() would otherwise try
		// to remove a callback that is already running.
		isStopRequestPending = false;
		stopAutoRefresh();
	}
	
	/**
	 * Sets an external listener for start/stop auto-refresh events
	 * @param listener Listener to use or null to remove
	 */
	public void setAutoRefreshListener(AutoRefreshListener listener) {
		autoRefreshListener = listener;
	}

	/**
	 * Starts auto-refreshing the speed readout on a separate thread.
	 * 
	 * @return False if already running
	 */
	public synchronized boolean startAutoRefresh() {
		// Cancel any pending stop request
		cancelPendingStopRequest();
		boolean isAlreadyRunning = isAutoRefreshing();
		if (!isAlreadyRunning) {
			stopAutoRefreshThreadRequested = false;
			autoRefreshThread = new Thread(new Runnable() {
				@Override
				public void run() {
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, String.format("Auto-refresh started (every %s)", 
								Util.humanizeDurationMsShort(context, refreshIntervalMs)));
					
					// Notify listener
					if (autoRefreshListener != null)
						autoRefreshListener.onAutoRefreshStarted();
						
					// The flag is written under the instance lock but read here without it; the
					// interrupt from stopAutoRefresh() is what wakes the sleep so the flag is
					// checked again.
					while (!stopAutoRefreshThreadRequested && autoRefreshThread == Thread.currentThread()) {
						// Refreshes once immediately on start, then once per interval; a changed
						// interval takes effect on the next sleep.
						requestServiceToRefresh();
						
						// wait between consecutive refreshes
						try {
							// An interrupt is swallowed deliberately: it either signals a stop
							// (flag set) or a new interval (loop continues).
							Thread.sleep(refreshIntervalMs);							
						} catch (InterruptedException e) {}							
					}
					
					if (Log.isLoggable(TAG, Log.INFO))
						Log.i(TAG, "Auto-refresh stopped");
					
					// Notify listener
					if (autoRefreshListener != null) 
						autoRefreshListener.onAutoRefreshStopped();					
				}				
			});
			
			// Set thread priority to the maximum allowed by its group
			autoRefreshThread.setPriority(autoRefreshThread.getThreadGroup().getMaxPriority());
			autoRefreshThread.start();
		}
		return !isAlreadyRunning;
	}

	/**
	 * Interrupts the auto-refresh thread and possible sleeps to immediately exit.
	 * 
	 * @return False if already not running
	 */
	public synchronized boolean stopAutoRefresh(){
		// clean up any pending delayed stop requests
		cancelPendingStopRequest();			
		
		boolean isAlreadyNotRunning = !isAutoRefreshing();
				
		if (!isAlreadyNotRunning){
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "Auto-refresh requested to stop");
			stopAutoRefreshThreadRequested = true;
			autoRefreshThread.interrupt();
		}
		
		// Cleared even when nothing was running, so a finished thread is not kept.
		autoRefreshThread = null;
		 
		// True only when a live thread was told to stop; the thread may still be finishing its
		// last refresh when this returns.
		return !isAlreadyNotRunning;	// stop was successful - return true
	}

	/**
	 * Stops auto-refreshing the speed readout after the power-off minutes from settings
	 * (at least AUTO_REFRESH_POWER_OFF_MS_MIN milliseconds).
	 * 
	 * @return False if already not running or failed to schedule
	 */
	public boolean stopAutoRefreshAfterSomeTime() {		
		// (ms per 1 min) x (minutes to power off)
		return stopAutoRefreshAfterSomeTime(Math.max((long) 1000 * 60 * settingsMgr.getAutoRefreshPowerOffMinutes(),
				AUTO_REFRESH_POWER_OFF_MS_MIN));
	}

	/**
	 * Stops auto-refreshing the speed readout after a number of milliseconds. 
	 * 
	 * @param delayMs Delay before stopping; zero or negative stops immediately.
	 * @return False if already not running or failed to schedule
	 */
	public synchronized boolean stopAutoRefreshAfterSomeTime(long delayMs) {
		if (!isAutoRefreshing())
			return false;
		
		// Cancel any pending stop request which may have been started before
		cancelPendingStopRequest();
		
		if (delayMs > 0) {	// negative or zero delay -> stop immediately
			if (Log.isLoggable(TAG, Log.INFO))
				Log.i(TAG, String.format("Auto-refresh will stop after %s",
					Util.humanizeDurationMsShort(context, delayMs)));
			// postDelayed returns false when the main looper is exiting; the pending flag then
			// stays false.
			return isStopRequestPending = handler.postDelayed(this, delayMs);
		} else {
			isStopRequestPending = false;
			// Already under the instance lock; stopAutoRefresh is synchronized on the same object,
			// so re-entry is allowed.
			stopAutoRefresh();
			return true;
		}
	}
}
