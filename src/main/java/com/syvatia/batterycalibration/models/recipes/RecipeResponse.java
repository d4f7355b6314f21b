package com.syvatia.batterycalibration.models.recipes;

import com.google.gson.annotations.SerializedName;

public class RecipeResponse {

    /**
     * Gson leaves this null when "data" is missing.
     */
    @SerializedName("data")
    private Recipe recipe;

    public Recipe getRecipe() {
        return recipe;
    }
}
