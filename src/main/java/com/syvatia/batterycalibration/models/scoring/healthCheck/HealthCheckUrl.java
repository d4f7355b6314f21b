package com.syvatia.batterycalibration.models.scoring.healthCheck;

/**
 * The "data" of the health-check URL answer; no caller reads any of its fields yet.
 */
public class HealthCheckUrl {
}
