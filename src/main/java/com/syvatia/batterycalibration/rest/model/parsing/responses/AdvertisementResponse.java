package com.syvatia.batterycalibration.rest.model.parsing.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Which advertisement network the banner should use; null when the server names none.
 */
public class AdvertisementResponse {
    /**
     * Boxed, so an absent key stays null instead of reading as 0.
     */
    @SerializedName("advertisement_id")
    private Integer advertisementId;

    public Integer getAdvertisementId() {
        return advertisementId;
    }
}
