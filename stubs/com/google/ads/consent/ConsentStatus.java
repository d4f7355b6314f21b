package com.google.ads.consent;

/**
 * Stand-in for the Google Consent SDK's ConsentStatus (consent-library, not served by any
 * registry).
 */
public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
