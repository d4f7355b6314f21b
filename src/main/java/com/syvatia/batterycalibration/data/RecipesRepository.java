/*
 * Handles recipe data in three styles: NetworkBoundResource streams that read the local recipes
 * table and refresh it from the service, one-shot service calls that report through
 * ApiResponseCallback, and DAO writes run on new threads. Stored preferences shape the flow.
 * clearRecipes resets the "Device has recipe" flag, the device stream reads its recipe id from
 * "Device recipe id", and "Default recipe completed" gates one fallback. When getRecipeById or
 * getRecipeByIdAndDeviceId fail to fetch, a default recipe built from RecipeHelper's schedule can
 * be inserted so the table still holds a recipe.
 */
package com.syvatia.batterycalibration.data;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.syvatia.batterycalibration.common.data.webservice.ApiResponse;
import com.syvatia.batterycalibration.common.data.webservice.NetworkBoundResource;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.utils.RateLimiter;
import com.syvatia.batterycalibration.data.local.RecipesDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.helpers.calendar.RecipeHelper;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.recipes.Recipe;
import com.syvatia.batterycalibration.models.recipes.RecipeResponse;
import com.syvatia.batterycalibration.models.recipes.RecipesListResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecipesRepository {

    private final RecipesDao recipesDao;
    private final BatteryCalibrationService service;

    @Inject
    public RecipesRepository(RecipesDao recipesDao, BatteryCalibrationService service) {
        this.recipesDao = recipesDao;
        this.service = service;
    }

    /**
     * One limiter per instance with a 10-minute window; the list and each recipe id have separate
     * keys.
     */
    private final RateLimiter<String> repoListRateLimit = new RateLimiter<>(10, TimeUnit.MINUTES);
    private final String GET_ALL_RECIPES = "GET_ALL_RECIPES";
    /**
     * The prefix is joined with the id; for example, recipe 5 gives "GET_RECIPE_BY_ID_5".
     */
    private final String GET_RECIPE_BY_ID = "GET_RECIPE_BY_ID_";

    public void attachRecipeToDevice(String deviceId, int recipeId, ApiResponseCallback<Void> callback) {

        // The service takes the recipe id first and the device id second, the reverse of this
        // method's parameter order.
        service.attachRecipeToDevice(recipeId, deviceId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ApiResponse<Void> apiResponse = new ApiResponse<>(response);

                if (apiResponse.isSuccessful()) {
                    // The response type is Void, so success carries no data to the caller.
                    callback.onSuccess(apiResponse.body);

                } else callback.onFailure(apiResponse.errorMessage);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Returns before the table is cleared. The preference flag is reset synchronously, while the
     * DAO clear runs on a new thread, so a read right after this call may still find rows.
     */
    public void clearRecipes() {
        PersistenceHelper.savePreference("Device has recipe", false);
        new Thread(() -> recipesDao.clearRecipes()).start();
    }

    public LiveData<Resource<List<Recipe>>> getAllRecipes() {
        return new NetworkBoundResource<List<Recipe>, RecipesListResponse>() {

            @Override
            protected void saveCallResult(@NonNull RecipesListResponse item) {
                // Inserts the returned recipes without deleting existing rows, so recipes missing
                // from the response stay cached.
                recipesDao.insertRecipes(item.getRecipeList());
            }

            @Override
            protected boolean shouldFetch(@Nullable List<Recipe> data) {
                return data == null || data.isEmpty() || repoListRateLimit.shouldFetch(GET_ALL_RECIPES);
            }

            @NonNull
            @Override
            protected LiveData<List<Recipe>> loadFromDb() {
                return recipesDao.getAllRecipe();
            }

            @NonNull
            @Override
            protected Call<RecipesListResponse> createCall() {
                return service.getAllRecipes();
            }
        }.asLiveData();
    }

    /**
     * Passes the whole response to the callback and stores nothing locally.
     */
    public void getRandomRecipe(String deviceId, ApiResponseCallback<RecipeResponse> callback) {

        service.getRandomRecipe(deviceId).enqueue(new Callback<RecipeResponse>() {

            @Override
            public void onResponse(Call<RecipeResponse> call, Response<RecipeResponse> response) {
                ApiResponse<RecipeResponse> apiResponse = new ApiResponse<>(response);

                if (apiResponse.isSuccessful()) {
                    callback.onSuccess(apiResponse.body);

                } else callback.onFailure(apiResponse.errorMessage);
            }

            @Override
            public void onFailure(Call<RecipeResponse> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }

    public LiveData<Resource<Recipe>> getRecipeByDeviceId(String deviceId) {
        return new NetworkBoundResource<Recipe, RecipeResponse>() {

            @Override
            protected void saveCallResult(@NonNull RecipeResponse item) {
                recipesDao.insertRecipe(item.getRecipe());
            }

            @Override
            protected boolean shouldFetch(@Nullable Recipe data) {
                // Always fetches, so each time this resource runs it calls the service even when a
                // cached row exists.
                return true;
            }

            @NonNull
            @Override
            protected LiveData<Recipe> loadFromDb() {
                // The row shown comes from the stored "Device recipe id" preference, defaulting to
                // 1, not from deviceId or the fetched response. A fetched recipe with a different
                // id is saved but not shown here.
                int recipeId = PersistenceHelper.loadPreference("Device recipe id", 1);
                return recipesDao.getRecipeById(recipeId);
            }

            @NonNull
            @Override
            protected Call<RecipeResponse> createCall() {
                return service.getRecipeByDeviceId(deviceId);
            }
        }.asLiveData();
    }

    /**
     * Callback variant of the same request, with no local caching. Success is judged by the raw
     * Retrofit response status.
     */
    public void getRecipeByDeviceId(String deviceId, ApiResponseCallback<RecipeResponse> callback) {

        service.getRecipeByDeviceId(deviceId).enqueue(new Callback<RecipeResponse>() {

            @Override
            public void onResponse(Call<RecipeResponse> call, Response<RecipeResponse> response) {
                ApiResponse<RecipeResponse> apiResponse = new ApiResponse<>(response);

                if (response.isSuccessful()) {
                    callback.onSuccess(apiResponse.body);
                } else callback.onFailure(apiResponse.errorMessage);
            }

            @Override
            public void onFailure(Call<RecipeResponse> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }

    public LiveData<Resource<Recipe>> getRecipeById(int recipeId) {
        return new NetworkBoundResource<Recipe, RecipeResponse>() {

            @Override
            protected void saveCallResult(@NonNull RecipeResponse item) {
                recipesDao.insertRecipe(item.getRecipe());
            }

            @Override
            protected boolean shouldFetch(@Nullable Recipe data) {
                // A missing row always fetches; otherwise the per-id key decides.
                return data == null || repoListRateLimit.shouldFetch(GET_RECIPE_BY_ID + recipeId);
            }

            @NonNull
            @Override
            protected LiveData<Recipe> loadFromDb() {
                return recipesDao.getRecipeById(recipeId);
            }

            @NonNull
            @Override
            protected Call<RecipeResponse> createCall() {
                return service.getRecipeById(recipeId);
            }

            @Override
            protected void onFetchFailed() {
                // The base failure handling runs first, then a default recipe is written in the
                // background. It is inserted on every failed fetch, with no preference check.
                super.onFetchFailed();

                Recipe defaultRecipe = new Recipe(RecipeHelper.createDefaultSchedule(), 0, 2, 30, 1);
                insertDefaultRecipe(defaultRecipe);
            }
        }.asLiveData();
    }

    public LiveData<Resource<Recipe>> getRecipeByIdAndDeviceId(int recipeId, String deviceId) {
        return new NetworkBoundResource<Recipe, RecipeResponse>() {

            @Override
            protected void saveCallResult(@NonNull RecipeResponse item) {
                recipesDao.insertRecipe(item.getRecipe());
            }

            @Override
            protected boolean shouldFetch(@Nullable Recipe data) {
                // There is no rate limit here: once a row exists, this resource never refreshes it
                // from the service.
                return data == null;
            }

            @NonNull
            @Override
            protected LiveData<Recipe> loadFromDb() {
                return recipesDao.getRecipeById(recipeId);
            }

            @NonNull
            @Override
            protected Call<RecipeResponse> createCall() {
                return service.getRecipeByIdAndDeviceId(recipeId, deviceId);
            }

            @Override
            protected void onFetchFailed() {
                super.onFetchFailed();

                // Defaults to false, so until the preference is set, each failed fetch inserts the
                // default recipe.
                boolean hasDefaultRecipeComplete = PersistenceHelper.loadPreference("Default recipe completed", false);

                if (!hasDefaultRecipeComplete) {

                    Recipe defaultRecipe = new Recipe(RecipeHelper.createDefaultSchedule(), 0, 2, 30, 1);
                    insertDefaultRecipe(defaultRecipe);
                }
            }
        }.asLiveData();
    }

    public void insertDefaultRecipe(Recipe recipe) {
        // Runs on a new thread, so this method returns before the insert completes.
        new Thread(() -> recipesDao.insertRecipe(recipe)).start();
    }
}
