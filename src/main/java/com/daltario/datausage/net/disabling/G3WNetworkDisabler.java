/*
 * Disabler that switches mobile data directly through the Compat layer instead of through another
 * app. The constructor asks Compat whether the platform supports this. When it does not, every
 * state query answers UNKNOWN and the first change request switches the auto-disable setting off
 * instead of acting. When supported, getCurrentDisablingState reads the live setting and caches
 * it, and changeNetworkState calls Compat only when the requested state differs from that reading.
 */
package com.daltario.datausage.net.disabling;

import android.content.Context;
import android.util.Log;

import com.daltario.datausage.compatibility.Compat;
import com.daltario.datausage.settings.SettingsMgr;

//====================================================================================================================
public class G3WNetworkDisabler extends AbstractMobileNetworkDisablerImpl {
//====================================================================================================================
    
	public static void notifyUserOfUnavailability(Context context, SettingsMgr settingsMgr, Compat.DisableMobileDataMethodsAvailability availability) {
		settingsMgr.setAutoDisableMobileNetwork(false);
	}
	
	protected boolean isAvailable;
	/**
	 * Limits the setting change to one time per instance.
	 */
	protected boolean isUnavailabilityNotified;
	
	protected Compat.DisableMobileDataMethodsAvailability availability; 
	
   //----------------------------------------------------------------------------------------------------------------------------------
	public G3WNetworkDisabler(Context context, SettingsMgr settingsMgr) {
		super(context, settingsMgr);
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "G3WNetworkDisabler constructor called");
		}
		
		availability = Compat.getDisableMobileDataMethodsAvailability(context);
		isAvailable = (availability.status == Compat.DisableMobileDataMethodsAvailability.Status.OK);
		isUnavailabilityNotified = false;
		// Reads the live setting when supported, which also stores it in currentDisablingState.
		currentDisablingState = (isAvailable ? getCurrentDisablingState() : DisablingState.UNKNOWN);
	}

   //----------------------------------------------------------------------------------------------------------------------------------
	private boolean getMobileDataEnabled() {
		return (getCurrentDisablingState() == DisablingState.ENABLED);
	}

   //----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public void changeNetworkState(DisablingState newDisablingState) {
		if (!isAvailable) {
			// This method should not be called on unsupported platforms
			if (!isUnavailabilityNotified) {
				notifyUserOfUnavailability(context, settingsMgr, availability);
				isUnavailabilityNotified = true;
			}
			return;
		}
		boolean newMobileDataEnabled;
		// A request for UNKNOWN is ignored.
		switch(newDisablingState) {
		case DISABLED:
			newMobileDataEnabled = false;
			break;
		case ENABLED:
			newMobileDataEnabled = true;
			break;
		default:
			return;
		}

		try {
			// getMobileDataEnabled re-reads the live setting and overwrites the cached state, so
			// an already reached state is not set again.
			if (newMobileDataEnabled != getMobileDataEnabled()) {
				// A failed switch returns early and leaves the state as just read from the system.
				if (!doSetMobileDataEnabled(newMobileDataEnabled)) {
					return;
				}
				currentDisablingState = newDisablingState;
				if (Log.isLoggable(TAG, Log.INFO)) {
					Log.i(TAG, String.format("changeNetworkState(%s) -> done", newDisablingState));
				}
			}
		} catch (Exception e) {
			Log.e(TAG, String.format("changeNetworkState(%s) failed: %s", newDisablingState, e));
		}
	}

   //----------------------------------------------------------------------------------------------------------------------------------
	protected boolean doSetMobileDataEnabled(boolean enabled) {
		try {
			Compat.setMobileDataEnabled(context, enabled);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
   //----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public DisablingState getCurrentDisablingState() {
		if (!isAvailable) {
			return DisablingState.UNKNOWN;
		}
		try {
			currentDisablingState = (Compat.getMobileDataEnabled(context) ? DisablingState.ENABLED : DisablingState.DISABLED);
			return currentDisablingState;
		} catch (Exception e) {
			Log.e(TAG, String.format("getCurrentDisablingState(): call to Compat.getMobileDataEnabled() failed: %s", e));
			// On failure the cached field keeps its previous value, and only the returned value is
			// UNKNOWN.
			return DisablingState.UNKNOWN;
		}
	}
	
   //----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public String[] getMarketPackageNames() {
		// No package is required. isAvailable is overridden below, so the base class never
		// iterates this null.
		return null;
	}

   //----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean supportsKeepMMSEnabled() {
		return false;
	}
	
   //----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean isAvailable() {
		return isAvailable;
	}

}
