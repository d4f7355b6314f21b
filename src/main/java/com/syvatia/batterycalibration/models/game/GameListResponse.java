package com.syvatia.batterycalibration.models.game;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GameListResponse {

    /**
     * Gson leaves this null when "data" is missing.
     */
    @SerializedName("data")
    private List<Game> gameList;

    public List<Game> getGameList() {
        return gameList;
    }
}
