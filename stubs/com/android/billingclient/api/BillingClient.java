package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Play Billing Library's BillingClient (served only from Google's own repository,
 * not by Maven Central). There is no store here: every client connects, every purchase flow ends
 * unpaid (USER_CANCELED) and queries find nothing owned. Only a test's own call to
 * setPurchaseForTest records a purchase; it is then owned (kept on the device, in the app's shared
 * preferences, as the store keeps its purchase cache) and reported to the connected clients.
 */
public class BillingClient {
    private static final String PREFERENCES_FILE = "billing_client_purchases";
    private static final String OWNED_KEY = "owned";
    private static final List<BillingClient> CONNECTED = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    /**
     * Stand-in for BillingClient.BillingResponse.
     */
    public static final class BillingResponse {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponse() {
        }
    }

    /**
     * Stand-in for BillingClient.SkuType.
     */
    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * For tests only: records that the store sold sku, as a completed purchase flow would, and
     * tells every connected client.
     */
    public static void setPurchaseForTest(Context context, String sku, String skuType) {
        Purchase purchase = new Purchase(sku, UUID.randomUUID().toString());
        SharedPreferences preferences = preferences(context);
        List<BillingClient> clients;
        synchronized (CONNECTED) {
            Set<String> owned = new HashSet<>(preferences.getStringSet(OWNED_KEY, new HashSet<>()));
            owned.add(skuType + "|" + sku + "|" + purchase.getPurchaseToken());
            preferences.edit().putStringSet(OWNED_KEY, owned).apply();
            clients = new ArrayList<>(CONNECTED);
        }
        for (BillingClient client : clients) {
            client.listener.onPurchasesUpdated(BillingResponse.OK, Collections.singletonList(purchase));
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        synchronized (CONNECTED) {
            ready = true;
            CONNECTED.add(this);
        }
        // Setup finishes at once and always with OK in this stub, unlike the real client, which
        // binds to the Play Store service and reports the result later.
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    public void endConnection() {
        synchronized (CONNECTED) {
            ready = false;
            CONNECTED.remove(this);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        if (!owned(context, params.getSkuType(), params.getSku()).isEmpty()) {
            listener.onPurchasesUpdated(BillingResponse.ITEM_ALREADY_OWNED, null);
            return BillingResponse.ITEM_ALREADY_OWNED;
        }
        // Every flow ends as canceled without any store screen, unlike the real client, which
        // opens the Play purchase screen.
        listener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
        return BillingResponse.OK;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, owned(context, skuType, null));
    }

    private static List<Purchase> owned(Context context, String skuType, String sku) {
        List<Purchase> found = new ArrayList<>();
        for (String entry : preferences(context).getStringSet(OWNED_KEY, new HashSet<>())) {
            String[] parts = entry.split("\\|", 3);
            if (parts[0].equals(skuType) && (sku == null || parts[1].equals(sku))) {
                found.add(new Purchase(parts[1], parts[2]));
            }
        }
        return found;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Stand-in for BillingClient.Builder.
     */
    public static class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(context, listener);
        }
    }
}
