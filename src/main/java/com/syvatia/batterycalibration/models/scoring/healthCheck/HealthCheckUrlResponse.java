/*
 * Gson envelope whose JSON "data" object becomes a HealthCheckUrl; the field stays null when the
 * reply has no "data" key.
 */
package com.syvatia.batterycalibration.models.scoring.healthCheck;

import com.google.gson.annotations.SerializedName;

public class HealthCheckUrlResponse {
    @SerializedName("data")
    private HealthCheckUrl healthCheckUrl;

    public HealthCheckUrlResponse() {
    }

    public HealthCheckUrl getHealthCheckUrl() {
        return healthCheckUrl;
    }

    public void setHealthCheckUrl(HealthCheckUrl healthCheckUrl) {
        this.healthCheckUrl = healthCheckUrl;
    }
}
