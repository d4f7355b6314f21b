/*
 * Gson model for two calibration durations: JSON "premium" fills fullCalibrationTime and "regular"
 * fills quickCalibrationTime.
 */
package com.syvatia.batterycalibration.models.calibration;

import com.google.gson.annotations.SerializedName;

public class CalibrationTime {


    /**
     * Boxed Integer, so a missing key leaves null and unboxing it to int throws
     * NullPointerException.
     */
    @SerializedName("premium")
    private Integer fullCalibrationTime;

    @SerializedName("regular")
    private Integer quickCalibrationTime;

    /**
     * No-arg constructor for Gson to instantiate before filling fields.
     */
    public CalibrationTime() {
    }

    public Integer getFullCalibrationTime() {
        return fullCalibrationTime;
    }

    public Integer getQuickCalibrationTime() {
        return quickCalibrationTime;
    }

    public void setFullCalibrationTime(Integer fullCalibrationTime) {
        this.fullCalibrationTime = fullCalibrationTime;
    }

    public void setQuickCalibrationTime(Integer quickCalibrationTime) {
        this.quickCalibrationTime = quickCalibrationTime;
    }
}
