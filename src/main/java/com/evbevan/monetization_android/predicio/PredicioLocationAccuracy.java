/*
 * Location accuracy choices whose getValue string is passed to PredicIO.startTrackingLocation.
 */
package com.evbevan.monetization_android.predicio;

public enum PredicioLocationAccuracy {
    COARSE("Coarse"),
    FINE("Fine");

    private final String value;

    PredicioLocationAccuracy(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
