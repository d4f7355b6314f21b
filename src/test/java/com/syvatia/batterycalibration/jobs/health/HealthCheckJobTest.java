package com.syvatia.batterycalibration.jobs.health;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryMeasurementFinishedFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.MeasuringFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.StartMeasuringFragment;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogFragment;
import com.syvatia.batterycalibration.ui.main.ranking.RankingFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J16: the health check from its intro to the result the server answers, and the result's links. */
@RunWith(RobolectricTestRunner.class)
public class HealthCheckJobTest extends HealthJobsSupport {

    @Test
    public void measuringSendsTheScoreAndTheResultShowsThePointsBestAndRankTheServerAnswers() throws Exception {
        otherPhoneMeasured("phone-a", "Phone A", 1200);
        otherPhoneMeasured("phone-b", "Phone B", 800);
        MainActivity activity = launchRegistered();
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);

        activity.navigationController.navigateToBatteryHealthFragment(0);
        idle();
        assertTrue(shownScreen(activity) instanceof BatteryHealthFragment);
        assertTrue(texts(shownScreen(activity).getView()).contains(activity.getString(R.string.measure_info_1)));
        tap(activity, activity.getString(R.string.measure_your_battery));
        assertTrue(shownScreen(activity) instanceof StartMeasuringFragment);
        shownScreen(activity).getView().findViewById(R.id.start_measuring_button).performClick();
        idle();
        assertTrue(shownScreen(activity) instanceof MeasuringFragment);
        assertFalse(PersistenceHelper.loadPreference("Measured", false));

        // 4 percent in 40 minutes: a full charge lasts 1000 minutes
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40));
        battery(76, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertTrue(shownScreen(activity) instanceof BatteryMeasurementFinishedFragment);
        assertTrue(PersistenceHelper.loadPreference("Measured", false));

        // the rank is known only from the server: 1200 > 1000 > 800
        String rank = activity.getString(R.string.measurement_ranking) + ":\n2"
                + activity.getString(R.string.measurement_best_battery);
        waitFor(() -> texts(shownScreen(activity).getView()).contains(rank), "the server's rank");
        String points = "1000" + activity.getString(R.string.measurement_points);
        assertTrue(texts(shownScreen(activity).getView()).contains(points));

        tap(activity, activity.getString(R.string.measurement_health_log));
        assertTrue(shownScreen(activity) instanceof HealthLogFragment);
        activity.onBackPressed();
        idle();
        assertTrue(shownScreen(activity) instanceof BatteryMeasurementFinishedFragment);
        tap(activity, rank);
        assertTrue(shownScreen(activity) instanceof RankingFragment);
    }
}
