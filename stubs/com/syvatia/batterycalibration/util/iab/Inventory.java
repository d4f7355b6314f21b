package com.syvatia.batterycalibration.util.iab;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the in-app billing v3 sample's Inventory (see IabHelper): the SKU details and
 * purchases a query found. The stand-in store sells nothing, so it never holds a purchase.
 */
public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    /**
     * Null when the query did not list the SKU.
     */
    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public boolean hasPurchase(String sku) {
        return purchaseMap.containsKey(sku);
    }

    void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }
}
