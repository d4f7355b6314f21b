package com.syvatia.batterycalibration.animation;

import com.syvatia.batterycalibration.util.AnimationPlayerHelper;
import com.syvatia.batterycalibration.util.AnimationScreen;

import java.io.Serializable;

/**
 * The quick calibration: the screens of AnimationPlayerHelper, worded for a rooted or a non-rooted
 * device.
 */
public class QuickAnimation implements IAnimation, Serializable {
    /**
     * The only state, so a serialized animation keeps the rooted or non-rooted wording.
     */
    private final boolean hasRoot;

    public QuickAnimation(boolean hasRoot) {
        this.hasRoot = hasRoot;
    }

    @Override
    public int maxScreenNumber() {
        return player().maxScreenNumber();
    }

    @Override
    public int getCalibrationScreenNumber() {
        return player().getCalibrationtScreenNumber();
    }

    @Override
    public AnimationScreen getScreen(int number) {
        return player().getScreen(number);
    }

    @Override
    public String getAnimationName() {
        return "Quick";
    }

    /**
     * Built per call: the helper is not Serializable, this animation travels in fragment arguments.
     */
    private AnimationPlayerHelper player() {
        AnimationPlayerHelper player = new AnimationPlayerHelper();
        // Set before any screen is read, since the wording of the screens depends on it.
        player.setHasRoot(hasRoot);
        return player;
    }
}
