package com.syvatia.batterycalibration.ui.main.settings;

import android.arch.lifecycle.LiveData;
import android.content.Context;

import com.google.ads.consent.ConsentStatus;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.AchievementsRepository;
import com.syvatia.batterycalibration.data.DevicesRepository;
import com.syvatia.batterycalibration.data.RecipesRepository;
import com.syvatia.batterycalibration.data.UserRepository;
import com.syvatia.batterycalibration.helpers.PersistenceConstants;
import com.syvatia.batterycalibration.models.NotificationSound;
import com.syvatia.batterycalibration.models.achievement.AchievementNames;
import com.syvatia.batterycalibration.models.authentication.User;
import com.syvatia.batterycalibration.models.recipes.Recipe;
import com.syvatia.batterycalibration.ui.main.ColorTemplates;

import javax.inject.Inject;

/**
 * Bindable state for the settings screen. Stored settings (theme, notifications, Luminati) are read
 * from the preferences on every call; the rest is set by the fragment. Every setter calls
 * notifyChange so bound views redraw.
 */
public class SettingsViewModel extends BaseViewModel {

    private final UserRepository userRepository;
    private final RecipesRepository recipesRepository;
    private final AchievementsRepository achievementsRepository;
    private final DevicesRepository devicesRepository;

    /**
     * Held only in memory and set by the fragment. A new view model starts with empty strings and
     * false.
     */
    private String selectedLanguageOriginalName = "";
    private String loggedInUserUserEmail = "";
    private boolean isUserAdminAdFree;
    private boolean isUserLoggedIn;
    private String selectedNotificationSound = "";
    private String consentStatus = "";
    private boolean isUserInEEA;
    /**
     * Made once, so every observer of the planned calibrations watches the same request.
     */
    private LiveData<Resource<Recipe>> recipeByIdAndDeviceId;

    @Inject
    public SettingsViewModel(UserRepository userRepository, RecipesRepository recipesRepository,
                             AchievementsRepository achievementsRepository, DevicesRepository devicesRepository) {
        this.userRepository = userRepository;
        this.recipesRepository = recipesRepository;
        this.achievementsRepository = achievementsRepository;
        this.devicesRepository = devicesRepository;
    }

    /**
     * Returned straight from the repository on every call, unlike the recipe, which is kept after
     * the first call.
     */
    public LiveData<User> getLoggedInUser() {
        return userRepository.getLoggedInUser();
    }

    public void deleteAllUsers() {
        userRepository.deleteAllUsers();
    }

    public void clearDevices() {
        devicesRepository.clearDevices();
    }

    /**
     * The recipe attached to this device (stored "Device recipe id" and "Android ID").
     */
    public LiveData<Resource<Recipe>> getRecipeByIdAndDeviceId() {
        // The preferences are read on the first call only. A recipe id or Android ID stored later
        // does not change the request this view model keeps.
        if (recipeByIdAndDeviceId == null) {
            // Without a stored recipe id, recipe 1 is requested.
            recipeByIdAndDeviceId = recipesRepository.getRecipeByIdAndDeviceId(
                    PersistenceHelper.loadPreference(PersistenceConstants.DEVICE_RECIPE_ID, 1),
                    PersistenceHelper.loadPreference(PersistenceConstants.ANDROID_ID, ""));
        }
        return recipeByIdAndDeviceId;
    }

    public void unlockChangedThemeAchievement() {
        achievementsRepository.unlockAchievement(AchievementNames.USER_CHANGED_THEME);
    }

    /**
     * Stores the theme under "Color template" in the form ThemeHelper reads ("default", "blue",
     * "purple", "dark").
     */
    public void setSelectedTheme(ColorTemplates colorTemplate) {
        PersistenceHelper.savePreference(PersistenceConstants.COLOR_TEMPLATE_KEY, colorTemplate.toString());
        notifyChange();
    }

    public ColorTemplates getColorTemplate() {
        // Reads back what setSelectedTheme stores, so each template's toString must equal its case
        // label here. An unset or unknown value gives THEME_1.
        switch (PersistenceHelper.loadPreference(PersistenceConstants.COLOR_TEMPLATE_KEY, "")) {
            case ColorTemplates.THEME_BLUE:
                return ColorTemplates.THEME_2;
            case ColorTemplates.THEME_PURPLE:
                return ColorTemplates.THEME_3;
            case ColorTemplates.THEME_DARK:
                return ColorTemplates.THEME_4;
            case ColorTemplates.THEME_DEFAULT:
            default:
                return ColorTemplates.THEME_1;
        }
    }

    /**
     * Same default as BatteryHelper: the full-charge notification is on until turned off.
     */
    public boolean isFullChargeNotificationEnabled() {
        return PersistenceHelper.loadPreference(PersistenceConstants.NOTIFICATION_ENABLED, true);
    }

    /**
     * Same default as the calibration calendar: planned calibration notifications are on until
     * turned off.
     */
    public boolean isPlannedCalibrationNotificationEnabled() {
        return PersistenceHelper.loadPreference(PersistenceConstants.NOTIFICATION_CALIBRATION_ENABLED, true);
    }

    public boolean isLuminatiOn() {
        // Off unless it has been turned on and stored.
        return PersistenceHelper.loadPreference(PersistenceConstants.IS_LUMINATI_ON, false);
    }

    public String getSelectedLanguageOriginalName() {
        return selectedLanguageOriginalName;
    }

    public void setSelectedLanguageOriginalName(String selectedLanguageOriginalName) {
        this.selectedLanguageOriginalName = selectedLanguageOriginalName;
        notifyChange();
    }

    public String getLoggedInUserUserEmail() {
        return loggedInUserUserEmail;
    }

    public void setLoggedInUserUserEmail(String loggedInUserUserEmail) {
        this.loggedInUserUserEmail = loggedInUserUserEmail;
        notifyChange();
    }

    public boolean isUserAdminAdFree() {
        return isUserAdminAdFree;
    }

    public void setUserAdminAdFree(boolean userAdminAdFree) {
        isUserAdminAdFree = userAdminAdFree;
        notifyChange();
    }

    public boolean isUserLoggedIn() {
        return isUserLoggedIn;
    }

    public void setUserLoggedIn(boolean userLoggedIn) {
        isUserLoggedIn = userLoggedIn;
        notifyChange();
    }

    /**
     * The sound's name as the sound picker lists it (row of R.array.notification_sounds).
     */
    public String getSelectedNotificationSound() {
        return selectedNotificationSound;
    }

    public void setSelectedNotificationSound(Context context, NotificationSound notificationSound) {
        this.selectedNotificationSound = context.getResources()
                .getStringArray(R.array.notification_sounds)[NotificationSound.findRowId(notificationSound)];
        notifyChange();
    }

    public String getConsentStatus() {
        return consentStatus;
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        // A null status is shown as an empty string rather than "null".
        this.consentStatus = consentStatus == null ? "" : consentStatus.toString();
        notifyChange();
    }

    public boolean isUserInEEA() {
        return isUserInEEA;
    }

    public void setUserInEEA(boolean userInEEA) {
        isUserInEEA = userInEEA;
        notifyChange();
    }
}
