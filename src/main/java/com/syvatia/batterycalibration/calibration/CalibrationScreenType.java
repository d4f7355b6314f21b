/*
 * Two screen variants, BASIC and GAME, with no attached data.
 */
package com.syvatia.batterycalibration.calibration;

public enum CalibrationScreenType {
    BASIC, GAME
}
