/*
 * Controls which fragment fills the main activity's container and keeps the action bar, the
 * activity's nav-bar and game flags, and the drawer's checked item in step with it. Each navigate
 * method builds a fragment, optionally puts arguments in a Bundle, and passes it to
 * replaceFragment, which commits a replace transaction, shows the action bar and resets both
 * activity flags. Many methods first call clearBackStack to pop down to one or two entries.
 * Anything that must differ from replaceFragment's defaults, such as hiding the bar, setting a
 * title or checking a drawer item, has to run after replaceFragment, because it would otherwise be
 * overwritten.
 */
package com.syvatia.batterycalibration.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.util.Log;

import com.google.gson.Gson;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.calibration.CalibrationType;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.models.recipes.Recipe;
import com.syvatia.batterycalibration.ui.main.aboutUs.AboutUsFragment;
import com.syvatia.batterycalibration.ui.main.achievements.AchievementsFragment;
import com.syvatia.batterycalibration.ui.main.ads.RemoveAdsFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryMeasurementFinishedFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.MeasuringFragment;
import com.syvatia.batterycalibration.ui.main.batteryHealth.StartMeasuringFragment;
import com.syvatia.batterycalibration.ui.main.calibration.CalibrationFragment;
import com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationFragment;
import com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationFragment;
import com.syvatia.batterycalibration.ui.main.documents.DocumentsFragment;
import com.syvatia.batterycalibration.ui.main.games.GameFragment;
import com.syvatia.batterycalibration.ui.main.games.GamesFragment;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonFragment;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogFragment;
import com.syvatia.batterycalibration.ui.main.home.HomeFragment;
import com.syvatia.batterycalibration.ui.main.improvements.ImprovementsFragment;
import com.syvatia.batterycalibration.ui.main.permissions.PermissionFragment;
import com.syvatia.batterycalibration.ui.main.ranking.RankingFragment;
import com.syvatia.batterycalibration.ui.main.recipes.diary.DiaryFragment;
import com.syvatia.batterycalibration.ui.main.settings.SettingsFragment;

import javax.inject.Inject;

public class MainNavigationController {

    /**
     * Held for the navigation drawer, the nav-bar and game flags, and navigateToMyRecipe; every
     * navigate call goes through this one activity.
     */
    private MainActivity activity;
    private final int containerId;
    private final FragmentManager fragmentManager;
    private final ActionBar actionBar;

    /**
     * Argument keys; the matching fragment gets true under this key when it is opened at the end
     * of a calibration or a measurement.
     */
    public static final String AFTER_CALIBRATION = "AfterCalibration";
    public static final String AFTER_MEASUREMENT = "AfterMeasurement";

    @Inject
    public MainNavigationController(MainActivity mainActivity) {
        containerId = R.id.container;
        fragmentManager = mainActivity.getSupportFragmentManager();
        actionBar = mainActivity.getSupportActionBar();
        activity = mainActivity;
    }

    /**
     * Keeps exactly one back stack entry, the usual base before a top-level screen is pushed.
     */
    private void clearBackStack() {
        clearBackStack(1);
    }

    /**
     * Pops (count minus remainFragmentCount) entries; with 4 entries and remainFragmentCount 2 the
     * loop pops twice, and with a count at or below the remainder nothing is popped. If the
     * immediate pop throws IllegalStateException, which the fragment manager does once state is
     * saved, an asynchronous pop is queued instead. Failures are only logged, so the stack may
     * keep more entries than asked.
     */
    private void clearBackStack(int remainFragmentCount) {
        int size = fragmentManager.getBackStackEntryCount();
        for (int i = 0; i < size - remainFragmentCount; ++i) {
            try {
                fragmentManager.popBackStackImmediate();
            } catch (IllegalStateException ise) {
                Log.e("ClearBackStack", "Failed with: " + ise.getMessage());
                try {
                    fragmentManager.popBackStack();
                } catch (IllegalStateException ise2) {
                    Log.e("ClearBackStack", "Failed with: " + ise2.getMessage());

                }
            }
        }
        // Runs any pops queued by the fallback above, so the replace that callers do next sees the
        // shortened stack.
        try {
            fragmentManager.executePendingTransactions();
        } catch (IllegalStateException ise) {
            Log.e("ClearBackStack", "Failed with: " + ise.getMessage());
        }
    }

    /**
     * Must follow replaceFragment, which shows the bar again and sets the nav-bar flag back to
     * true.
     */
    private void hideActionBar() {
        if (actionBar != null) {
            actionBar.hide();
        }
        activity.setHasNavBar(false);
        activity.setIsGameWhileCalibrationFragment(false);
    }

    private void replaceFragment(Fragment fragment) {
        replaceFragment(fragment, false);
    }

