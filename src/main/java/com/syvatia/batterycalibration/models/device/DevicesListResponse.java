package com.syvatia.batterycalibration.models.device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DevicesListResponse {

    /**
     * Gson leaves this null when "data" is missing.
     */
    @SerializedName("data")
    private List<Device> data;

    public List<Device> getData() {
        return data;
    }
}
