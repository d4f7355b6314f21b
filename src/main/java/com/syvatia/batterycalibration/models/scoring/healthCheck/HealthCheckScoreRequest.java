package com.syvatia.batterycalibration.models.scoring.healthCheck;

import com.google.gson.annotations.SerializedName;

public class HealthCheckScoreRequest {

    /**
     * Sent as a whole number under "capacity".
     */
    @SerializedName("capacity")
    private int capacity;

    public HealthCheckScoreRequest(int capacity) {
        this.capacity = capacity;
    }

    public int getCapacity() {
        return capacity;
    }
}
