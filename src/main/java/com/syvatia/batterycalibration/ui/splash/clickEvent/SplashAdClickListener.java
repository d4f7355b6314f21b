package com.syvatia.batterycalibration.ui.splash.clickEvent;

/**
 * Callbacks for the splash ad screen: a tap on the ad image or on the button that moves on.
 */
public interface SplashAdClickListener {

    void adClicked();

    /**
     * Moves past the splash ad; what comes next is up to the implementer.
     */
    void nextButtonClicked();
}
