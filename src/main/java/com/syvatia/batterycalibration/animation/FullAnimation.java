package com.syvatia.batterycalibration.animation;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.util.AnimationScreen;

/**
 * The full calibration (unlocked by a rewarded video): the quick calibration's screens with one
 * more before the final check, which optimizes the installed apps' battery use and shows them
 * floating by.
 */
public class FullAnimation extends QuickAnimation {
    /**
     * Milliseconds per percent of the apps screen: about 30 s for the whole screen.
     */
    private static final int APPS_SCREEN_STEP_MS = 300;

    public FullAnimation(boolean hasRoot) {
        super(hasRoot);
    }

    @Override
    public int maxScreenNumber() {
        return super.maxScreenNumber() + 1;
    }

    @Override
    public int getCalibrationScreenNumber() {
        // Moves one later because the apps screen is inserted before the calibration screen.
        return super.getCalibrationScreenNumber() + 1;
    }

    @Override
    public AnimationScreen getScreen(int number) {
        // The apps screen takes the quick calibration's slot. With that slot at 3, screens 0 to 2
        // are unchanged, 3 is the apps screen, and 4 is the quick screen 3.
        int appsScreenNumber = super.getCalibrationScreenNumber();
        if (number < appsScreenNumber) {
            return super.getScreen(number);
        }
        if (number > appsScreenNumber) {
            return super.getScreen(number - 1);
        }
        AnimationScreen appsScreen = new AnimationScreen(R.drawable.ic_apps_black,
                R.string.calibration_optimizing_app_battery_usage, true, APPS_SCREEN_STEP_MS, 0, -1);
        appsScreen.setFloatingApps(true);
        return appsScreen;
    }

    @Override
    public String getAnimationName() {
        return "Full";
    }
}
