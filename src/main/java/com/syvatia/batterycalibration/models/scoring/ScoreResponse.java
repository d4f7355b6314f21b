package com.syvatia.batterycalibration.models.scoring;

import com.google.gson.annotations.SerializedName;

public class ScoreResponse {

    /**
     * Gson leaves this null when "data" is missing.
     */
    @SerializedName("data")
    private Score score;

    public Score getScore() {
        return score;
    }
}
