/*
 * Base for the strategies that switch mobile data off when quota usage crosses a threshold and on
 * again later. The constructor restores the persisted auto-disabled flag and loads the settings.
 * onQuotaUsageChanged compares usage with the cached threshold and calls disableNetwork or
 * enableNetwork. Those calls hand the actual switch to changeNetworkState in a subclass and
 * persist whether the disabling was automatic. Most settings are cached in static fields, so all
 * instances share whatever any of them loaded last, while the computed threshold is kept per
 * instance.
 */
package com.daltario.datausage.net.disabling;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.daltario.datausage.settings.SettingsMgr;
import com.daltario.datausage.util.TechParamsHelper;
import com.daltario.datausage.util.Util;

//====================================================================================================================
public abstract class AbstractMobileNetworkDisablerImpl implements MobileNetworkDisabler {
//====================================================================================================================

   protected final static String TAG = "3gw." + "MobileNetDisabler";
   /**
    * One fixed id is used for every status-bar message sent from this class.
    */
   private final static int NOTIFICATION_ID = 2001;

   /**
    * Message of the exception thrown by the base changeNetworkState.
    */
   protected static final String SHOULD_IMPLEMENT_IN_DERIVED_CLASSES = "Method should be implemented by derived classes";

   protected final Context context;
   protected SettingsMgr settingsMgr;

   protected DisablingState currentDisablingState;
   protected boolean isMobileAutoDisabled;
   protected long lastQuotaUsage;
   protected long autoDisableQuotaThreshold;

   /**
    * Static caches written by reloadSettings and shared by every disabler instance.
    */
   protected static boolean autoDisableMobileNetwork;
   protected static boolean autoReenableMobileNetwork;
   protected static long quota;
   protected static int autoDisableQuotaThresholdPct;
   /**
    * Stays true until the first reloadSettings call replaces it with the stored setting.
    */
   protected static boolean apndroidKeepMmsEnabled = true;

   /**
    * Key under which isMobileAutoDisabled is persisted, so an automatic disabling is still known
    * after the process restarts.
    */
   protected static String K_IS_MOBILE_AUTO_DISABLED = "isMobileAutoDisabled";
   protected static boolean DEFAULT_IS_MOBILE_AUTO_DISABLED = false;

   //----------------------------------------------------------------------------------------------------------------
   public AbstractMobileNetworkDisablerImpl(Context context, SettingsMgr settingsMgr) {
      this.context = context;
      this.settingsMgr = settingsMgr;

      currentDisablingState = DisablingState.UNKNOWN;
      isMobileAutoDisabled = TechParamsHelper.getBooleanParam(context, K_IS_MOBILE_AUTO_DISABLED, DEFAULT_IS_MOBILE_AUTO_DISABLED);
      // -1 acts as a "never seen" marker, so the first real usage value always passes the change
      // check in onQuotaUsageChanged.
      lastQuotaUsage = -1;
      reloadSettings();
   }

   //----------------------------------------------------------------------------------------------------------------
   private void notifyUserInStatusBar(int iconId, CharSequence title, CharSequence contentText, CharSequence tickerText){
	   Util.notifyUserInStatusBar(context, NOTIFICATION_ID, iconId, title, contentText, tickerText);
   }

   //----------------------------------------------------------------------------------------------------------------
   private synchronized void setIsMobileAutoDisabled(boolean value) {
      this.isMobileAutoDisabled = value;
      TechParamsHelper.storeBooleanParam(context, K_IS_MOBILE_AUTO_DISABLED, value);
   }

   //----------------------------------------------------------------------------------------------------------------------------------
   protected void changeNetworkState(DisablingState newDisablingState) {
	   // This method is implemented by derived classes. We throw an exception here to make sure it has been overridden in derived class
	   throw new RuntimeException(SHOULD_IMPLEMENT_IN_DERIVED_CLASSES);
   }

   //----------------------------------------------------------------------------------------------------------------
   public void disableNetwork(String reason, boolean displayInStatusBar, boolean isAutoDisabling) {
      changeNetworkState(DisablingState.DISABLED);
      this.setIsMobileAutoDisabled(isAutoDisabling);
      if (displayInStatusBar) notifyUserInStatusBar(android.R.drawable.stat_sys_warning, reason, reason, reason);
   }

   //----------------------------------------------------------------------------------------------------------------------------------
   public void enableNetwork(String reason, boolean displayInStatusBar) {
      // Clears the auto flag in every case, so a later crossing of the threshold can disable the
      // network again.
      changeNetworkState(DisablingState.ENABLED);
      setIsMobileAutoDisabled(false);
   }

   //----------------------------------------------------------------------------------------------------------------------------------
   @Override
   public DisablingState getCurrentDisablingState() {
      return currentDisablingState;
   }

   //----------------------------------------------------------------------------------------------------------------------------------
   @Override
   public boolean isAvailable() {
      // Available when any one of the listed packages is installed. The loop cannot take a null
      // array, so a subclass whose getMarketPackageNames returns null must supply its own
      // isAvailable, as G3WNetworkDisabler does.
      PackageManager pm = this.context.getPackageManager();
      for (String packageName : getMarketPackageNames()) {
         try {
            pm.getPackageInfo(packageName, 0);
            return true;
         } catch (PackageManager.NameNotFoundException e) {
            continue;
         }
      }
      return false;
   }

   //----------------------------------------------------------------------------------------------------------------------------------
   @Override
   public void onQuotaUsageChanged(long quotaUsage) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
         Log.d(TAG, String.format("onQuotaUsageChanged(%d) called", quotaUsage));
      }

      if (autoDisableMobileNetwork) {
         // Repeated reports of the same usage are ignored. With a threshold of 900, usage 950
         // disables the network once; a later usage of 100 re-enables it only if the earlier
         // disabling was automatic and auto re-enabling is on.
         if (quotaUsage != lastQuotaUsage) {
            // Store local, cached, copy of quota usage
            lastQuotaUsage = quotaUsage;
            // Only a network this class disabled is enabled again, once the usage is back below
            // the threshold (a new period or reset counters).
            if (quotaUsage >= autoDisableQuotaThreshold && !isMobileAutoDisabled)
               disableNetwork("Mobile data quota reached", true, true);
            else if (quotaUsage < autoDisableQuotaThreshold && isMobileAutoDisabled && autoReenableMobileNetwork)
               enableNetwork("Mobile data usage below the quota again", true);
         }
      }
   }

   //----------------------------------------------------------------------------------------------------------------------------------
   @Override
   public void onSettingsChanged(long quotaUsage) {
      if (Log.isLoggable(TAG, Log.DEBUG)) {
         Log.d(TAG, String.format("onSettingsChanged(%d) called", quotaUsage));
      }
      reloadSettings();
   }

   //----------------------------------------------------------------------------------------------------------------------------------
   @Override
   public synchronized void reloadSettings() {
      // Cache the current settings values for use by derived classes
      quota = this.settingsMgr.getQuota();
      autoDisableMobileNetwork = this.settingsMgr.getAutoDisableMobileNetwork();
      autoDisableQuotaThresholdPct = this.settingsMgr.getAutoDisableQuotaThresholdPct();
      // Multiplies before dividing in long arithmetic. A quota of 1000000 at 90 % gives 900000. A
      // quota of 0 gives a threshold of 0, which any usage reaches while auto-disabling is on.
      autoDisableQuotaThreshold = quota * autoDisableQuotaThresholdPct / 100;
      autoReenableMobileNetwork = this.settingsMgr.getAutoReenableMobileNetwork();

      apndroidKeepMmsEnabled = this.settingsMgr.getApndroidKeepMmsEnabled();
   }
}
