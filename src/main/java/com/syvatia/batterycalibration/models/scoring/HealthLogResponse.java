package com.syvatia.batterycalibration.models.scoring;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HealthLogResponse {

    /**
     * Gson leaves this null when "data" is missing.
     */
    @SerializedName("data")
    private List<HealthLog> healthLogs;

    public List<HealthLog> getHealthLogs() {
        return healthLogs;
    }
}
