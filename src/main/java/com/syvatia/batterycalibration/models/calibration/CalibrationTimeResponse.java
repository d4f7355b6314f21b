/*
 * Wraps the calibration durations found under the JSON "data" key; the wrapped object is null when
 * that key is missing.
 */
package com.syvatia.batterycalibration.models.calibration;

import com.google.gson.annotations.SerializedName;

public class CalibrationTimeResponse {

    @SerializedName("data")
    private CalibrationTime calibrationTime;

    public CalibrationTimeResponse() {
    }

    public CalibrationTime getCalibrationTime() {
        return calibrationTime;
    }

    public void setCalibrationTime(CalibrationTime calibrationTime) {
        this.calibrationTime = calibrationTime;
    }
}
