/*
 * Main-screen view model that passes data requests through to four repositories and also holds a
 * little UI state. Observable loads return LiveData wrapping a Resource. One-shot requests
 * (version, calibration time, token refresh, device registration, recipe by device) take an
 * ApiResponseCallback and return nothing. The UI state is two background drawables and two flags.
 * Each setter stores its value and then calls notifyChange, inherited from BaseViewModel, while
 * the getters only read fields. All collaborators arrive through the @Inject constructor, which
 * MainActivityViewModel_Factory calls.
 */
package com.syvatia.batterycalibration.ui.main;

import android.arch.lifecycle.LiveData;
import android.graphics.drawable.Drawable;

import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.AchievementsRepository;
import com.syvatia.batterycalibration.data.DevicesRepository;
import com.syvatia.batterycalibration.data.RecipesRepository;
import com.syvatia.batterycalibration.data.UserRepository;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;
import com.syvatia.batterycalibration.models.ApiResponseCallback;
import com.syvatia.batterycalibration.models.achievement.AchievementNames;
import com.syvatia.batterycalibration.models.authentication.LoginResponse;
import com.syvatia.batterycalibration.models.authentication.User;
import com.syvatia.batterycalibration.models.calibration.CalibrationTimeResponse;
import com.syvatia.batterycalibration.models.device.Device;
import com.syvatia.batterycalibration.models.device.DeviceRequest;
import com.syvatia.batterycalibration.models.device.DeviceResponse;
import com.syvatia.batterycalibration.models.recipes.Recipe;
import com.syvatia.batterycalibration.models.recipes.RecipeResponse;
import com.syvatia.batterycalibration.models.version.ApplicationVersionResponse;

import java.util.List;

import javax.inject.Inject;

public class MainActivityViewModel extends BaseViewModel {
    private final UserRepository userRepository;
    private final DevicesRepository devicesRepository;
    private final BatteryCalibrationService batteryCalibrationService;
    private final AchievementsRepository achievementsRepository;

    private final RecipesRepository recipesRepository;
    /**
     * Both drawables start null until set, so callers of the getters must handle null before the
     * first setter call.
     */
    private Drawable primaryBackground, gradientBackGround;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isGameWhileCalibrationFragment, hasNavBar;


    /**
     * The parameter order differs from the field order; MainActivityViewModel_Factory passes
     * arguments in this parameter order, so reordering them here means changing the factory too.
     */
    @Inject
    public MainActivityViewModel(UserRepository userRepository, DevicesRepository devicesRepository, RecipesRepository recipesRepository, AchievementsRepository achievementsRepository, BatteryCalibrationService batteryCalibrationService) {
        this.userRepository = userRepository;
        this.devicesRepository = devicesRepository;
        this.batteryCalibrationService = batteryCalibrationService;
        this.achievementsRepository = achievementsRepository;
        this.recipesRepository = recipesRepository;
    }

    public void attachDevice(String deviceId) {
        devicesRepository.attachDevice(deviceId);
    }

    /**
     * Hands out the service itself, so callers can make requests that bypass the repositories.
     */
    public BatteryCalibrationService getBatteryCalibrationService() {
        return batteryCalibrationService;
    }

    public LiveData<Resource<Device>> getDevice(String deviceId) {
        return devicesRepository.getDevice(deviceId);
    }

    public void getApplicationVersion(ApiResponseCallback<ApplicationVersionResponse> onResult) {
        devicesRepository.getApplicationVersion(onResult);
    }

    public void getCalibrationTime(ApiResponseCallback<CalibrationTimeResponse> onResult) {
        devicesRepository.getCalibrationTime(onResult);
    }

    public Drawable getGradientBackGround() {
        return gradientBackGround;
    }

    public LiveData<User> getLoggedInUser() {
        return userRepository.getLoggedInUser();
    }

    public LiveData<Resource<List<Device>>> getMyDevices() {
        return devicesRepository.getMyDevices();
    }

    public Drawable getPrimaryBackground() {
        return primaryBackground;
    }

    public LiveData<Resource<Recipe>> getRecipeByDeviceId(String deviceId) {
        return recipesRepository.getRecipeByDeviceId(deviceId);
    }

    /**
     * Same lookup as the LiveData overload, but the answer arrives once through the callback as a
     * RecipeResponse instead of a Resource<Recipe> stream.
     */
    public void getRecipeByDeviceId(String deviceId, ApiResponseCallback<RecipeResponse> onResult) {
        recipesRepository.getRecipeByDeviceId(deviceId, onResult);
    }

    public LiveData<Resource<Recipe>> getRecipeById(int id) {
        return recipesRepository.getRecipeById(id);
    }

    public boolean isGameWhileCalibrationFragment() {
        return isGameWhileCalibrationFragment;
    }

    public boolean isHasNavBar() {
        return hasNavBar;
    }

    public void refreshToken(ApiResponseCallback<LoginResponse> onResult) {
        userRepository.refreshToken(onResult);
    }

    public void registerDevice(DeviceRequest deviceRequest, ApiResponseCallback<DeviceResponse> onResult) {
        devicesRepository.registerDevice(deviceRequest, onResult);
    }

    public void setDeviceFcmToken(String fcmDeviceToken, String androidVersion) {
        userRepository.setDeviceFcmToken(fcmDeviceToken, androidVersion);
    }

    /**
     * The field is assigned before notifyChange so that anything reacting to the change already
     * reads the new value; the other setters follow the same order.
     */
    public void setGameWhileCalibrationFragment(boolean gameWhileCalibrationFragment) {
        isGameWhileCalibrationFragment = gameWhileCalibrationFragment;
        notifyChange();
    }

    public void setGradientBackGround(Drawable gradientBackGround) {
        this.gradientBackGround = gradientBackGround;
        notifyChange();
    }

    public void setHasNavBar(boolean hasNavBar) {
        this.hasNavBar = hasNavBar;
        notifyChange();
    }

    public void setPrimaryBackground(Drawable primaryBackground) {
        this.primaryBackground = primaryBackground;
        notifyChange();
    }

    /**
     * Both unlock methods differ only in the AchievementNames constant they pass to the
     * repository.
     */
    public void unlockDownloadedDocumentAchievement() {
        achievementsRepository.unlockAchievement(AchievementNames.USER_DOWNLOADED_A_DOCUMENT);
    }

    public void unlockUserRatedAchievement() {
        achievementsRepository.unlockAchievement(AchievementNames.USER_RATED_ON_PLAYSTORE);
    }
}
