package com.syvatia.batterycalibration.util.iab;

/**
 * Stand-in for the in-app billing v3 sample's SkuDetails (see IabHelper): a product the store
 * lists. The stand-in store has no price list, so the price is empty.
 */
public class SkuDetails {
    private final String sku;

    SkuDetails(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return "";
    }
}
