/*
 * Declares a single back action for a screen's click handling.
 */
package com.syvatia.batterycalibration.ui.main.calibration.clickEvent;

public interface GameWhileCalibrationScreenClickListener {

    void back();
}