    /**
     * The listener checks the home item whenever a back stack change leaves exactly one entry, so
     * returning to the base screen also updates the drawer.
     */
    private void replaceFragment(Fragment fragment, boolean addToBackStack) {

        fragmentManager.addOnBackStackChangedListener(() -> {
            if (fragmentManager.getBackStackEntryCount() == 1) {
                activity.getNavigationView().setCheckedItem(R.id.nav_home);
            }
        });

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(containerId, fragment);
        // Every transaction goes on the back stack. The flag only decides whether the entry is
        // named after the fragment's simple class name; false still adds an unnamed entry.
        fragmentTransaction.addToBackStack(addToBackStack ? fragment.getClass().getSimpleName() : null);
        // Unlike commit, this does not throw after onSaveInstanceState, but the change can be lost
        // if the activity is later restored from saved state.
        fragmentTransaction.commitAllowingStateLoss();
        if (actionBar != null) {
            actionBar.show();
        }
        // Always reset here; callers such as navigateToGameWhileCalibrationFragment set their own
        // values afterwards.
        activity.setHasNavBar(true);
        activity.setIsGameWhileCalibrationFragment(false);
    }

    public void navigateToAboutUsFragment() {
        replaceFragment(new AboutUsFragment());
        activity.getNavigationView().setCheckedItem(R.id.nav_about);
    }

    public void navigateToAchievementsFragment() {
        clearBackStack();
        replaceFragment(new AchievementsFragment());
        activity.getNavigationView().setCheckedItem(R.id.nav_achievements);
    }

    public void navigateToBatteryHealthFragment(int selectedTab) {
        navigateToBatteryHealthFragment(selectedTab, false);
    }

