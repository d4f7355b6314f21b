package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Consent SDK's rendered ConsentForm (consent-library, not served by any
 * registry). load() reports the form loaded; show() opens a plain dialog with one button per
 * option the builder set and reports the user's choice to the listener on close.
 */
public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedAdsOption;
    private final boolean nonPersonalizedAdsOption;
    private final boolean adFreeOption;
    private boolean loaded;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener != null ? builder.listener : new ConsentFormListener() {
        };
        personalizedAdsOption = builder.personalizedAdsOption;
        nonPersonalizedAdsOption = builder.nonPersonalizedAdsOption;
        adFreeOption = builder.adFreeOption;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onConsentFormLoaded();
        });
    }

    public void show() {
        if (!loaded) {
            listener.onConsentFormError("Consent form is not ready to be displayed.");
            return;
        }
        final List<String> labels = new ArrayList<>();
        final List<Runnable> choices = new ArrayList<>();
        if (personalizedAdsOption) {
            labels.add("Yes, continue to see relevant ads");
            choices.add(() -> listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false));
        }
        if (nonPersonalizedAdsOption) {
            labels.add("No, see ads that are less relevant");
            choices.add(() -> listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false));
        }
        if (adFreeOption) {
            labels.add("Pay for the ad-free version");
            choices.add(() -> listener.onConsentFormClosed(ConsentStatus.UNKNOWN, true));
        }
        new AlertDialog.Builder(context)
                .setTitle("We care about your privacy (" + privacyUrl + ")")
                .setItems(labels.toArray(new String[0]), (dialog, which) -> choices.get(which).run())
                .setCancelable(false)
                .show();
        listener.onConsentFormOpened();
    }

    /**
     * Stand-in for ConsentForm.Builder.
     */
    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedAdsOption;
        private boolean nonPersonalizedAdsOption;
        private boolean adFreeOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalizedAdsOption = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalizedAdsOption = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFreeOption = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
