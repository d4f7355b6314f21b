/*
 * Exposes calibration-screen data operations by delegating to games, recipes and devices
 * repositories. Read methods hand back repository LiveData of Resource wrappers, while the other
 * methods fire callbacks or write through the repositories without returning anything. Two methods
 * look up the device id themselves from the persisted preference under the key "Android ID"
 * instead of taking it as a parameter, so that preference has to be stored before they are called
 * for the lookups to target a real device.
 */
package com.syvatia.batterycalibration.ui.main.calibration;

import android.arch.lifecycle.LiveData;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.DevicesRepository;
import com.syvatia.batterycalibration.data.GamesRepository;
import com.syvatia.batterycalibration.data.RecipesRepository;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.calibration.CalibrationRequest;
import com.syvatia.batterycalibration.models.game.Game;
import com.syvatia.batterycalibration.models.recipes.Recipe;
import com.syvatia.batterycalibration.models.recipes.RecipeResponse;

import java.util.List;

import javax.inject.Inject;

public class CalibrationViewModel extends BaseViewModel {

    private final GamesRepository gamesRepository;

    private final RecipesRepository recipesRepository;

    private final DevicesRepository devicesRepository;

    @Inject
    public CalibrationViewModel(final GamesRepository gamesRepository,
                                final RecipesRepository recipesRepository,
                                final DevicesRepository devicesRepository) {
        this.gamesRepository = gamesRepository;
        this.recipesRepository = recipesRepository;
        this.devicesRepository = devicesRepository;
    }


    public void clearRecipes() {
        recipesRepository.clearRecipes();
    }

    public LiveData<Resource<List<Game>>> getOnCalibrationGames() {
        return gamesRepository.getOnCalibrationGames();
    }

    public LiveData<Resource<Recipe>> getRecipeByIdAndDeviceId(String deviceId) {
        // The recipe id is fixed at 1 here; only the device id varies between callers.
        return recipesRepository.getRecipeByIdAndDeviceId(1, deviceId);
    }

    public LiveData<Resource<Recipe>> getRecipeByDeviceId(){
        // Reads the stored device id and queries recipes for it; the overload below takes a
        // caller-supplied id and reports through a callback instead of LiveData.
        String deviceId = PersistenceHelper.loadPreference("Android ID", "");
        return recipesRepository.getRecipeByDeviceId(deviceId);
    }

    public void getRecipeByDeviceId(String deviceId, ApiResponseCallback<RecipeResponse> callback) {
        recipesRepository.getRecipeByDeviceId(deviceId, callback);
    }

    public void postCalibration(CalibrationRequest request){
        // Same preference lookup as getRecipeByDeviceId, so both calls act on the same stored
        // device.
        String deviceId = PersistenceHelper.loadPreference("Android ID", "");
        devicesRepository.postCalibration(deviceId, request);
    }

    public void setCalibrated(Recipe recipe, int recipeId, String deviceId) {
        // Nothing is stored when the recipe or its schedule is null; otherwise the recipe is saved
        // as the default recipe.
        if (recipe != null && recipe.getSchedule() != null) {
            recipe.setSchedule(recipe.getSchedule());
            recipesRepository.insertDefaultRecipe(recipe);
        }
    }

    /**
     * Unlike setCalibrated, this passes the recipe on without any null checks.
     */
    public void insertRecipe(Recipe recipe) {
        recipesRepository.insertDefaultRecipe(recipe);
    }

    public void attachRecipeToDevice(String deviceId, int recipeId, ApiResponseCallback<Void> callback) {
        recipesRepository.attachRecipeToDevice(deviceId, recipeId, callback);
    }

}
