package com.google.ads.consent;

/**
 * Stand-in for the Google Consent SDK's ConsentFormListener (consent-library, not served by any
 * registry). The methods are concrete because callers call super.
 */
public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
