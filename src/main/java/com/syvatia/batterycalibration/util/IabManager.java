package com.syvatia.batterycalibration.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.util.iab.IabHelper;
import com.syvatia.batterycalibration.util.iab.IabResult;
import com.syvatia.batterycalibration.util.iab.Inventory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app billing of the older screens over IabHelper: sets billing up when built, loads which of
 * the app's items are owned, buys an item and keeps what is known to be bought.
 */
public class IabManager {
    private static final String TAG = "IabManager";
    /**
     * Store results come back to the activity's onActivityResult under this request code.
     */
    private static final int PURCHASE_REQUEST_CODE = 10001;

    private final Activity activity;
    private final IabHelper iabHelper;
    /**
     * Only SKUs that were loaded or set are keys; an unknown SKU is absent rather than false.
     */
    private final Map<String, Boolean> boughtItems = new HashMap<>();
    /**
     * False while setup is still running and after a failed setup.
     */
    private boolean billingAvailable = false;
    private boolean skuLoaded = false;

    /**
     * Starts the billing setup; setupListener hears whether billing can be used.
     */
    public IabManager(Activity activity, final FinishedListener setupListener) {
        this.activity = activity;
        // setupListener is called from the setup callback, so it must not be null.
        iabHelper = new IabHelper(activity, activity.getString(R.string.iab_public_key));
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                billingAvailable = result.isSuccess();
                if (billingAvailable) {
                    setupListener.succeed();
                } else {
                    Log.d(TAG, "In-app Billing setup failed: " + result);
                    setupListener.failed();
                }
            }
        });
    }

    public boolean isBillingAvailable() {
        return billingAvailable;
    }

    /**
     * Queries the store for the SKUs and records which of them are owned.
     */
    public void loadItems(final List<String> skuList, final FinishedListener finishedListener) {
        iabHelper.queryInventoryAsync(true, skuList, new IabHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // On failure nothing is recorded and skuLoaded keeps its earlier value.
                if (result.isFailure()) {
                    Log.d(TAG, "Inventory query failed: " + result);
                    finishedListener.failed();
                    return;
                }
                for (String sku : skuList) {
                    // Every listed SKU is written, so an entry set to true earlier becomes false
                    // when the store no longer reports a purchase of it.
                    boughtItems.put(sku, inventory.hasPurchase(sku));
                }
                skuLoaded = true;
                finishedListener.succeed();
            }
        });
    }

    /**
     * True once loadItems has recorded the owned items.
     */
    public boolean skuLoaded() {
        return skuLoaded;
    }

    public boolean hasAnyBoughtItems() {
        // False both when nothing is bought and before any items are loaded.
        return boughtItems.containsValue(true);
    }

    public void setItemBought(String sku, boolean bought) {
        // Lets a caller record a purchase or its loss without a new store query.
        boughtItems.put(sku, bought);
    }

    /**
     * Starts the store's purchase flow for the SKU; the result reaches the listener, through the
     * activity's onActivityResult when the store answers there.
     */
    public void buyProduct(String sku, IabHelper.OnIabPurchaseFinishedListener listener) {
        iabHelper.launchPurchaseFlow(activity, sku, PURCHASE_REQUEST_CODE, listener, "");
    }

    public IabHelper getIabHelper() {
        return iabHelper;
    }

    /**
     * False when there is no connected network (the owned items can't be queried then).
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
