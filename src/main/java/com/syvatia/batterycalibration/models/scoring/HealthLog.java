/*
 * Gson-mapped single health-check reading: when the check ran, kept as a raw string, and its
 * integer value. HealthLogConverter stores lists of these in Room as one JSON string.
 */
package com.syvatia.batterycalibration.models.scoring;

import com.google.gson.annotations.SerializedName;

public class HealthLog {
    @SerializedName("checkTime")
    private String checkTime;
    @SerializedName("checkValue")
    private Integer checkValue;

    public HealthLog() {
    }

    public String getCheckTime() {
        return checkTime;
    }

    public Integer getCheckValue() {
        return checkValue;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public void setCheckValue(Integer checkValue) {
        this.checkValue = checkValue;
    }
}
