package com.daltario.datausage.net.disabling;

//====================================================================================================================
public interface MobileNetworkDisabler {
//====================================================================================================================
   public enum DisablingState {
	UNKNOWN,	// Initial state, or unable to determine the state of the network
	DISABLED, 	// Mobile network is disabled
	ENABLED,	// Mobile network is enabled
   }

   public abstract DisablingState getCurrentDisablingState();
   public abstract void reloadSettings();
   public abstract void onQuotaUsageChanged(long quotaUsage);
   public abstract void onSettingsChanged(long quotaUsage);
   public abstract String [] getMarketPackageNames();
   public abstract boolean supportsKeepMMSEnabled();
   public abstract boolean isAvailable();
}
