package com.syvatia.batterycalibration.models.recipes;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecipesListResponse {

    /**
     * Gson leaves this null when "data" is missing.
     */
    @SerializedName("data")
    private List<Recipe> recipeList;

    public List<Recipe> getRecipeList() {
        return recipeList;
    }
}
