package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stand-in for the Google Consent SDK's ConsentInformation (consent-library, not served by any
 * registry). The consent status is kept in the app's shared preferences, as the SDK keeps it on the
 * device. No consent server is asked: an info update answers with the stored status, and the
 * location is the phone's country (the SIM's, else the network's, else the system locale's),
 * unknown when none is set, unless a debug geography says otherwise.
 */
public class ConsentInformation {
    private static final String PREFERENCES_FILE = "mobileads_consent";
    private static final String CONSENT_STATUS_KEY = "consent_status";
    private static final String UNDER_AGE_KEY = "tag_for_under_age_of_consent";
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList("AT", "BE", "BG", "CY",
            "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GR", "HR", "HU", "IE", "IS", "IT", "LI", "LT", "LU",
            "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK"));

    private static ConsentInformation instance;

    private final Context context;
    private final SharedPreferences preferences;
    private final Set<String> testDevices = new HashSet<>();
    private final List<AdProvider> adProviders = new ArrayList<>();
    private DebugGeography debugGeography = DebugGeography.DEBUG_GEOGRAPHY_DISABLED;

    private ConsentInformation(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application.
     */
    public static synchronized ConsentInformation getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ConsentInformation(application);
        }
        return instance;
    }

    public void addTestDevice(String hashedDeviceId) {
        testDevices.add(hashedDeviceId);
    }

    public List<AdProvider> getAdProviders() {
        return Collections.unmodifiableList(adProviders);
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(CONSENT_STATUS_KEY, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(CONSENT_STATUS_KEY, consentStatus.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        // Here the debug geography applies on any device; the SDK honours it only on test devices,
        // and this stub never reads the addTestDevice list.
        if (debugGeography != DebugGeography.DEBUG_GEOGRAPHY_DISABLED) {
            return debugGeography == DebugGeography.DEBUG_GEOGRAPHY_EEA;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if ((country == null || country.isEmpty()) && telephony != null) {
            country = telephony.getNetworkCountryIso();
        }
        if (country == null || country.isEmpty()) {
            country = Resources.getSystem().getConfiguration().getLocales().get(0).getCountry();
        }
        return country.isEmpty() || EEA_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
    }

    public void setDebugGeography(DebugGeography debugGeography) {
        this.debugGeography = debugGeography;
    }

    public void setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
        preferences.edit().putBoolean(UNDER_AGE_KEY, underAgeOfConsent).apply();
    }

    /**
     * Answers on the main thread, as the SDK does, with the stored status.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (publisherIds == null || publisherIds.length == 0) {
            handler.post(() -> listener.onFailedToUpdateConsentInfo("No publisher ids given"));
            return;
        }
        final ConsentStatus consentStatus = getConsentStatus();
        handler.post(() -> listener.onConsentInfoUpdated(consentStatus));
    }
}
