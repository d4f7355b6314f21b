/*
 * Calibration request body: a type and a calibration time, both passed through as text under
 * "type" and "calibration_time".
 */
package com.syvatia.batterycalibration.models.calibration;

import com.google.gson.annotations.SerializedName;

public class CalibrationRequest {

    @SerializedName("type")
    private String type;

    /**
     * The time is sent as a string exactly as given; no parsing or formatting happens here.
     */
    @SerializedName("calibration_time")
    private String calibrationTime;

    public CalibrationRequest(String type, String calibrationTime) {
        this.type = type;
        this.calibrationTime = calibrationTime;
    }

    public String getCalibrationTime() {
        return calibrationTime;
    }

    public String getType() {
        return type;
    }

    public void setCalibrationTime(String calibrationTime) {
        this.calibrationTime = calibrationTime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
