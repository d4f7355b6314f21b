package com.google.ads.consent;

/**
 * Stand-in for the Google Consent SDK's ConsentInfoUpdateListener (consent-library, not served by
 * any registry).
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
