/*
 * Gives the diary screen its recipe operations by passing each call unchanged to the injected
 * RecipesRepository. It holds no state beyond that reference.
 */
package com.syvatia.batterycalibration.ui.main.recipes.diary;

import android.arch.lifecycle.LiveData;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.RecipesRepository;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.recipes.Recipe;

import java.util.List;

import javax.inject.Inject;

public class DiaryViewModel extends BaseViewModel {
    private final RecipesRepository recipesRepository;

    @Inject
    public DiaryViewModel(RecipesRepository recipesRepository) {
        this.recipesRepository = recipesRepository;
    }

    /**
     * The result arrives through the callback, not as a return value; the ids pass straight to the
     * repository.
     */
    public void attachRecipeToDevice(String deviceId, int recipeId, ApiResponseCallback<Void> resource) {
        recipesRepository.attachRecipeToDevice(deviceId, recipeId, resource);
    }

    /**
     * Returns the repository's LiveData as is; the view model adds no caching of its own.
     */
    public LiveData<Resource<List<Recipe>>> getAllRecipes() {
        return recipesRepository.getAllRecipes();
    }

}
