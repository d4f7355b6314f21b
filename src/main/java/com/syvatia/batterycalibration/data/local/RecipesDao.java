package com.syvatia.batterycalibration.data.local;

import android.arch.lifecycle.LiveData;
import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.syvatia.batterycalibration.models.recipes.Recipe;

import java.util.List;

@Dao
public interface RecipesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecipe(Recipe recipe);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecipes(List<Recipe> recipes);

    /**
     * Removes every cached recipe, since insertRecipes never drops rows on its own.
     */
    @Query("DELETE FROM recipes")
    void clearRecipes();

    @Query("SELECT * FROM recipes")
    LiveData<List<Recipe>> getAllRecipe();

    /**
     * Emits null while no recipe has this id, and emits again whenever the table changes.
     */
    @Query("SELECT * FROM recipes WHERE id = :recipeId")
    LiveData<Recipe> getRecipeById(int recipeId);
}
