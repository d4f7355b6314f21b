package com.syvatia.batterycalibration.jobs.health;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryMeasurementFinishedFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.MeasuringFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.StartMeasuringFragment;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogFragment;
import com.syvatia.batterycalibration.ui.main.ranking.RankingFragment;
import com.syvatia.batterycalibration.ui.main.recipes.diary.DiaryFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The health check from its intro to the result the server answers, and the result's links. */
@RunWith(RobolectricTestRunner.class)
public class HealthCheckJobTest extends HealthJobsSupport {

    @Test
    public void measuringSendsTheScoreAndTheResultShowsThePointsBestAndRankTheServerAnswers() throws Exception {
        otherPhoneMeasured("phone-a", "Phone A", 1200);
        otherPhoneMeasured("phone-b", "Phone B", 800);
        MainActivity activity = launchRegistered();
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);

        activity.navigationController.navigateToBatteryHealthFragment(0);
        idleLooper();
        assertTrue(shownScreen(activity) instanceof BatteryHealthFragment);
        assertTrue(texts(shownScreen(activity).getView()).contains(activity.getString(R.string.measure_info_1)));
        tap(activity, activity.getString(R.string.measure_your_battery));
        assertTrue(shownScreen(activity) instanceof StartMeasuringFragment);
        shownScreen(activity).getView().findViewById(R.id.start_measuring_button).performClick();
        idleLooper();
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
        idleLooper();
        assertTrue(shownScreen(activity) instanceof BatteryMeasurementFinishedFragment);
        tap(activity, rank);
        assertTrue(shownScreen(activity) instanceof RankingFragment);
        activity.onBackPressed();
        idleLooper();
        // the finished screen gave this phone a recipe: the plan opens its diary
        waitFor(() -> PersistenceHelper.loadPreference("Device has recipe", false), "the recipe");
        tap(activity, activity.getString(R.string.recipe));
        waitFor(() -> shownScreen(activity) instanceof DiaryFragment, "the plan");
    }

    @Test
    public void withTheServerUnreachableTheResultShowsTheMeasuredCapacityWithoutARank() throws Exception {
        MainActivity activity = launchLoggedIn(closedServerUrl());
        battery(90, BatteryManager.BATTERY_STATUS_DISCHARGING);
        activity.navigateToStartMeasuringFragment();
        idleLooper();
        shownScreen(activity).getView().findViewById(R.id.start_measuring_button).performClick();
        idleLooper();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        battery(86, BatteryManager.BATTERY_STATUS_DISCHARGING);

        assertTrue(shownScreen(activity) instanceof BatteryMeasurementFinishedFragment);
        String points = "500" + activity.getString(R.string.measurement_points);
        waitFor(() -> texts(shownScreen(activity).getView()).contains(points), "the measured capacity");
        // best is the better of the earlier (none) and this capacity; the rank card stays hidden
        List<String> shown = new ArrayList<>();
        collectShown(shownScreen(activity).getView(), shown);
        assertEquals(asList(activity.getString(R.string.measurement_health_result), points,
                activity.getString(R.string.maximum), points,
                activity.getString(R.string.recipe), activity.getString(R.string.measurement_health_log)), shown);

        // turning the phone makes the system recreate the screen, which keeps the result
        MainActivity turned = controller.recreate().get();
        idleLooper();
        assertTrue(shownScreen(turned) instanceof BatteryMeasurementFinishedFragment);
        waitFor(() -> texts(shownScreen(turned).getView()).contains(points), "the result after turning");
    }

    private static void collectShown(View view, List<String> shown) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            shown.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShown(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
