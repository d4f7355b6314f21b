/*
 * Gathers the optional monetization modules into one object built through MonetizationBuilder, and
 * relays activity lifecycle and permission callbacks to whichever modules were supplied. Each
 * build() stores its result in a static field and first tears down the instance built before it,
 * so only the latest one stays referenced there. Modules the builder never set stay null: the
 * getters return that null and the forwarding methods skip it.
 */
package com.evbevan.monetization_android;

import android.content.Context;

import com.evbevan.monetization_android.AdMob.AdMobMonetization;
import com.evbevan.monetization_android.InAppBilling.InAppBillingMonetization;
import com.evbevan.monetization_android.elephantData.ElephantData;
import com.evbevan.monetization_android.luminati.LuminatiMonetization;
import com.evbevan.monetization_android.sevenPark.SevenParkMonetization;
import com.evbevan.monetization_android.tutela.TutelaMonetization;

public class Monetization {

    /**
     * The last instance returned by build(). It is shared across all builders and cleared by
     * reset().
     */
    static private Monetization monetization;
    private final AdMobMonetization adMobMonetization;
    private final Context context;
    private final ElephantData elephantData;
    private final InAppBillingMonetization inAppBillingMonetization;
    private final LuminatiMonetization luminatiMonetization;
    private final SevenParkMonetization sevenParkMonetization;
    private final TutelaMonetization tutelaMonetization;

    /**
     * Copies the builder's references without checks; the null-context check happens afterwards in
     * build().
     */
    public Monetization(MonetizationBuilder builder) {
        context = builder.context;
        this.inAppBillingMonetization = builder.inAppBillingMonetization;
        adMobMonetization = builder.adMobMonetization;
        sevenParkMonetization = builder.sevenParkMonetization;
        elephantData = builder.elephantData;
        luminatiMonetization = builder.luminatiMonetization;
        this.tutelaMonetization = builder.tutelaMonetization;
    }

    public AdMobMonetization getAdMobMonetization() {
        return adMobMonetization;
    }

    public Context getContext() {
        return context;
    }

    public ElephantData getElephantData() {
        return elephantData;
    }

    public InAppBillingMonetization getInAppBillingMonetization() {
        return inAppBillingMonetization;
    }

    public LuminatiMonetization getLuminatiMonetization() {
        return luminatiMonetization;
    }

    public SevenParkMonetization getSevenParkMonetization() {
        return sevenParkMonetization;
    }

    public TutelaMonetization getTutelaMonetization() {
        return tutelaMonetization;
    }

    /**
     * Only the in-app billing module receives onDestroy. build() also calls this on the previous
     * instance before replacing it.
     */
    public void onDestroy() {
        if (this.inAppBillingMonetization != null) {
            inAppBillingMonetization.onDestroy();
        }
    }

    /**
     * The same arguments go to each of the three modules that take permission results, whatever
     * the request code; any filtering by code is left to those modules.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (tutelaMonetization != null) {
            tutelaMonetization.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (sevenParkMonetization != null) {
            sevenParkMonetization.onRequestPermissionResult(requestCode, permissions, grantResults);
        }
        if (elephantData != null) {
            elephantData.onRequestPermissionResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Mirrors onDestroy: only in-app billing reacts to resume.
     */
    public void onResume() {
        if (this.inAppBillingMonetization != null) {
            inAppBillingMonetization.onResume();
        }
    }

    /**
     * Clears the static reference, not this instance's modules, so an existing Monetization object
     * keeps working after reset.
     */
    public void reset() {
        monetization = null;
    }

    /**
     * Collects modules through chainable setters. A setter called twice keeps the last value, and
     * modules that are never set stay null.
     */
    public static class MonetizationBuilder {

        private final Context context;
        private InAppBillingMonetization inAppBillingMonetization = null;
        private AdMobMonetization adMobMonetization = null;
        private SevenParkMonetization sevenParkMonetization = null;
        private ElephantData elephantData = null;
        private LuminatiMonetization luminatiMonetization = null;
        private TutelaMonetization tutelaMonetization = null;

        public MonetizationBuilder(Context context) {
            this.context = context;
        }

        /**
         * Example: building twice calls onDestroy on the first result, then replaces the static
         * reference with the second. A null context throws IllegalStateException, but only after
         * the new instance has been stored in the static field.
         */
        public Monetization build() {
            if (monetization != null) {
                monetization.onDestroy();
                monetization.reset();
            }

            monetization = new Monetization(this);
            if (monetization.getContext() == null) {
                throw new IllegalStateException("Context can't be null!");
            }

            return monetization;
        }

        public MonetizationBuilder setAdMobMonetization(AdMobMonetization adMobMonetization) {
            this.adMobMonetization = adMobMonetization;
            return this;
        }

        public MonetizationBuilder setElephantData(ElephantData elephantData) {
            this.elephantData = elephantData;
            return this;
        }

        public MonetizationBuilder setInAppBillingMonetization(InAppBillingMonetization inAppBillingMonetization) {
            this.inAppBillingMonetization = inAppBillingMonetization;
            return this;
        }

        public MonetizationBuilder setLuminatiMonetization(LuminatiMonetization luminatiMonetization) {
            this.luminatiMonetization = luminatiMonetization;
            return this;
        }

        public MonetizationBuilder setSevenParkMonetization(SevenParkMonetization sevenParkMonetization) {
            this.sevenParkMonetization = sevenParkMonetization;
            return this;
        }

        public MonetizationBuilder setTutelaMonetization(TutelaMonetization tutelaMonetization) {
            this.tutelaMonetization = tutelaMonetization;
            return this;
        }
    }
}
