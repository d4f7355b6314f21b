/*
 * Builds a screen name from an activity's class name and an optional sub-name, then writes it to
 * the debug log under TAG.
 */
package com.daltario.datausage.util;

import android.app.Activity;
import android.util.Log;

public class TrackUtils {
	public static final String TAG = "GAv4";
	public static final String TAG_MOBILE = "MOBILE";

	public static final String EVENT_View = "View";
	public static final String EVENT_DO = "Click";

	public static void sendScreen(Activity activity) {
		sendScreen(activity, null);
	}
	
	public static void sendScreen(Activity activity, String subName) {
		String activityName = activity.getClass().getSimpleName();
		// Every occurrence of "Activity" is removed, so SettingsActivity with sub-name "Help" logs
		// "Settings - Help".
		String screenName = activityName.replace("Activity", "");
		
		if (subName != null)
			screenName += " - " + subName;

		Log.d(TAG, "Screen Name: " + screenName);
	}
}
