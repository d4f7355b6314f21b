package com.syvatia.batterycalibration.data.remote;

import com.syvatia.batterycalibration.models.achievement.AchievementListResponse;
import com.syvatia.batterycalibration.models.authentication.LoginRequest;
import com.syvatia.batterycalibration.models.authentication.LoginResponse;
import com.syvatia.batterycalibration.models.authentication.RegisterRequest;
import com.syvatia.batterycalibration.models.authentication.SocialLoginRequest;
import com.syvatia.batterycalibration.models.authentication.SocialLoginResponse;
import com.syvatia.batterycalibration.models.authentication.UserResponse;
import com.syvatia.batterycalibration.models.calibration.CalibrationRequest;
import com.syvatia.batterycalibration.models.calibration.CalibrationTimeResponse;
import com.syvatia.batterycalibration.models.device.AttachDeviceRequest;
import com.syvatia.batterycalibration.models.device.DeviceRequest;
import com.syvatia.batterycalibration.models.device.DeviceResponse;
import com.syvatia.batterycalibration.models.device.DevicesListResponse;
import com.syvatia.batterycalibration.models.documents.DocumentListResponse;
import com.syvatia.batterycalibration.models.firebase.FirebaseDeviceTokenRequest;
import com.syvatia.batterycalibration.models.game.GameListResponse;
import com.syvatia.batterycalibration.models.game.GameResponse;
import com.syvatia.batterycalibration.models.position.PositionListResponse;
import com.syvatia.batterycalibration.models.recipes.RecipeResponse;
import com.syvatia.batterycalibration.models.recipes.RecipesListResponse;
import com.syvatia.batterycalibration.models.scoring.HealthLogResponse;
import com.syvatia.batterycalibration.models.scoring.ScoreListResponse;
import com.syvatia.batterycalibration.models.scoring.ScoreResponse;
import com.syvatia.batterycalibration.models.scoring.healthCheck.HealthCheckScoreRequest;
import com.syvatia.batterycalibration.models.toplist.ToplistResponse;
import com.syvatia.batterycalibration.models.version.ApplicationVersionResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's REST API, relative to the base URL AppModule gives Retrofit. Calls that need a
 * signed-in user get the token from MyInterceptor.
 */
public interface BatteryCalibrationService {

    //region authentication

    @POST("auth/login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    /**
     * Sends no body; the interceptor adds the current token.
     */
    @POST("auth/refresh")
    Call<LoginResponse> refreshToken();

    @POST("auth/register")
    Call<UserResponse> register(@Body RegisterRequest registerRequest);

    @POST("auth/social")
    Call<SocialLoginResponse> socialLogin(@Body SocialLoginRequest socialLoginRequest);

    /**
     * Void means Retrofit ignores any response body; only the status matters.
     */
    @POST("firebase/token")
    Call<Void> refreshFirebaseDeviceToken(@Body FirebaseDeviceTokenRequest firebaseDeviceTokenRequest);

    //endregion

    //region application version, calibration time

    @GET("application-version")
    Call<ApplicationVersionResponse> getApplicationVersion();

    @GET("calibration-time")
    Call<CalibrationTimeResponse> getCalibrationTime();

    //endregion

    //region devices

    @GET("devices")
    Call<DevicesListResponse> getMyDevices();

    /**
     * Retrofit URL-encodes path values, so a device id with reserved characters still fits in one
     * segment.
     */
    @GET("devices/{deviceId}")
    Call<DeviceResponse> getDevice(@Path("deviceId") String deviceId);

    @POST("devices")
    Call<DeviceResponse> registerDevice(@Body DeviceRequest deviceRequest);

    @POST("devices/attach")
    Call<Void> attachDevice(@Body AttachDeviceRequest attachDeviceRequest);

    /**
     * Void result: success is judged by the HTTP status alone.
     */
    @POST("devices/{deviceId}/calibrations")
    Call<Void> postCalibration(@Path("deviceId") String deviceId, @Body CalibrationRequest calibrationRequest);

    //endregion

    //region recipes

    @GET("recipes")
    Call<RecipesListResponse> getAllRecipes();

    /**
     * The server picks the recipe. Calling this again can return a different one.
     */
    @GET("recipes/random/{deviceId}")
    Call<RecipeResponse> getRandomRecipe(@Path("deviceId") String deviceId);

    @GET("devices/{deviceId}/recipe")
    Call<RecipeResponse> getRecipeByDeviceId(@Path("deviceId") String deviceId);

    @GET("recipes/{recipeId}")
    Call<RecipeResponse> getRecipeById(@Path("recipeId") int recipeId);

    /**
     * Same path as attachRecipeToDevice: GET reads the pairing, POST creates it.
     */
    @GET("recipes/{recipeId}/devices/{deviceId}")
    Call<RecipeResponse> getRecipeByIdAndDeviceId(@Path("recipeId") int recipeId, @Path("deviceId") String deviceId);

    @POST("recipes/{recipeId}/devices/{deviceId}")
    Call<Void> attachRecipeToDevice(@Path("recipeId") int recipeId, @Path("deviceId") String deviceId);

    //endregion

    //region achievements, documents, games, positions

    @GET("achievements")
    Call<AchievementListResponse> getAllAchievements(@Query("lang") String language);

    /**
     * The achievement is addressed by name, not id, and the name is URL-encoded into the path.
     */
    @POST("achievements/{name}/unlock")
    Call<Void> unlockAchievement(@Path("name") String achievementName);

    /**
     * Retrofit leaves out a null query value, so a null language sends no lang parameter.
     */
    @GET("documents")
    Call<DocumentListResponse> getAllDocuments(@Query("lang") String language);

    @GET("games")
    Call<GameListResponse> getGamesList();

    @GET("games/{gameId}")
    Call<GameResponse> getGameById(@Path("gameId") int gameId);

    @GET("positions")
    Call<PositionListResponse> getAvailablePositions(@Query("lang") String language);

    /**
     * The same response type as getAvailablePositions. This path also returns whether the user has
     * joined.
     */
    @GET("positions/status")
    Call<PositionListResponse> getAvailablePositionsWithStatus(@Query("lang") String language);

    /**
     * Applies on the server only. The local joined flag changes through
     * PositionsDao.updateJoinedStatus.
     */
    @POST("positions/{positionId}/apply")
    Call<Void> applyToPosition(@Path("positionId") int positionId);

    //endregion

    //region scores

    @GET("scores")
    Call<ScoreListResponse> getAllScores();

    /**
     * The argument is a device id despite the method name.
     */
    @GET("scores/{deviceId}")
    Call<ScoreResponse> getScoreById(@Path("deviceId") String deviceId);

    @POST("scores/{deviceId}/health-check")
    Call<ScoreResponse> sendHealthCheckScore(@Path("deviceId") String deviceId, @Body HealthCheckScoreRequest healthCheckScoreRequest);

    @GET("scores/{deviceId}/health-log")
    Call<HealthLogResponse> getHealthLog(@Path("deviceId") String deviceId);

    /**
     * The top list is asked for per device, not per user.
     */
    @GET("toplist/{deviceId}")
    Call<ToplistResponse> getTopList(@Path("deviceId") String deviceId);

    //endregion
}
