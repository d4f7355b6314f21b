/*
 * One-method callback interface; implementers receive a no-argument calibrationFinished
 * notification.
 */
package com.syvatia.batterycalibration.calibration;

public interface CalibrationFinishedCallback {
    public abstract void calibrationFinished();
}
