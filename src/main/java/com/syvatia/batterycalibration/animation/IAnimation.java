package com.syvatia.batterycalibration.animation;

import com.syvatia.batterycalibration.util.AnimationScreen;

/**
 * A calibration shown as a sequence of animation screens (CalibrateProcessFragment plays them in
 * order).
 */
public interface IAnimation {
    /**
     * Number of screens; getScreen takes 0 to this minus one.
     */
    int maxScreenNumber();

    /**
     * The screen at which the battery is calibrated.
     */
    int getCalibrationScreenNumber();

    /**
     * Implementations may build a new screen on each call, so callers should not rely on getting
     * the same object back.
     */
    AnimationScreen getScreen(int number);

    /**
     * Name reported to analytics with each screen.
     */
    String getAnimationName();
}
