package com.google.ads.consent;

/**
 * Stand-in for the Google Consent SDK's AdProvider (consent-library, not served by any registry):
 * one ad technology provider of the publisher's list. Callers use it only as a type.
 */
public class AdProvider {
}