    public void navigateToBatteryHealthFragment(int selectedTab, boolean afterCalibration) {

        BatteryHealthFragment batteryHealthFragment = new BatteryHealthFragment();

        // Only tabs 0 to 2 are passed on; for any other value the fragment keeps its own default
        // start page.
        if (0 <= selectedTab && selectedTab < 3) {
            batteryHealthFragment.setStartPage(selectedTab);
        }

        // Only the after-calibration case gets arguments and a named back stack entry.
        if (afterCalibration) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(AFTER_CALIBRATION, true);
            batteryHealthFragment.setArguments(bundle);

            replaceFragment(batteryHealthFragment, true);
        } else {
            replaceFragment(batteryHealthFragment);
        }
    }

    public void navigateToBatteryMeasurementFinishedFragment(long points, int best, int rank) {
        // The flag is saved before the stack is cleared, so it is already stored while the pops
        // run.
        PersistenceHelper.savePreference("Navigate to measurement finish clear backstack", true);
        clearBackStack();
        replaceFragment(new BatteryMeasurementFinishedFragment(points, best, rank), false);
    }

    /**
     * The title is set after replaceFragment has shown the bar. Calibration types other than QUICK
     * and FULL leave the current title unchanged.
     */
    public void navigateToCalibrationFragment(CalibrationType calibrationType) {
        replaceFragment(new CalibrationFragment(calibrationType));
        if (actionBar != null) {
            switch (calibrationType) {
                case QUICK:
                    actionBar.setTitle(R.string.start_quick_calibration);
                    break;
                case FULL:
                    actionBar.setTitle(R.string.start_full_calibration);
                    break;
            }
        }
    }

    public void navigateToDiary() {
        replaceFragment(new DiaryFragment(), false);
    }

    /**
     * The recipe goes to the fragment as a JSON string under the key "recipe", because a Bundle
     * cannot hold the object directly.
     */
    public void navigateToDiary(Recipe recipe) {
        DiaryFragment diaryFragment = new DiaryFragment();
        Gson gson = new Gson();
        Bundle bundle = new Bundle();
        bundle.putString("recipe", gson.toJson(recipe, Recipe.class));
        diaryFragment.setArguments(bundle);
        replaceFragment(diaryFragment, false);
    }

    public void navigateToDocumentsFragment() {
        clearBackStack();
        replaceFragment(new DocumentsFragment());
        activity.getNavigationView().setCheckedItem(R.id.nav_documents);
    }

    /**
     * Generic entry point. A GameWhileCalibrationFragment gets its flag set here again, after
     * replaceFragment has cleared it.
     */
    public void navigateToFragment(Fragment fragment, boolean hideActionBar) {
        replaceFragment(fragment);
        if (hideActionBar) {
            hideActionBar();
        }
        if (fragment instanceof GameWhileCalibrationFragment) {
            activity.setIsGameWhileCalibrationFragment(true);
        }
    }

    public void navigateToGameFragment(String gameUrl, String gameName) {
        replaceFragment(new GameFragment(gameUrl, gameName));
    }

    /**
     * The order matters: hideActionBar also clears the game flag, so it is set to true last.
     */
    public void navigateToGameWhileCalibrationFragment() {
        replaceFragment(new GameWhileCalibrationFragment());
        hideActionBar();
        activity.setIsGameWhileCalibrationFragment(true);
    }

    public void navigateToGames() {
        clearBackStack();
        replaceFragment(new GamesFragment(), false);
        activity.getNavigationView().setCheckedItem(R.id.nav_games);
    }

    public void navigateToHealthLog() {
        replaceFragment(new HealthLogFragment(), false);
        activity.getNavigationView().setCheckedItem(R.id.nav_battery_health);
    }

    /**
     * Keeps two entries instead of one, so the screen under the measurement flow stays on the
     * stack. With 5 entries, 3 are popped.
     */
    public void navigateToHealthLogAfterMeasurement() {
        clearBackStack(2);
        Bundle bundle = new Bundle();
        bundle.putBoolean(AFTER_MEASUREMENT, true);
        HealthLogFragment healthLogFragment = new HealthLogFragment();
        healthLogFragment.setArguments(bundle);
        replaceFragment(healthLogFragment, false);
        activity.getNavigationView().setCheckedItem(R.id.nav_battery_health);
    }

    public void navigateToHealthLogCommon() {
        clearBackStack();
        replaceFragment(new HealthLogCommonFragment(), false);
        activity.getNavigationView().setCheckedItem(R.id.nav_battery_health);
    }

    /**
     * After the stack is cut to one entry, the container is checked. If it already shows a
     * HomeFragment, no transaction is made, so a second home screen is never pushed.
     */
    public void navigateToHome() {
        clearBackStack();
        Fragment f = fragmentManager.findFragmentById(R.id.container);
        if (!(f instanceof HomeFragment)) {
            replaceFragment(new HomeFragment(), true);
        }
        activity.getNavigationView().setCheckedItem(R.id.nav_home);
    }

    public void navigateToImprovementsFragment() {
        clearBackStack();
        replaceFragment(new ImprovementsFragment());
        activity.getNavigationView().setCheckedItem(R.id.nav_collaborate);
    }

    public void navigateToMeasuringFragment(int hours, int minutes, int oldCapacity) {
        replaceFragment(new MeasuringFragment(hours, minutes, oldCapacity));
    }

    public void navigateToPermissionFragment() {
        replaceFragment(new PermissionFragment(), false);
    }

    public void navigateToRanking() {
        replaceFragment(new RankingFragment());
        activity.getNavigationView().setCheckedItem(R.id.nav_battery_health);
    }

    public void navigateToRankingAfterMeasurement() {
        clearBackStack(2);
        replaceFragment(new RankingFragment());
        activity.getNavigationView().setCheckedItem(R.id.nav_battery_health);
    }

    /**
     * No fragment is replaced here. The activity opens its recipe screen only when the "Device has
     * recipe" preference is true; otherwise only the stack is trimmed and the drawer item is
     * checked.
     */
    public void navigateToRecipesAfterMeasurement() {
        clearBackStack(2);
        if (PersistenceHelper.loadPreference("Device has recipe", false)) {
            activity.navigateToMyRecipe();
        }
        activity.getNavigationView().setCheckedItem(R.id.nav_battery_health);
    }

    public void navigateToRemoveAdsFragment() {
        replaceFragment(new RemoveAdsFragment());
    }

    /**
     * The Boolean is unboxed when passed on, so a null argument throws NullPointerException.
     */
    public void navigateToRemoveAdsFragment(Boolean addToBackStack) {
        replaceFragment(new RemoveAdsFragment(), addToBackStack);
    }

    public void navigateToSettings() {
        replaceFragment(new SettingsFragment(), false);
        activity.getNavigationView().setCheckedItem(R.id.nav_settings);
    }

    public void navigateToStartCalibrationScreen() {
        clearBackStack();
        replaceFragment(new StartCalibrationFragment(), false);
    }

    public void navigateToStartMeasuringFragment() {
        replaceFragment(new StartMeasuringFragment());
    }

    public void navigateToStartMeasuringFragmentAfterMeasurement() {
        clearBackStack(2);
        Bundle bundle = new Bundle();
        bundle.putBoolean(AFTER_MEASUREMENT, true);
        StartMeasuringFragment startMeasuringFragment = new StartMeasuringFragment();
        startMeasuringFragment.setArguments(bundle);
        replaceFragment(startMeasuringFragment, false);
    }

    /**
     * Uses plain commit, so unlike replaceFragment it throws IllegalStateException if called after
     * the activity's state is saved.
     */
    public void removeFragment(Fragment fragment) {
        fragmentManager
                .beginTransaction()
                .remove(fragment)
                .commit();
    }
}
