/*
 * Start-screen actions the binding calls; StartCalibrationFragment implements both of them.
 */
package com.syvatia.batterycalibration.ui.main.calibration.clickEvent;

public interface StartCalibrationScreenClickListener {

    void startFullCalibration();
    void startQuickCalibration();
}
