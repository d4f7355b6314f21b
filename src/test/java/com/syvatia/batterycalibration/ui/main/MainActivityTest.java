package com.syvatia.batterycalibration.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;
import android.support.v4.app.Fragment;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.jobs.JobsSupport;
import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;
import com.syvatia.batterycalibration.ui.auth.summary.SummaryFragment;
import com.syvatia.batterycalibration.ui.main.aboutUs.AboutUsFragment;
import com.syvatia.batterycalibration.ui.main.achievements.AchievementsFragment;
import com.syvatia.batterycalibration.ui.main.documents.DocumentsFragment;
import com.syvatia.batterycalibration.ui.main.games.GamesFragment;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonFragment;
import com.syvatia.batterycalibration.ui.main.home.HomeFragment;
import com.syvatia.batterycalibration.ui.main.improvements.ImprovementsFragment;
import com.syvatia.batterycalibration.ui.main.settings.SettingsFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The app as the launcher starts it: the sign-in choice on a first run, then the home screen and
 * the drawer's screens once a user is logged in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends JobsSupport {

    @Test
    public void firstRunOpensTheSignInChoiceFromTheLauncher() {
        Intent launcher = launcherIntent();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        // setup() runs create, start and resume. On a first run MainActivity finishes itself there
        // and names AuthenticationActivity as the next start.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue("the main screen hands over to the sign-in", main.isFinishing());
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(AuthenticationActivity.class.getName(), next.getComponent().getClassName());

        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, next).setup().get();
        // Runs the work posted to the main looper, so the first fragment is attached before it is
        // looked up.
        idleLooper();
        Fragment summary = shownScreen(auth);
        assertTrue(summary instanceof SummaryFragment);
        List<String> texts = texts(summary.getView());
        assertTrue(texts.contains(auth.getString(R.string.tutorial_auth_description)));
        assertTrue(texts.contains(auth.getString(R.string.auth_sign_in)));
        assertTrue(texts.contains(auth.getString(R.string.auth_sign_up)));
    }

    @Test
    public void homeShowsTheFiguresOfTheBatteryBroadcast() {
        MainActivity activity = launchLoggedIn(server.getBaseUrl());
        // A sticky broadcast stays delivered, so a receiver registered for it later still gets
        // these figures.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        idleLooper();

        Fragment home = shownScreen(activity);
        assertTrue(home instanceof HomeFragment);
        List<String> texts = texts(home.getView());
        // Level 57 on a scale of 100 is shown as 57%.
        assertTrue(texts.toString(), texts.contains("57%"));
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.battery_health_good)));
        // The temperature comes in tenths of a degree: 315 is shown as 31, with the fraction
        // dropped.
        assertTrue(texts.toString(), texts.contains("31 " + activity.getString(R.string.home_screen_temperature_celsius)));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity activity = launchLoggedIn(server.getBaseUrl());
        // Home comes last, so every item before it is a change from the screen shown before, and
        // the loop ends where it began.
        Object[][] items = {
                {R.id.nav_battery_health, HealthLogCommonFragment.class},
                {R.id.nav_documents, DocumentsFragment.class},
                {R.id.nav_games, GamesFragment.class},
                {R.id.nav_collaborate, ImprovementsFragment.class},
                {R.id.nav_achievements, AchievementsFragment.class},
                {R.id.nav_settings, SettingsFragment.class},
                {R.id.nav_about, AboutUsFragment.class},
                {R.id.nav_home, HomeFragment.class},
        };
        for (Object[] item : items) {
            activity.getNavigationView().getMenu().performIdentifierAction((int) item[0], 0);
            idleLooper();
            assertEquals(item[1], shownScreen(activity).getClass());
            // The drawer must also mark the chosen item as checked, not only swap the screen.
            assertEquals((int) item[0], activity.getNavigationView().getCheckedItem().getItemId());
        }
    }
}
