/*
 * Gson envelope for a drainage health-check reply: the object under the JSON key "data" is read
 * into a HealthCheckDrainage, and it stays null if that key is absent.
 */
package com.syvatia.batterycalibration.models.scoring.healthCheck;

import com.google.gson.annotations.SerializedName;

public class HealthCheckDrainageResponse {

    @SerializedName("data")
    private HealthCheckDrainage healthCheckDrainage;

    public HealthCheckDrainageResponse() {
    }

    public HealthCheckDrainage getHealthCheckDrainage() {
        return healthCheckDrainage;
    }

    public void setHealthCheckDrainage(HealthCheckDrainage healthCheckDrainage) {
        this.healthCheckDrainage = healthCheckDrainage;
    }
}
