package com.android.billingclient.api;

/**
 * Stand-in for the Play Billing Library's BillingClientStateListener (served only from Google's
 * own repository, not by Maven Central).
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
