/*
 * Tracks the system "mobile_data" setting and broadcasts ACTION_MOBILE_DATA_ENABLED_CHANGED, with
 * an "enabled" extra, whenever its value changes. On Cyanogen Mod at Lollipop or later a
 * background thread polls the value; elsewhere a ContentObserver on the secure-settings URI
 * triggers the same check. The last known value lives in a static field, so every watcher and both
 * paths share one change detector. waitForState has an effect only on the polling path.
 */
package com.daltario.datausage.net.disabling;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.daltario.datausage.Constants;
import com.daltario.datausage.compatibility.Compat;

public class DataEnabledSettingWatcher {
   private static final String TAG = "3gw." + "DataEnabledWatcher";
   
   public static final String MOBILE_DATA = "mobile_data";
   private static Uri uri = Settings.Secure.getUriFor(MOBILE_DATA);

   private DataEnabledSettingObserver observer;
   private Context context;
   private ContentResolver contentResolver;
   
   /**
    * Null means unknown. Static, so all watchers compare against the same last value.
    */
   private static Boolean mobileDataEnabled = null;   
   private CMDataEnabledSettingObserver cmObserver;

   public DataEnabledSettingWatcher(Context context) {
	      this.context = context.getApplicationContext();
	      // Clearing the last value makes the check below broadcast the current state, as long as
	      // it can be read.
	      mobileDataEnabled = null;      
	      checkDataEnabledSettingState(context);
	      
	      observer = null;
	      cmObserver = null;
	      if (Compat.isCyanogen(context) && Constants.androidSdkLevel >= android.os.Build.VERSION_CODES.LOLLIPOP ) {
	    	  // On Cyanogen Mod (API level 21 or later), the setting is polled instead of observed
	    	  cmObserver = new CMDataEnabledSettingObserver();
	    	  cmObserver.start();
	      } else {
			  contentResolver = context.getContentResolver();
			  observer = new DataEnabledSettingObserver(new Handler());
			  registerDataEnabledSettingObserver();
 	      }
   }
   
   //----------------------------------------------------------------------------------------------------------------------------------
   public static Boolean checkDataEnabledSettingState(Context context) {
	   // This method checks if the setting has changed and, if so, sends a broadcast intent
	   // Returns the new value of the 'dataEnabled' setting
	   Boolean currentState = Compat.getMobileDataEnabledSettingState(context);
	   if (currentState != mobileDataEnabled) {
		   if (currentState != null) {
			  // If currentState is null, it means it could not be retrieved, so do nothing
			   if (Log.isLoggable(TAG, Log.DEBUG)) {
				   Log.d(TAG, String.format("Data Enabled setting change detected -> enabled=%s", currentState));
			   }
			   Intent intent = new Intent("com.daltario.datausage.ACTION_MOBILE_DATA_ENABLED_CHANGED");
			   intent.putExtra("enabled", currentState);
			   context.sendBroadcast(intent);		   				   
		   }
		   // A value that cannot be read is stored as null without a broadcast, so the next
		   // readable value is broadcast even if it equals the one before.
		   mobileDataEnabled = currentState;
	   }
	  return currentState;
   }
   
   //----------------------------------------------------------------------------------------------------------------------------------
   private void registerDataEnabledSettingObserver() {
      // Only the observer path creates an observer; on the polling path this does nothing.
      if (observer != null) {
         contentResolver.registerContentObserver(uri, false, observer);
      }
   }
   
   //----------------------------------------------------------------------------------------------------------------------------------
   public void unregisterDataEnabledSettingObserver() {
      // On the polling path observer is null and this call has no effect.
      if (observer != null) {
         contentResolver.unregisterContentObserver(observer);
      }
   }  
   
   /**
    * Does not block the caller. It only switches the poller to fast polling until the target value
    * appears or the timeout passes.
    */
   public void waitForState(boolean state, long timeoutInMs) {
	   if (cmObserver != null) {
		   // Special case (see comments in constructor)
		   cmObserver.waitForState(state, timeoutInMs);
	   }
   }
   
   //====================================================================================================================
   private class DataEnabledSettingObserver extends ContentObserver {
      public DataEnabledSettingObserver(Handler handler) {
         super(handler);
      }

	@Override
      public void onChange(boolean selfChange) {
         super.onChange(selfChange);
		 // The selfChange flag is ignored; every notification re-reads the setting and broadcasts
		 // only on a real change.
		 checkDataEnabledSettingState(context);
      }
   }

   //====================================================================================================================
   /**
    * Polls the mobile data setting (special case for Cyanogen Mod)
    *
    */
   private class CMDataEnabledSettingObserver extends Thread {
	   private static final long NORMAL_POLL_INTERVAL_MS = 5000;
	   private static final long FAST_POLL_INTERVAL_MS = 100;

	   private Object lock = new Object();
	   private long pollIntervalMs;
	   private Boolean targetEnableState;
	   private long timeoutTimeMs;

	   //----------------------------------------------------------------------------------------------------------------------------------
	   private void resetPollingMode() {
		   synchronized(lock) {
			   pollIntervalMs = NORMAL_POLL_INTERVAL_MS;
			   timeoutTimeMs = 0;
			   targetEnableState = null;
			   if (Log.isLoggable(TAG, Log.DEBUG)) {
				   Log.d(TAG, "Polling mode reset to normal.");
			   }
		   }
	   }

	   //----------------------------------------------------------------------------------------------------------------------------------
	   @Override
	   public void run() {
		   // Sets the normal 5-second interval before the first sleep.
		   resetPollingMode();
		   while (true) {
			   Boolean currentEnableState = checkDataEnabledSettingState(context);

			   synchronized(lock) {
				   // Fast mode ends when the target value appears or when the deadline passes; a
				   // deadline of 0 means no wait is pending.
				   if (targetEnableState != null && currentEnableState == targetEnableState) {
					   if (Log.isLoggable(TAG, Log.DEBUG)) {
						   Log.d(TAG, String.format("Target enable state (%s) reached", currentEnableState));
					   }
					   resetPollingMode();
				   } else if (timeoutTimeMs > 0 && System.currentTimeMillis() > timeoutTimeMs) {
					   if (Log.isLoggable(TAG, Log.DEBUG)) {
						   Log.d(TAG, String.format("Timeout waiting for target enable state (%s)", currentEnableState));
					   }
					   resetPollingMode();
				   }
			   }

			   try {
				   // waitForState interrupts this sleep, and the exception is swallowed so the
				   // loop checks again at once with the new interval.
				   Thread.sleep(pollIntervalMs);
			   } catch (InterruptedException e) {

			   }
		   }
	   }

	   //----------------------------------------------------------------------------------------------------------------------------------
	   public void waitForState(boolean enable, long timeoutInMs) {
		   if (Log.isLoggable(TAG, Log.DEBUG)) {
			   Log.d(TAG, String.format("Waiting for target enable state %s (with timeout=%d ms)", enable, timeoutInMs));
		   }
		   synchronized (lock) {
			   targetEnableState = enable;
			   pollIntervalMs = FAST_POLL_INTERVAL_MS;
			   timeoutTimeMs = System.currentTimeMillis() + timeoutInMs;
		   }
		   // Wakes the thread from a possibly long normal-interval sleep so fast polling starts at
		   // once.
		   interrupt();
	   }
   }
}
