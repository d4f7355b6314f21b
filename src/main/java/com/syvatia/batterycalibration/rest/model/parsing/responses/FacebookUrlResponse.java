package com.syvatia.batterycalibration.rest.model.parsing.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The link a Facebook share points at.
 */
public class FacebookUrlResponse {
    /**
     * Null when the answer carries no url key.
     */
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
