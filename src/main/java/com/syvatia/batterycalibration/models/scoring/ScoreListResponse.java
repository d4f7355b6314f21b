package com.syvatia.batterycalibration.models.scoring;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScoreListResponse {

    /**
     * Gson leaves this null when "data" is missing.
     */
    @SerializedName("data")
    private List<Score> scoreList;

    public List<Score> getScoreList() {
        return scoreList;
    }
}
