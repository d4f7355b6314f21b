package com.evbevan.monetization_android.InAppBilling;

import android.app.Activity;

import com.android.billingclient.api.BillingClient.BillingResponse;

/**
 * In-app purchases for one Activity through its BillingManager. The listener given here hears of
 * every purchase, the ones made now and the owned ones found again on start and on resume.
 */
public class InAppBillingMonetization {
    private final BillingManager billingManager;

    public InAppBillingMonetization(Activity activity, BillingManager.BillingUpdatesListener listener) {
        billingManager = new BillingManager(activity, listener);
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    public void onDestroy() {
        billingManager.destroy();
    }

    /**
     * Owned items are read again on resume, so a purchase finished outside the app is seen.
     */
    public void onResume() {
        // Skipped until a connection has succeeded, since the constructor's setup already queries
        // owned items then. After destroy the code is -1, so nothing is queried.
        if (billingManager.getBillingClientResponseCode() == BillingResponse.OK) {
            billingManager.queryPurchases();
        }
    }

    /**
     * @param sku  the item's id in the store, for example "remove_ads"
     * @param type "inapp" or "subs"
     */
    public void purchaseItem(String sku, String type) {
        billingManager.initiatePurchaseFlow(sku, type);
    }
}
