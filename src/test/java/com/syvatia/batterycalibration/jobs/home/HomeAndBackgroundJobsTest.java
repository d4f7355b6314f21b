package com.syvatia.batterycalibration.jobs.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.google.gson.JsonArray;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.helpers.PersistenceConstants;
import com.syvatia.batterycalibration.jobs.JobsSupport;
import com.syvatia.batterycalibration.ui.main.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

/** Home, full-charge alert, device and user sync, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndBackgroundJobsTest extends JobsSupport {

    private static void battery(MainActivity activity, int level, int status) {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 42)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        idle();
    }

    @Test
    public void homeShowsTheBatteryAndTheUpdateCardSendsToTheStoreOrHides() throws Exception {
        PersistenceHelper.savePreference(PersistenceConstants.NEWEST_APP_VERSION_CODE, 100000);
        server.setApplicationVersion(100000, "normal");
        MainActivity activity = launch(loggedInToken(server));
        battery(activity, 64, BatteryManager.BATTERY_STATUS_DISCHARGING);

        View home = shownScreen(activity).getView();
        List<String> texts = texts(home);
        assertTrue(texts.toString(), texts.contains("64%"));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.battery_health_good)));
        assertTrue(texts.toString(), texts.contains("42 mV"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.remove_ads).getVisibility());

        View card = home.findViewById(R.id.home_update_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        viewWithText(card, activity.getString(android.R.string.ok)).performClick();
        Intent store = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());

        viewWithText(card, activity.getString(android.R.string.cancel)).performClick();
        idle();
        assertEquals(View.GONE, card.getVisibility());
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.SKIP_VERSION_BASE + 100000, false));
    }

    @Test
    public void startStoresTheServersNewestVersionAndCalibrationLengthsAndHomeOffersTheUpdate() throws Exception {
        server.setApplicationVersion(100001, "forced");
        server.setCalibrationTime(90, 900);
        MainActivity activity = launch("");
        waitFor(() -> PersistenceHelper.loadPreference(PersistenceConstants.NEWEST_APP_VERSION_CODE, 0) == 100001
                && PersistenceHelper.loadPreference(PersistenceConstants.FULL_CALIBRATION_LENGTH, 0) == 900);
        assertEquals(100001, PersistenceHelper.loadPreference(PersistenceConstants.NEWEST_APP_VERSION_CODE, 0));
        assertEquals("forced", PersistenceHelper.loadPreference(PersistenceConstants.NEWEST_APP_VERSION_TYPE, ""));
        assertEquals(90, PersistenceHelper.loadPreference(PersistenceConstants.QUICK_CALIBRATION_LENGTH, 0));
        assertEquals(900, PersistenceHelper.loadPreference(PersistenceConstants.FULL_CALIBRATION_LENGTH, 0));

        battery(activity, 64, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(View.VISIBLE, shownScreen(activity).getView().findViewById(R.id.home_update_card).getVisibility());
    }

    @Test
    public void adFreeHidesTheRemoveAdsCard() {
        PersistenceHelper.savePreference(PersistenceConstants.IS_AD_FREE, true);
        MainActivity activity = launch("");
        assertEquals(View.GONE, shownScreen(activity).getView().findViewById(R.id.remove_ads).getVisibility());
    }

    @Test
    public void jokerStepsFromHealthCheckToRateToDocumentsAndRatingUnlocksItsAchievement() throws Exception {
        String token = loggedInToken(server);
        PersistenceHelper.savePreference(PersistenceConstants.CALIBRATED_KEY, true);
        MainActivity activity = launch(token);
        View joker = shownScreen(activity).getView().findViewById(R.id.button_joker);
        assertEquals(activity.getString(R.string.joker_health_check), ((android.widget.TextView) joker).getText().toString());

        joker.performClick();
        idle();
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.HEALTH_CHECKED_KEY, false));
        activity.onBackPressed();
        idle();

        joker = shownScreen(activity).getView().findViewById(R.id.button_joker);
        assertEquals(activity.getString(R.string.joker_rate), ((android.widget.TextView) joker).getText().toString());
        joker.performClick();
        idle();
        assertEquals("market://details?id=" + activity.getPackageName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(activity.getString(R.string.joker_documents), ((android.widget.TextView) joker).getText().toString());
        assertTrue(PersistenceHelper.loadPreference(PersistenceConstants.APP_RATED_KEY, false));
        // the new text has the old height, so only the next layout pass of the button (which the
        // home screen waits for) unlocks the rating achievement
        joker.requestLayout();
        idle();
        settle();
        assertTrue(unlocked(server, ApiConstants.getToken(), "UserRatedOnPlaystore"));
    }

    @Test
    public void remainingTimeStaysTheSameBetweenTwoBroadcasts() {
        PersistenceHelper.savePreference("MINUTE_PER_PERCENT_DISCHARGE", "600000");
        PersistenceHelper.savePreference(PersistenceConstants.SESSION_CALIBRATED, true);
        MainActivity activity = launch("");
        battery(activity, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // 600,000 ms per percent at 50 % is 8h20m; a calibrated phone lasts 20 % longer: 10h0m.
        String expected = "10" + activity.getString(R.string.home_remaining_hour_short) + "0" + activity.getString(R.string.home_remaining_minute_shot);
        assertTrue(texts(shownScreen(activity).getView()).contains(expected));

        controller.pause().resume();
        idle();
        assertTrue(texts(shownScreen(activity).getView()).toString(), texts(shownScreen(activity).getView()).contains(expected));
    }

    @Test
    public void fullBatteryPostsTheAlertOnceOnTheChosenSoundAndRearmsBelow95() {
        PersistenceHelper.savePreference(PersistenceConstants.NOTIFICATION_SOUND, "bell");
        MainActivity activity = launch("");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = Shadows.shadowOf(manager);
        battery(activity, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);

        battery(activity, 100, BatteryManager.BATTERY_STATUS_FULL);
        Notification alert = notifications.getNotification(1);
        assertEquals("channel_bell", alert.getChannelId());
        assertEquals(activity.getString(R.string.battery_full_charge_notification_title),
                alert.extras.getString(Notification.EXTRA_TITLE));

        manager.cancelAll();
        battery(activity, 100, BatteryManager.BATTERY_STATUS_FULL);
        battery(activity, 96, BatteryManager.BATTERY_STATUS_DISCHARGING);
        battery(activity, 100, BatteryManager.BATTERY_STATUS_FULL);
        assertNull("still armed off above 95 %", notifications.getNotification(1));

        battery(activity, 94, BatteryManager.BATTERY_STATUS_DISCHARGING);
        battery(activity, 100, BatteryManager.BATTERY_STATUS_FULL);
        assertEquals("channel_bell", notifications.getNotification(1).getChannelId());
    }

    @Test
    public void fullBatteryWithTheAlertOffPostsNothing() {
        PersistenceHelper.savePreference(PersistenceConstants.NOTIFICATION_ENABLED, false);
        MainActivity activity = launch("");
        battery(activity, 50, BatteryManager.BATTERY_STATUS_DISCHARGING);
        battery(activity, 100, BatteryManager.BATTERY_STATUS_FULL);
        assertNull(Shadows.shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
    }

    @Test
    public void loginRegistersAndAttachesTheDeviceAndRefreshesTheToken() throws Exception {
        String token = loggedInToken(server);
        launch(token);
        waitFor(() -> !PersistenceHelper.loadPreference(PersistenceConstants.ANDROID_ID, "").isEmpty()
                && !token.equals(ApiConstants.getToken()));
        String deviceId = PersistenceHelper.loadPreference(PersistenceConstants.ANDROID_ID, "");
        assertFalse(deviceId.isEmpty());
        String refreshed = ApiConstants.getToken();
        assertNotEquals(token, refreshed);
        settle();

        JsonArray myDevices = get(server, "devices", refreshed).getAsJsonArray("data");
        assertEquals(1, myDevices.size());
        assertEquals(deviceId, myDevices.get(0).getAsJsonObject().get("id").getAsString());
    }
}
