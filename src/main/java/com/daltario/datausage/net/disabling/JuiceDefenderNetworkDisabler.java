/*
 * Disabler that asks JuiceDefender to turn mobile data on or off by broadcasting one of two action
 * intents carrying a fixed tag extra. It counts as available when either listed JuiceDefender
 * package is installed. It records the requested state as current without waiting for any
 * confirmation, and it reports that keeping MMS enabled is not supported.
 */
package com.daltario.datausage.net.disabling;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.daltario.datausage.settings.SettingsMgr;

//====================================================================================================================
public class JuiceDefenderNetworkDisabler extends AbstractMobileNetworkDisablerImpl {
//====================================================================================================================
	static final String ACTION_ALLOW_APN = "com.latedroid.juicedefender.action.ALLOW_APN";
	static final String ACTION_DISABLE_APN = "com.latedroid.juicedefender.action.DISABLE_APN";
    
	public JuiceDefenderNetworkDisabler(Context context, SettingsMgr settingsMgr) {
		super(context, settingsMgr);
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, "JuiceDefenderNetworkDisabler constructor called");
		}
	}
	
   //----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public final void changeNetworkState(DisablingState newDisablingState){
		// This method requests JuiceDefender, through Broadcast messages, to change the network state
		if (Log.isLoggable(TAG, Log.DEBUG)) {
			Log.d(TAG, String.format("changeNetworkState(%s) called",newDisablingState));
		}
		// Any state other than ENABLED, UNKNOWN included, sends the disable action.
		String action = (newDisablingState == DisablingState.ENABLED ?  ACTION_ALLOW_APN : ACTION_DISABLE_APN);
		// Every request carries the same "tag" extra, whether it enables or disables.
		context.sendBroadcast(new Intent(action).putExtra("tag", "3G Watchdog"));

		Log.i(TAG, String.format("Broadcast request to JuiceDefender to set Mobile network state to %s", newDisablingState));
		// Recorded as soon as the broadcast is sent, so the reported state is the last request,
		// not a confirmed result.
		this.currentDisablingState = newDisablingState;
	}

   //----------------------------------------------------------------------------------------------------------------------------------
	private final static String[] MARKET_PACKAGE_NAMES = new String[] {
			"com.latedroid.juicedefender",		// JD Market version
			"com.latedroid.juicedefender.beta"	// JD Beta version
	};
	
   //----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public String[] getMarketPackageNames() {
		return MARKET_PACKAGE_NAMES;
	}

   //----------------------------------------------------------------------------------------------------------------------------------
	@Override
	public boolean supportsKeepMMSEnabled() {
		return false;
	}
	
}
