package com.syvatia.batterycalibration.rest.model.parsing.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the 7park data collection is switched on and whether the app requires it.
 */
public class DataFrom7parkResponse {
    /**
     * Primitive, so a key missing from the answer reads as false for both flags.
     */
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("required")
    private boolean required;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRequired() {
        return required;
    }
}
