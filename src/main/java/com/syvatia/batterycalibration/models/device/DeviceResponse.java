package com.syvatia.batterycalibration.models.device;

import com.google.gson.annotations.SerializedName;

public class DeviceResponse {

    /**
     * Gson leaves this null when "data" is missing.
     */
    @SerializedName("data")
    private Device device;

    public Device getDevice() {
        return device;
    }
}
