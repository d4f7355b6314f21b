package com.syvatia.batterycalibration.ui.main.batteryHealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.jobs.JobsSupport;
import com.syvatia.batterycalibration.ui.main.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The health check from its start screen to the result: the capacity is the full-charge time at
 * the discharge rate measured over the drainage, and charging starts the measurement over.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasuringFragmentTest extends JobsSupport {

    /** This phone has no Android ID, so the server never learns of it: the result shows the points measured here. */
    @Override
    public void freshPhone() {
    }

    private static MainActivity startMeasuringAt80Percent() {
        MainActivity activity = launchLoggedIn(server.getBaseUrl());
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);

        activity.navigateToStartMeasuringFragment();
        idleLooper();
        shownScreen(activity).getView().findViewById(R.id.start_measuring_button).performClick();
        idleLooper();
        assertTrue(shownScreen(activity) instanceof MeasuringFragment);
        return activity;
    }

    @Test
    public void drainingTheDrainageGivesTheCapacityAndChargingStartsOver() throws Exception {
        MainActivity activity = startMeasuringAt80Percent();

        // on a charger the level rises: the measurement starts again from there
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        battery(81, BatteryManager.BATTERY_STATUS_CHARGING);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        battery(79, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue("2 of the 4 percent drained", shownScreen(activity) instanceof MeasuringFragment);
        assertFalse(PersistenceHelper.loadPreference("Measured", false));

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(15));
        battery(77, BatteryManager.BATTERY_STATUS_DISCHARGING);

        // 30 minutes for 4 percent: a full charge lasts 750 minutes
        assertTrue(shownScreen(activity) instanceof BatteryMeasurementFinishedFragment);
        assertTrue(PersistenceHelper.loadPreference("Measured", false));
        TextView points = shownScreen(activity).getView().findViewById(R.id.measure_final_health_points);
        String expected = "750" + activity.getString(R.string.measurement_points);
        for (int i = 0; i < 50 && !expected.equals(points.getText().toString()); i++) {
            Thread.sleep(100);
            idleLooper();
        }
        assertEquals(expected, points.getText().toString());
    }

    @Test
    public void turningThePhoneKeepsTheRunningCheck() {
        startMeasuringAt80Percent();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        battery(78, BatteryManager.BATTERY_STATUS_DISCHARGING);

        MainActivity turned = controller.recreate().get();
        idleLooper();
        assertTrue(shownScreen(turned) instanceof MeasuringFragment);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        battery(76, BatteryManager.BATTERY_STATUS_DISCHARGING);

        // 20 minutes for the 4 percent counted from the start before turning: 500 minutes
        assertTrue(shownScreen(turned) instanceof BatteryMeasurementFinishedFragment);
        TextView points = shownScreen(turned).getView().findViewById(R.id.measure_final_health_points);
        String expected = "500" + turned.getString(R.string.measurement_points);
        waitFor(() -> expected.equals(points.getText().toString()), "the measured capacity");
    }
}
