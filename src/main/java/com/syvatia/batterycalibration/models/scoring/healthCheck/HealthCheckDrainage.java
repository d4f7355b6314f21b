package com.syvatia.batterycalibration.models.scoring.healthCheck;

/**
 * The "data" of the health-check drainage answer; no caller reads any of its fields yet.
 */
public class HealthCheckDrainage {
}
