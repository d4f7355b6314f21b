package com.syvatia.batterycalibration.models.device;

import com.google.gson.annotations.SerializedName;

public class AttachDeviceRequest {

    /**
     * Serialized as "device_token", whatever the field is called.
     */
    @SerializedName("device_token")
    private String deviceToken;

    public AttachDeviceRequest(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
