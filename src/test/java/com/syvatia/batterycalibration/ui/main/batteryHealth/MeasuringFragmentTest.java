package com.syvatia.batterycalibration.ui.main.batteryHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.data.remote.ApiConstants;
import com.syvatia.batterycalibration.di.AppModule;
import com.syvatia.batterycalibration.server.ApiServer;
import com.syvatia.batterycalibration.ui.main.MainActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The health check from its start screen to the result: the capacity is the full-charge time at
 * the discharge rate measured over the drainage, and charging starts the measurement over.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasuringFragmentTest {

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

    private static void battery(Context context, int level, int status) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shownScreen(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void drainingTheDrainageGivesTheCapacityAndChargingStartsOver() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApiConstants.setToken("token");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        battery(context, 80, BatteryManager.BATTERY_STATUS_DISCHARGING);

        activity.navigateToStartMeasuringFragment();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        shownScreen(activity).getView().findViewById(R.id.start_measuring_button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownScreen(activity) instanceof MeasuringFragment);

        // on a charger the level rises: the measurement starts again from there
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        battery(context, 81, BatteryManager.BATTERY_STATUS_CHARGING);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        battery(context, 79, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue("2 of the 4 percent drained", shownScreen(activity) instanceof MeasuringFragment);
        assertFalse(PersistenceHelper.loadPreference("Measured", false));

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        battery(context, 77, BatteryManager.BATTERY_STATUS_DISCHARGING);

        // 30 minutes for 4 percent: a full charge lasts 750 minutes
        assertTrue(shownScreen(activity) instanceof BatteryMeasurementFinishedFragment);
        assertTrue(PersistenceHelper.loadPreference("Measured", false));
        TextView points = shownScreen(activity).getView().findViewById(R.id.measure_final_health_points);
        String expected = "750" + activity.getString(R.string.measurement_points);
        for (int i = 0; i < 50 && !expected.equals(points.getText().toString()); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, points.getText().toString());
    }
}
