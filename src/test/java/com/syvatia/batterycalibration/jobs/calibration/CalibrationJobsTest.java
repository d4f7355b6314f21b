package com.syvatia.batterycalibration.jobs.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbevan.monetization_android.AdMob.AdServerShadows;
import com.google.gson.JsonElement;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.calibration.CalibrationService;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.helpers.notification.NotificationManager;
import com.syvatia.batterycalibration.helpers.notification.NotificationReceiver;
import com.syvatia.batterycalibration.jobs.JobsSupport;
import com.syvatia.batterycalibration.ui.MyMaterialTutorialActivity;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.ads.RemoveAdsFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.StartMeasuringFragment;
import com.syvatia.batterycalibration.ui.main.calibration.CalibrationFragment;
import com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationFragment;
import com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationFragment;
import com.syvatia.batterycalibration.ui.main.permissions.PermissionFragment;
import com.syvatia.batterycalibration.ui.main.recipes.diary.DiaryFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The calibration jobs started as a user starts them: from the launcher, logged in, through the
 * home screen's start button. Calibration lengths are stored short (seconds) so a run ends fast.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationJobsTest extends JobsSupport {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper's due tasks; bounded, as the screens' endless animations keep posting frames
     * (JobsSupport's idle and idleLooper never end here).
     */
    private static void runDueTasks() {
        for (int i = 0; i < 500 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Runs the main looper's tasks, delayed ones included, until the condition holds. */
    private static void runUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 20000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * Lets the given time pass on the main looper task by task (bounded): the screens' endless
     * animations keep it from ever idling.
     */
    private static void advance(int millis) {
        long end = SystemClock.uptimeMillis() + millis;
        for (int i = 0; i < 5000; i++) {
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            if (next.isZero() || next.toMillis() > end) {
                break;
            }
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        if (SystemClock.uptimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
        }
    }

    /** Server answers come back on the main looper from OkHttp's threads; gives up quietly after 5 s. */
    private static void waitForAnswer(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            runDueTasks();
        }
    }

    private static void grantAllAccess() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** The activity the intent opens, logged in; JobsSupport's launchLoggedIn idles without bound. */
    private static MainActivity launchLoggedInWith(Intent intent) {
        ApiConstants.setToken("token");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        runDueTasks();
        return activity;
    }

    /** The server gives these calibration lengths (seconds), which the phone stored on an earlier start. */
    private static void calibrationLengths(int quick, int full) {
        server.setCalibrationTime(quick, full);
        PersistenceHelper.savePreference("Quick calibration length", quick);
        PersistenceHelper.savePreference("Full calibration length", full);
    }

    private static void click(Fragment screen, int viewId) {
        screen.getView().findViewById(viewId).performClick();
        runDueTasks();
    }

    /** The start screen's rows: quick holds quick_time_text, full holds full_time_text one level deeper. */
    private static void clickQuick(Fragment screen) {
        ((View) screen.getView().findViewById(R.id.quick_time_text).getParent()).performClick();
        runDueTasks();
    }

    private static void clickFull(Fragment screen) {
        ((View) screen.getView().findViewById(R.id.full_time_text).getParent().getParent()).performClick();
        runDueTasks();
    }

    /** The system's part: the service the screen binds to is created and bound. */
    private static ServiceController<CalibrationService> calibrationServiceForBinding() {
        ServiceController<CalibrationService> controller = Robolectric.buildService(CalibrationService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), CalibrationService.class), controller.get().onBind(null));
        return controller;
    }

    /** The system's part again: the service the screen started gets its start command. */
    private static void startedCalibrationService(ServiceController<CalibrationService> service) {
        Intent started = shadowOf(app()).getNextStartedService();
        while (started != null && (started.getComponent() == null
                || !CalibrationService.class.getName().equals(started.getComponent().getClassName()))) {
            started = shadowOf(app()).getNextStartedService();
        }
        assertNotNull("calibration service started", started);
        service.withIntent(started).startCommand(0, 1);
    }

    private static boolean serverSays(String path, String text) {
        try {
            return get(server, path, "token").toString().contains(text);
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void permissionScreenOpensTheCalibrationStartOnlyOnceEverythingIsGranted() throws Exception {
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_IGNORED);
        ApiConstants.setToken("token");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcherIntent()).setup();
        MainActivity activity = controller.get();
        advance(200);
        click(shownScreen(activity), R.id.start_calibration_button);
        advance(100);
        Fragment permissions = shownScreen(activity);
        assertTrue(permissions instanceof PermissionFragment);
        ViewGroup screen = (ViewGroup) permissions.getView();
        View grantButton = screen.getChildAt(screen.getChildCount() - 1);

        grantButton.performClick();
        assertEquals("usage access tutorial", MyMaterialTutorialActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_ALLOWED);
        grantButton.performClick();
        waitForAnswer(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_PHONE_STATE));
        answerPermissions(controller, request, PackageManager.PERMISSION_DENIED);
        assertTrue("denied: still asking", shownScreen(activity) instanceof PermissionFragment);
        assertEquals(null, activity.getMonetization().getAdMobMonetization());

        shadowOf(app()).grantPermissions(request.requestedPermissions);
        answerPermissions(controller, request, PackageManager.PERMISSION_GRANTED);
        assertTrue(shownScreen(activity) instanceof StartCalibrationFragment);
        assertNotNull("ads initialised", activity.getMonetization().getAdMobMonetization());
    }

    /** The system's permission dialog: the activity pauses, gets the answers and resumes. */
    private static void answerPermissions(ActivityController<MainActivity> controller, ShadowActivity.PermissionsRequest request, int result) {
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        controller.pause();
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        controller.resume();
        advance(1000);
    }

    @Test
    @Config(shadows = {AdServerShadows.ShadowMobileAds.class, AdServerShadows.ShadowInterstitialAd.class})
    public void quickCalibrationRunsInTheServiceAndIsStoredAndPosted() throws Exception {
        AdServerShadows.ShadowInterstitialAd.last = null;
        grantAllAccess();
        PersistenceHelper.savePreference("Ad free", true);
        calibrationLengths(2, 300);
        ServiceController<CalibrationService> service = calibrationServiceForBinding();
        MainActivity activity = launchLoggedInWith(launcherIntent());
        waitForAnswer(() -> !androidId().isEmpty());
        String deviceId = androidId();

        click(shownScreen(activity), R.id.start_calibration_button);
        assertTrue(shownScreen(activity) instanceof StartCalibrationFragment);
        clickQuick(shownScreen(activity));
        assertTrue(shownScreen(activity) instanceof CalibrationFragment);

        startedCalibrationService(service);
        assertEquals(226, shadowOf(service.get()).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        View rows = activity.findViewById(R.id.calibration_fragment_root);
        assertTrue("rows shown", rows.isShown());
        assertTrue(!PersistenceHelper.loadPreference("Calibrated", false));

        activity.onBackPressed();
        AlertDialog exitDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("continue/exit dialog", exitDialog.isShowing());
        assertTrue("paused", service.get().isPaused());
        exitDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runDueTasks();
        assertTrue(!service.get().isPaused());
        runUntil(() -> PersistenceHelper.loadPreference("Calibrated", false));

        assertTrue(PersistenceHelper.loadPreference("Calibrated", false));
        assertTrue(PersistenceHelper.loadPreference("Session calibrated", false));
        assertEquals(1, PersistenceHelper.loadPreference("Finished calibration count", 0));
        assertNotNull("keep-app dialog", ShadowDialog.getLatestDialog());
        AdServerShadows.ShadowInterstitialAd interstitial = AdServerShadows.ShadowInterstitialAd.last;
        assertTrue("no interstitial when ad free", interstitial == null || (interstitial.request == null && interstitial.shown == 0));
        waitForAnswer(() -> serverSays("recipes/1/devices/" + deviceId, "\"calibratedThisDay\":true"));
        assertTrue("calibration posted for this device", serverSays("recipes/1/devices/" + deviceId, "\"calibratedThisDay\":true"));
    }

    @Test
    public void defaultPlanIsAttachedAndItsDaysGoToTheCalendarsAndThePhoneCalendar() throws Exception {
        grantAllAccess();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        PhoneCalendarProvider phoneCalendar = Robolectric.setupContentProvider(PhoneCalendarProvider.class, CalendarContract.AUTHORITY);
        ContentValues ownersEvent = new ContentValues();
        ownersEvent.put(CalendarContract.Events.TITLE, "Dentist");
        ownersEvent.put(CalendarContract.Events.DTSTART, System.currentTimeMillis());
        ownersEvent.put(CalendarContract.Events.DTEND, System.currentTimeMillis() + 3600_000);
        app().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, ownersEvent);
        PersistenceHelper.savePreference("Ad free", true);
        calibrationLengths(2, 300);
        PersistenceHelper.savePreference("KeepAppDontShow", true);
        ServiceController<CalibrationService> service = calibrationServiceForBinding();
        MainActivity activity = launchLoggedInWith(launcherIntent());
        waitForAnswer(() -> !androidId().isEmpty());
        String deviceId = androidId();
        List<String> planDays = new ArrayList<>();
        for (JsonElement item : get(server, "recipes/1", "token").getAsJsonObject("data").getAsJsonArray("schedule")) {
            if (item.getAsJsonObject().get("calibrate").getAsBoolean()) {
                planDays.add(Integer.toString(Integer.parseInt(item.getAsJsonObject().get("date").getAsString().substring(8))));
            }
        }

        click(shownScreen(activity), R.id.start_calibration_button);
        clickQuick(shownScreen(activity));
        // The screen asks the server for recipe 1 and for this device's recipe; on a phone both
        // answer long before the calibration ends, and the later one leaves "Device has recipe".
        // Once recipe 1's schedule is checked, the device is one that has not chosen a plan yet.
        waitForAnswer(() -> !PersistenceHelper.loadPreference("Default recipe completed", true));
        assertFalse("recipe 1 checked", PersistenceHelper.loadPreference("Default recipe completed", true));
        PersistenceHelper.savePreference("Device has recipe", false);
        startedCalibrationService(service);
        runUntil(() -> PersistenceHelper.loadPreference("Calibrated", false));
        AlertDialog choosePlan = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("choose-plan dialog", choosePlan.isShowing());
        choosePlan.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitForAnswer(() -> serverSays("devices/" + deviceId + "/recipe", "\"id\":1,"));
        assertTrue("default plan attached on the server", serverSays("devices/" + deviceId + "/recipe", "\"id\":1,"));
        // the calendar filled before the plan was chosen is hidden until the plan's days come
        waitForAnswer(() -> activity.findViewById(R.id.calendar).isShown() && !markedDays(activity.findViewById(R.id.calendar)).isEmpty());
        List<String> shownOnCalibration = markedDays(activity.findViewById(R.id.calendar));
        assertTrue(activity.findViewById(R.id.calendar).isShown());
        assertEquals("calibration screen's 3 weeks", planDays.subList(0, shownOnCalibration.size()), shownOnCalibration);

        activity.navigateToMyRecipe();
        waitForAnswer(() -> shownScreen(activity) instanceof DiaryFragment);
        Fragment diary = shownScreen(activity);
        assertEquals("diary", planDays, markedDays(diary.getView().findViewById(R.id.calendar)));
        int reminders = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (alarm.operation != null && NotificationReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                java.util.Calendar at = java.util.Calendar.getInstance();
                at.setTimeInMillis(alarm.triggerAtTime);
                assertTrue("reminder on a plan day", planDays.contains(Integer.toString(at.get(java.util.Calendar.DAY_OF_MONTH))));
                reminders++;
            }
        }
        assertTrue("the plan's coming days have reminders", reminders > 0);

        String title = activity.getString(R.string.diary_calibration_calendar_title);
        click(diary, R.id.tv_import);
        assertEquals(planDays.size() + 1, phoneCalendar.events.size());
        int imported = 0;
        for (ContentValues event : phoneCalendar.events.values()) {
            imported += title.equals(event.getAsString(CalendarContract.Events.TITLE)) ? 1 : 0;
        }
        assertEquals(planDays.size(), imported);
        assertEquals(activity.getString(R.string.diary_remove_from_your_calendar),
                ((TextView) diary.getView().findViewById(R.id.tv_import)).getText().toString());

        click(diary, R.id.tv_import);
        assertEquals("only the owner's event is left", 1, phoneCalendar.events.size());
        assertEquals("Dentist", phoneCalendar.events.values().iterator().next().getAsString(CalendarContract.Events.TITLE));
    }

    @Test
    public void planOverTheNewYearSetsItsJanuaryRemindersInTheNextYear() throws Exception {
        int year = java.time.LocalDate.now().getYear() + 1;
        server.setPlanStart(year + "-12-25");
        // a phone of its own, as the plan stays attached to it on the server
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5e6f7a8b9c0d1e2f");
        grantAllAccess();
        MainActivity activity = launchLoggedInWith(launcherIntent());
        waitForAnswer(() -> !androidId().isEmpty());
        post(server, "recipes/1/devices/" + androidId(), "{}", "token");
        activity.navigateToMyRecipe();
        waitForAnswer(() -> shownScreen(activity) instanceof DiaryFragment);
        int januaryReminders = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            java.util.Calendar at = java.util.Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            if (at.get(java.util.Calendar.MONTH) == java.util.Calendar.JANUARY && alarm.operation != null
                    && NotificationReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                assertEquals("January reminder's year", year + 1, at.get(java.util.Calendar.YEAR));
                januaryReminders++;
            }
        }
        assertTrue("the plan's January days have reminders", januaryReminders > 0);
    }

    /** The days a calendar marks for calibration, as its adapter draws the cells, in order. */
    @SuppressWarnings("unchecked")
    private static List<String> markedDays(View calendar) {
        RecyclerView list = calendar.findViewById(R.id.recycler_calendar);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder cell = list.getAdapter().onCreateViewHolder(list, 0);
            list.getAdapter().onBindViewHolder(cell, i);
            int background = shadowOf(cell.itemView.findViewById(R.id.linear_layout).getBackground()).getCreatedFromResId();
            if (background == R.drawable.bg_calendar_event || background == R.drawable.bg_calendar_today_event_default) {
                days.add(((TextView) cell.itemView.findViewById(R.id.text_view_date)).getText().toString());
            }
        }
        return days;
    }

    @Test
    public void gameDuringCalibrationOpensTheGameWhileTheServiceRuns() throws Exception {
        grantAllAccess();
        PersistenceHelper.savePreference("Ad free", true);
        calibrationLengths(60, 300);
        ServiceController<CalibrationService> service = calibrationServiceForBinding();
        MainActivity activity = launchLoggedInWith(launcherIntent());
        click(shownScreen(activity), R.id.start_calibration_button);
        clickQuick(shownScreen(activity));
        startedCalibrationService(service);
        advance(2500);
        waitForAnswer(() -> activity.getActionBarMenu().findItem(R.id.toolbar_play_game).isVisible());
        MenuItem gameIcon = activity.getActionBarMenu().findItem(R.id.toolbar_play_game);
        assertTrue("game icon shown", gameIcon.isVisible());

        gameIcon.getActionView().performClick();
        advance(100);
        assertTrue("paused for the choice", service.get().isPaused());
        // two games run on calibration: the empty third place closes the choice without a game
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        ((View) choice.findViewById(R.id.game3_icon).getParent()).performClick();
        advance(100);
        assertFalse(choice.isShowing());
        assertFalse("goes on without a game", service.get().isPaused());

        gameIcon.getActionView().performClick();
        advance(100);
        assertTrue("paused for the choice", service.get().isPaused());
        AlertDialog gameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((View) gameDialog.findViewById(R.id.game1_icon).getParent()).performClick();
        advance(100);
        assertTrue(shownScreen(activity) instanceof GameWhileCalibrationFragment);
        GameWhileCalibrationFragment game = (GameWhileCalibrationFragment) shownScreen(activity);
        assertEquals(server.getBaseUrl().replace("/api/", "/games/stack/index.html"), shadowOf(game.getGameWebView()).getLastLoadedUrl());
        int progress = game.getGameWhileCalibrationViewModel().getProcess();
        advance(2000);
        assertTrue("calibration goes on during the game", game.getGameWhileCalibrationViewModel().getProcess() > progress);

        activity.onBackPressed();
        advance(1500);
        assertTrue(shownScreen(activity) instanceof CalibrationFragment);
        assertTrue("rows back", ((ViewGroup) activity.findViewById(R.id.calibration_fragment_root)).getChildCount() > 0);
        assertTrue(!service.get().isPaused() && !service.get().isCalibrationInGameMode());
    }

    @Test
    public void secondCalibrationPausesForTheGameGuideAndGoesOnThroughTheGameDialog() throws Exception {
        grantAllAccess();
        PersistenceHelper.savePreference("Ad free", true);
        PersistenceHelper.savePreference("KeepAppDontShow", true);
        PersistenceHelper.savePreference("Finished calibration count", 1);
        calibrationLengths(10, 300);
        ServiceController<CalibrationService> service = calibrationServiceForBinding();
        MainActivity activity = launchLoggedInWith(launcherIntent());
        click(shownScreen(activity), R.id.start_calibration_button);
        clickQuick(shownScreen(activity));
        startedCalibrationService(service);
        advance(2500);
        waitForAnswer(() -> activity.getActionBarMenu().findItem(R.id.toolbar_play_game).isVisible());
        runUntil(() -> service.get().isPaused());
        assertTrue("paused before row 5", service.get().isPaused());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runDueTasks();
        AlertDialog gameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.game_no_thanks), gameDialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        gameDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        runUntil(() -> PersistenceHelper.loadPreference("Calibrated", false));
        assertEquals(2, PersistenceHelper.loadPreference("Finished calibration count", 0));
    }

    @Test
    public void fullCalibrationNeedsAdFreeOrOffersAdAndBuy() {
        grantAllAccess();
        calibrationLengths(120, 600);
        calibrationServiceForBinding();
        MainActivity activity = launchLoggedInWith(launcherIntent());
        click(shownScreen(activity), R.id.start_calibration_button);
        Fragment start = shownScreen(activity);
        assertEquals(activity.getString(R.string.start_calibration_length, 2),
                ((TextView) start.getView().findViewById(R.id.quick_time_text)).getText().toString());
        assertEquals(activity.getString(R.string.start_calibration_length, 10),
                ((TextView) start.getView().findViewById(R.id.full_time_text)).getText().toString());

        clickFull(start);
        AlertDialog dialog = ((AlertDialog) ShadowDialog.getLatestDialog());
        assertTrue("watch-ad or buy dialog", dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        runDueTasks();
        assertTrue(shownScreen(activity) instanceof RemoveAdsFragment);

        activity.onBackPressed();
        runDueTasks();
        PersistenceHelper.savePreference("Ad free", true);
        clickFull(shownScreen(activity));
        assertTrue(shownScreen(activity) instanceof CalibrationFragment);
    }

    @Test
    public void remindersAreAllCancelledAndOpenTheCalibration() {
        grantAllAccess();
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        for (int id = 0; id < 3; id++) {
            NotificationManager.createNotification(20 + id, 12, 2030, id);
        }
        assertEquals(3, shadowOf(alarms).getScheduledAlarms().size());
        NotificationManager.cancelNotifications();
        assertEquals("every reminder cancelled", 0, shadowOf(alarms).getScheduledAlarms().size());

        new NotificationReceiver().onReceive(app(), new Intent(app(), NotificationReceiver.class));
        android.app.NotificationManager notifications = (android.app.NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getNotification(100);
        Intent tapped = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals("calibrationFragment", tapped.getStringExtra("calibrate"));
        MainActivity opened = launchLoggedInWith(tapped);
        assertTrue(shownScreen(opened) instanceof StartCalibrationFragment);
    }

    @Test
    public void launcherShortcutsOpenTheirScreens() {
        grantAllAccess();
        List<ShortcutInfo> shortcuts = app().getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(2, shortcuts.size());
        for (ShortcutInfo shortcut : shortcuts) {
            MainActivity activity = launchLoggedInWith(shortcut.getIntent());
            boolean calibration = "navigateToStartCalibrationScreen".equals(shortcut.getIntent().getStringExtra("shortbread_method"));
            assertEquals(calibration ? StartCalibrationFragment.class : StartMeasuringFragment.class, shownScreen(activity).getClass());
        }
    }
}
