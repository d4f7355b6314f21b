package com.syvatia.batterycalibration.jobs.calibration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.calibration.CalibrationService;
import com.syvatia.batterycalibration.calibration.CalibrationType;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.di.AppModule;
import com.syvatia.batterycalibration.server.ApiServer;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.calibration.CalibrationFragment;
import com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationFragment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The calibration jobs started as a user starts them: from the launcher, logged in, through the
 * home screen's start button. Calibration lengths are stored short (seconds) so a run ends fast.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationJobsTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ApiServer(0);
        server.start();
        System.setProperty(AppModule.API_BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(AppModule.API_BASE_URL_PROPERTY);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void grantAllAccess() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        AppOpsManager appOps = (AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    private static MainActivity launchLoggedIn(Intent intent) {
        ApiConstants.setToken("token");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static Intent launcherIntent() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }

    private static Fragment shownScreen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void click(Fragment screen, int viewId) {
        screen.getView().findViewById(viewId).performClick();
        idle();
    }

    private static void clickTag(Fragment screen, String tag) {
        screen.getView().findViewWithTag(tag).performClick();
        idle();
    }

    /** The system's part: the service the screen binds to is created and bound. */
    private static ServiceController<CalibrationService> calibrationServiceForBinding() {
        ServiceController<CalibrationService> controller = Robolectric.buildService(CalibrationService.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), CalibrationService.class), controller.get().onBind(null));
        return controller;
    }

    private static String get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer token");
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void quickCalibrationRunsInTheServiceAndIsStoredAndPosted() throws Exception {
        grantAllAccess();
        PersistenceHelper.savePreference("Ad free", true);
        PersistenceHelper.savePreference("Quick calibration length", 2);
        ServiceController<CalibrationService> service = calibrationServiceForBinding();
        MainActivity activity = launchLoggedIn(launcherIntent());
        String deviceId = PersistenceHelper.loadPreference("Android ID", "");
        assertTrue(deviceId, !deviceId.isEmpty());

        click(shownScreen(activity), R.id.start_calibration_button);
        assertTrue(shownScreen(activity) instanceof StartCalibrationFragment);
        clickTag(shownScreen(activity), "binding_3");
        assertTrue(shownScreen(activity) instanceof CalibrationFragment);

        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(CalibrationService.class.getName(), started.getComponent().getClassName());
        service.withIntent(started).startCommand(0, 1);
        assertEquals(226, shadowOf(service.get()).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        View rows = activity.findViewById(R.id.calibration_fragment_root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("rows advance", rows.isShown());
        assertTrue(!PersistenceHelper.loadPreference("Calibrated", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

        assertTrue(PersistenceHelper.loadPreference("Calibrated", false));
        assertTrue(PersistenceHelper.loadPreference("Session calibrated", false));
        assertEquals(1, PersistenceHelper.loadPreference("Finished calibration count", 0));
        assertTrue(get("recipes/1/devices/" + deviceId), get("recipes/1/devices/" + deviceId).contains("\"calibratedThisDay\":true"));
        assertNotNull("keep-app dialog", ShadowDialog.getLatestDialog());
    }
}
