package com.google.ads.consent;

/**
 * Stand-in for the Google Consent SDK's DebugGeography (consent-library, not served by any
 * registry).
 */
public enum DebugGeography {
    DEBUG_GEOGRAPHY_DISABLED, DEBUG_GEOGRAPHY_EEA, DEBUG_GEOGRAPHY_NOT_EEA
}
