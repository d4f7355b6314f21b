package com.syvatia.batterycalibration.models.position;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PositionListResponse {

    /**
     * Gson leaves this null when "data" is missing.
     */
    @SerializedName("data")
    private List<Position> positionList;

    public List<Position> getPositionList() {
        return positionList;
    }
}
