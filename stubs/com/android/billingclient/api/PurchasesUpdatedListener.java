package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play Billing Library's PurchasesUpdatedListener (served only from Google's own
 * repository, not by Maven Central).
 */
public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
