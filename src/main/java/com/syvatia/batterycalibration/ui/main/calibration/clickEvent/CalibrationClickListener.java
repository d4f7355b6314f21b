/*
 * Declares a notification-enabled check and an end-calibration action.
 */
package com.syvatia.batterycalibration.ui.main.calibration.clickEvent;

public interface CalibrationClickListener {
    boolean isNotificationEnabled();
    void endCalibration();
}
