/*
 * Gson envelope for the version reply: the object under the JSON key "data" becomes an
 * ApplicationVersion, and it is null when the key is absent.
 */
package com.syvatia.batterycalibration.models.version;

import com.google.gson.annotations.SerializedName;

public class ApplicationVersionResponse {
    @SerializedName("data")
    private ApplicationVersion applicationVersionData;

    public ApplicationVersionResponse() {
    }

    public ApplicationVersion getApplicationVersionData() {
        return applicationVersionData;
    }

    public void setApplicationVersionData(ApplicationVersion applicationVersionData) {
        this.applicationVersionData = applicationVersionData;
    }
}
