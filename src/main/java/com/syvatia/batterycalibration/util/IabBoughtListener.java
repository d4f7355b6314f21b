package com.syvatia.batterycalibration.util;

/**
 * Hears from MainActivity that an in-app item was bought.
 */
public interface IabBoughtListener {
    /**
     * sku is the store's identifier of the item that was bought.
     */
    void iabBought(String sku);
}
