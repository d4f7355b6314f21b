package com.syvatia.common.helper.Analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.syvatia.batterycalibration.App;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;

import java.util.Map;

/**
 * Sends the older screens' events and screen views to the app's analytics tracker
 * (App.getTracker). Calls without a context use the application context of BaseHelper.
 */
public class AnalyticsHelper {
	private static final String TAG = "AnalyticsHelper";

	public static void sendEvent(String category, String action) {
		// Uses BaseHelper's context, which must be set before any call that takes no context.
		sendEvent(BaseHelper.getContext(), category, action);
	}

	public static void sendEvent(String category, String action, String label) {
		send(BaseHelper.getContext(), new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label));
	}

	public static void sendEvent(Context context, String category, String action) {
		send(context, new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action));
	}

	public static void sendScreen(String screenName) {
		Tracker tracker = getTracker(BaseHelper.getContext());
		tracker.setScreenName(screenName);
		// The screen name stays set on the tracker, so events sent afterwards carry it too.
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
		Log.d(TAG, "screen " + screenName);
	}

	/**
	 * One screen of a sequence, reported as screenName_detail_index (e.g. a calibration
	 * animation's screens: "CalibrateProcess_Quick_3").
	 */
	public static void sendScreen(String screenName, String detail, int index) {
		sendScreen(screenName + "_" + detail + "_" + index);
	}

	private static void send(Context context, HitBuilders.EventBuilder event) {
		// Built once, so the map that is logged is the same one that is sent.
		Map<String, String> hit = event.build();
		getTracker(context).send(hit);
		Log.d(TAG, "event " + hit);
	}

	private static Tracker getTracker(Context context) {
		// The application must be App. Any context of this app works, since only its application
		// context is used.
		return ((App) context.getApplicationContext()).getTracker();
	}
}
