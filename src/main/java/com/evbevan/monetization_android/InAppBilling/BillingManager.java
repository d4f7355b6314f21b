package com.evbevan.monetization_android.InAppBilling;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the connection to the billing client for one Activity: starts purchase flows, queries the
 * owned items, and hands every purchase it learns of to the BillingUpdatesListener.
 */
public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Response code until the billing client has answered the connection request.
     */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    private static final String TAG = "BillingManager";

    private final Activity activity;
    private final BillingUpdatesListener billingUpdatesListener;
    /**
     * Every purchase seen since the last successful query. The listener is handed this same list,
     * not a copy, so the list it holds grows and is cleared in place.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    private BillingClient billingClient;
    /**
     * Set only by a successful setup and cleared on disconnect. While it is false, each request
     * starts a new connection first.
     */
    private boolean isServiceConnected;
    /**
     * Stays -1 until the first setup answers. destroy puts it back to -1.
     */
    private int billingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * Receives the setup result and the full list of known purchases after every change.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    public BillingManager(Activity activity, BillingUpdatesListener billingUpdatesListener) {
        this.activity = activity;
        this.billingUpdatesListener = billingUpdatesListener;
        billingClient = BillingClient.newBuilder(activity).setListener(this).build();

        // Owned items are queried as soon as the connection is up, so purchases made earlier are
        // restored on start.
        startServiceConnection(() -> {
            billingUpdatesListener.onBillingClientSetupFinished();
            queryPurchases();
        });
    }

    public void destroy() {
        // endConnection is called only on a ready client, but the client is dropped either way.
        // Later requests are then logged and dropped instead of reconnecting.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
        billingClient = null;
        isServiceConnected = false;
        billingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;
    }

    /**
     * 0 (BillingResponse.OK) once the billing client is connected.
     */
    public int getBillingClientResponseCode() {
        return billingClientResponseCode;
    }

    public void initiatePurchaseFlow(final String skuId, final String billingType) {
        executeServiceRequest(() -> {
            BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                    .setSku(skuId).setType(billingType).build();
            billingClient.launchBillingFlow(activity, purchaseParams);
        });
    }

    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
        // OK with a null list is not treated as success; it falls through to the warning below.
        if (resultCode == BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                // Appended without a duplicate check, so a purchase reported twice appears twice
                // until queryPurchases clears the list.
                this.purchases.add(purchase);
            }
            billingUpdatesListener.onPurchasesUpdated(this.purchases);
        } else if (resultCode == BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + resultCode);
        }
    }

    /**
     * Replaces the known purchases with the items the billing client reports owned.
     */
    public void queryPurchases() {
        executeServiceRequest(() -> {
            Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (result.getResponseCode() != BillingResponse.OK) {
                Log.w(TAG, "Result code (" + result.getResponseCode() + ") was bad - quitting");
                return;
            }
            // Cleared only after a good result, so a failed query keeps the purchases already
            // known.
            purchases.clear();
            onPurchasesUpdated(BillingResponse.OK, result.getPurchasesList());
        });
    }

    private void executeServiceRequest(Runnable runnable) {
        if (billingClient == null) {
            Log.w(TAG, "Billing manager was destroyed - request dropped");
        } else if (isServiceConnected) {
            runnable.run();
        } else {
            // The request waits for the connection and runs only if setup succeeds; otherwise it
            // is never run.
            startServiceConnection(runnable);
        }
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                if (billingResponseCode == BillingResponse.OK) {
                    // The flag is set before the runnable runs, so a request the runnable makes
                    // (the constructor's queryPurchases) runs at once instead of reconnecting.
                    isServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
                // Stored after the runnable, so getBillingClientResponseCode still returns the old
                // code (-1 at first) during onBillingClientSetupFinished.
                billingClientResponseCode = billingResponseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The response code is left as it was; the next request reconnects.
                isServiceConnected = false;
            }
        });
    }
}
