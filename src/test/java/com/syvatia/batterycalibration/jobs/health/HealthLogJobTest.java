package com.syvatia.batterycalibration.jobs.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static java.util.Arrays.asList;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.ui.main.MainActivity;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogAdapter;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonFragment;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCanvas;

/** The health overview shows the server's points for this phone, the log its checks. */
@RunWith(RobolectricTestRunner.class)
public class HealthLogJobTest extends HealthJobsSupport {

    @Test
    public void overviewShowsTheServersPointsAndTheLogChartsAndListsTheChecks() throws Exception {
        MainActivity activity = launchRegistered();
        measured(androidId(), 900);
        measured(androidId(), 1100);

        activity.getNavigationView().getMenu().performIdentifierAction(R.id.nav_battery_health, 0);
        idleLooper();
        assertTrue(shownScreen(activity) instanceof HealthLogCommonFragment);
        waitFor(() -> texts(shownScreen(activity).getView()).contains("1100"), "the server's points");

        tap(activity, activity.getString(R.string.health_log_nav));
        assertTrue(shownScreen(activity) instanceof HealthLogFragment);
        View screen = shownScreen(activity).getView();
        RecyclerView log = screen.findViewById(R.id.recycler_view_log);
        waitFor(() -> log.getAdapter() instanceof HealthLogAdapter, "the health log");
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        layOut(activity);
        assertEquals(asList(today, "900", today, "1100"), texts(log));

        View chart = screen.findViewById(R.id.chart);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        chart.layout(0, 0, 400, 200);
        chart.draw(canvas);
        ShadowCanvas drawn = Shadows.shadowOf(canvas);
        assertEquals(2, drawn.getTextHistoryCount());
        assertEquals(today, drawn.getDrawnTextEvent(1).text);
    }

    @Test
    public void theLogsAnswerAfterLeavingTheLogIsDropped() throws Exception {
        MainActivity activity = launchRegistered();
        measured(androidId(), 900);
        activity.getNavigationView().getMenu().performIdentifierAction(R.id.nav_battery_health, 0);
        waitFor(() -> texts(shownScreen(activity).getView()).contains("900"), "the server's points");
        openTheLogAndLeaveAtOnce(activity);
    }

    @Test
    public void aFailedLogRequestAfterLeavingTheLogIsDropped() throws Exception {
        MainActivity activity = launchLoggedIn(closedServerUrl());
        activity.getNavigationView().getMenu().performIdentifierAction(R.id.nav_battery_health, 0);
        idleLooper();
        openTheLogAndLeaveAtOnce(activity);
    }

    /** Opens the log from the overview and goes back before its answer comes: the overview stays. */
    private static void openTheLogAndLeaveAtOnce(MainActivity activity) throws InterruptedException {
        press(activity, activity.getString(R.string.health_log_nav));
        goBackAtOnce(activity);
        settle();
        assertTrue(shownScreen(activity) instanceof HealthLogCommonFragment);
    }

    @Test
    public void withTheServerUnreachableTheOverviewShowsUnknownAndTheLogAnError() throws Exception {
        MainActivity activity = launchLoggedIn(closedServerUrl());
        activity.getNavigationView().getMenu().performIdentifierAction(R.id.nav_battery_health, 0);
        String unknown = activity.getString(R.string.battery_health_unknown);
        waitFor(() -> texts(shownScreen(activity).getView()).contains(unknown), "unknown points");

        tap(activity, activity.getString(R.string.health_log_nav));
        assertTrue(shownScreen(activity) instanceof HealthLogFragment);
        String error = activity.getString(R.string.network_error_screen_message);
        waitFor(() -> texts(activity.findViewById(android.R.id.content)).contains(error), "the error");
    }
}
