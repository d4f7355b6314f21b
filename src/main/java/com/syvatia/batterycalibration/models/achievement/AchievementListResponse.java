package com.syvatia.batterycalibration.models.achievement;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AchievementListResponse {

    /**
     * Gson leaves this null when the answer has no "data" key.
     */
    @SerializedName("data")
    private List<Achievement> achievementList;

    public List<Achievement> getAchievementList() {
        return achievementList;
    }
}
