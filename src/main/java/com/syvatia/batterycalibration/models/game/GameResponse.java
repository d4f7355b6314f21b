package com.syvatia.batterycalibration.models.game;

import com.google.gson.annotations.SerializedName;

public class GameResponse {

    /**
     * Gson leaves this null when "data" is missing.
     */
    @SerializedName("data")
    private Game game;

    public Game getGame() {
        return game;
    }
}
