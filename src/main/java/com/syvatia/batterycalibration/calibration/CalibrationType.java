/*
 * Two calibration modes, QUICK and FULL, as plain constants.
 */
package com.syvatia.batterycalibration.calibration;

public enum CalibrationType {
    QUICK, FULL
}
