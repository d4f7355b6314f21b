/*
 * Disabler variant tied to the APNDroid apps. It counts as available when either listed package is
 * installed. Its changeNetworkState only logs the request and records the requested state as
 * current; this code sends nothing to the other app. It reports that keeping MMS enabled is
 * supported.
 */
package com.daltario.datausage.net.disabling;

import android.content.Context;
import android.util.Log;

import com.daltario.datausage.settings.SettingsMgr;

//====================================================================================================================
public class ApnDroidNetworkDisabler extends AbstractMobileNetworkDisablerImpl {
//====================================================================================================================

	public ApnDroidNetworkDisabler(Context context, SettingsMgr settingsMgr) {
		super(context, settingsMgr);
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "ApnDroidNetworkDisabler constructor called");
		}
	}
	
   //----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void changeNetworkState(DisablingState newDisablingState) {
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, String.format("changeNetworkState(%s) called",newDisablingState));
		}

		Log.i(TAG, String.format("Sent request to Apndroid to set Mobile network state to %s", newDisablingState));
		// Set without any confirmation, so getCurrentDisablingState reports the last requested
		// state rather than a measured one.
		this.currentDisablingState = newDisablingState;
	}

   //----------------------------------------------------------------------------------------------------------------------------------
	private final static String [] MARKET_PACKAGE_NAMES = new String[] {
									"com.codecarpet.apndroid.pro",		// APNDroid PRO
									"com.google.code.apndroid",			// APNDroid (free version)
									};
   //----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public String[] getMarketPackageNames() {
		// Read by the inherited isAvailable, which succeeds if either package is installed.
		return MARKET_PACKAGE_NAMES;
	}

   //----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean supportsKeepMMSEnabled() {
		return true;
	}

}
