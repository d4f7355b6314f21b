package com.syvatia.batterycalibration.rest.model.parsing.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The quote a Facebook share carries, in one language; enabled is null when the server left it out.
 */
public class FacebookQuoteResponse {
    @SerializedName("enabled")
    private Boolean enabled;

    /**
     * Null when the answer has no content key.
     */
    @SerializedName("content")
    private String content;

    /**
     * Boxed, so callers must handle null as well as true and false.
     */
    public Boolean getEnabled() {
        return enabled;
    }

    public String getContent() {
        return content;
    }
}
