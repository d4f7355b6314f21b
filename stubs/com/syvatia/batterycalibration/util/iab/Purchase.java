package com.syvatia.batterycalibration.util.iab;

/**
 * Stand-in for the in-app billing v3 sample's Purchase (see IabHelper): the SKU a purchase bought.
 * The stand-in store completes no purchase, so none is ever made.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
