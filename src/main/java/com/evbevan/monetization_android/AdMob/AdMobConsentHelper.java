package com.evbevan.monetization_android.AdMob;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Wrapper class for the simpler usage of AdMob's Consent SDK.
 * Functionalities:
 *      - build a google rendered consent form
 *      - check if location is in the EEA or is unknown.
 *      - set debugging settings.
 */
public class AdMobConsentHelper {

    /**
     * For test purposes only!
     */
    public static void addTestDevice(Context context, String hashedDeviceId) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        consentInformation.addTestDevice(hashedDeviceId);
    }

    /**
     * Builds a Google rendered consent form. Set at least one option to true.
     *
     * @return A Google rendered consent form.
     */
    public static ConsentForm buildGoogleRenderedConsentForm(Context andContext, String privacyPolicyUrl,
                                                             boolean usePersonalizedOption,
                                                             boolean useNonPersonalizedOption,
                                                             boolean useAdFreeOption,
                                                             ConsentFormListener listener) {
        URL privacyUrl = null;
        try {
            // Checked before parsing the URL, so an empty option set fails with
            // IllegalStateException even when the URL is valid.
            if (!usePersonalizedOption && !useNonPersonalizedOption && !useAdFreeOption) {
                throw new IllegalStateException("At least one option has to be set true!");
            }

            // A malformed URL is rethrown unchanged as a MalformedURLException, though the method
            // declares no checked exception.
            privacyUrl = new URL(privacyPolicyUrl);
            ConsentForm.Builder builder = new ConsentForm.Builder(andContext, privacyUrl)
                    .withListener(listener);

            if (usePersonalizedOption) {
                builder.withPersonalizedAdsOption();
            }
            if (useNonPersonalizedOption) {
                builder.withNonPersonalizedAdsOption();
            }
            if (useAdFreeOption) {
                builder.withAdFreeOption();
            }

            return builder.build();

        } catch (MalformedURLException exp) {
            throw AdMobConsentHelper.<RuntimeException>sneakyThrow(exp);
        }
    }

    public static AdRequest getBannerAdRequest(Context context) {
        ConsentStatus consentStatus = AdMobConsentHelper.getStoredConsentStatus(context);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        // The same mapping is used for banner, interstitial and rewarded requests.
        // NON_PERSONALIZED adds the "npa"="1" extra for the AdMob adapter, and UNKNOWN adds
        // nothing.
        switch (consentStatus) {
            case NON_PERSONALIZED:
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                break;
            case PERSONALIZED:
                break;
            default:
                break;
        }
        return adRequestBuilder.build();
    }

    public static AdRequest getInterstitialAdRequest(Context context) {
        ConsentStatus consentStatus = AdMobConsentHelper.getStoredConsentStatus(context);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        switch (consentStatus) {
            case NON_PERSONALIZED:
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                break;
            case PERSONALIZED:
                break;
            default:
                break;
        }
        return adRequestBuilder.build();
    }

    /**
     * Returns all Ad Providers of the Publisher Managed Ad Provider Collection.
     */
    public static List<AdProvider> getPublisherManagedConsentCollection(Context forContext) {
        // Returns whatever the consent SDK currently holds, which depends on a prior
        // requestConsentInfoUpdate.
        ConsentInformation consentInformation = ConsentInformation.getInstance(forContext);

        List<AdProvider> theCollection = consentInformation.getAdProviders();
        return theCollection;
    }

    public static AdRequest getRewardedVideoAdRequest(Context context) {
        ConsentStatus consentStatus = AdMobConsentHelper.getStoredConsentStatus(context);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        switch (consentStatus) {
            case NON_PERSONALIZED:
                Bundle extras = new Bundle();
                extras.putString("npa", "1");
                adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                break;
            case PERSONALIZED:
                break;
            default:
                break;
        }
        return adRequestBuilder.build();
    }

    /**
     * If previously saved this method returns the consent state the user gave.
     * Check the returned ConsentStatus to know if previously saved.
     * Look for {@link ConsentStatus#UNKNOWN} in the returned ConsentStatus.
     *
     * @return The ConsentStatus of the saved state or UNKNOWN.
     */
    public static ConsentStatus getStoredConsentStatus(Context forContext) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(forContext);

        ConsentStatus consentStatus = consentInformation.getConsentStatus();
        return consentStatus;
    }

    /**
     * Determines whether Google believes it is likely the user is in the EEA.
     * Should be called before showing a consent form to know if it might be
     * legally required.
     *
     * @return true if the user might be in the EEA, false other wise.
     */
    public static boolean isRequestLocationInEeaOrUnknown(Context forContext) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(forContext);

        boolean isInEEAOrUnknown = consentInformation.isRequestLocationInEeaOrUnknown();
        return isInEEAOrUnknown;
    }

    /**
     * Sets the debug geography for testing on test devices.
     *
     * @param inEEA If true, the debug geography is set to the EEA.
     */
    public static void setDebugGeography(Context forContext, boolean inEEA) {
        // Takes effect only on devices registered through addTestDevice.
        if (inEEA) {
            ConsentInformation.getInstance(forContext).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        } else {
            ConsentInformation.getInstance(forContext).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_NOT_EEA);
        }
    }

    public static void setTagForUnderAgeOfConsent(Context andContext, boolean underAgeOfConsent) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(andContext);

        consentInformation.setTagForUnderAgeOfConsent(underAgeOfConsent);
    }

    /**
     * Saves and overwrites the consent state to the given one.
     */
    public static void storeConsentState(Context forContext, ConsentStatus consentStatus) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(forContext);

        consentInformation.setConsentStatus(consentStatus);
    }

    /**
     * Requests a consent information update for the given publisher ids.
     */
    public static void updateConsentStatus(Context context, String[] publisherIds, ConsentInfoUpdateListener listener) {
        ConsentInformation consentInformation = ConsentInformation.getInstance(context);
        // The result arrives asynchronously through the listener, not in the return value.
        consentInformation.requestConsentInfoUpdate(publisherIds, listener);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
