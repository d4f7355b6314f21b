/*
 * Holds the home screen's battery readings and update-card state for data binding, and unlocks the
 * rating achievement through the injected repository. Each setter stores its value and then calls
 * the inherited notifyChange; the getters format the numbers for display. Whether the update card
 * applies is computed from stored version preferences each time it is asked, not from the fields.
 */
package com.syvatia.batterycalibration.ui.main.home;

import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;
import com.syvatia.batterycalibration.data.AchievementsRepository;
import com.syvatia.batterycalibration.models.achievement.AchievementNames;

import javax.inject.Inject;

public class HomeViewModel extends BaseViewModel {

    private boolean isNewVersionAvailable;
    /**
     * Starts true; HomeFragment sets it to false when the card is dismissed.
     */
    private boolean isNewVersionCardVisible = true;
    private String remainingTime = "";
    private int batteryPercent = 0;
    private String batteryHealth = "";
    private float batteryTemperature = 0f;
    private float batteryVoltage = 0f;
    private boolean isAdFree;
    private final AchievementsRepository achievementsRepository;

    @Inject
    public HomeViewModel(AchievementsRepository achievementsRepository){
        this.achievementsRepository=achievementsRepository;
        isAdFree = PersistenceHelper.loadPreference("Ad free", false);
    }

    public String getBatteryHealth() {
        return batteryHealth;
    }

    public int getBatteryPercent() {
        return batteryPercent;
    }
    /**
     * For example, 57 gives "57%".
     */
    public String getBatteryPercentString() {
        return Integer.toString(batteryPercent) + "%";
    }

    public float getBatteryTemperature() {
        return batteryTemperature;
    }

    public String getBatteryTemperatureFormatted(){
        // Flooring first stops %.0f from rounding up: 31.7 gives "31 " rather than "32 ", and the
        // result keeps a trailing space.
        double temperatureFormatted = Math.floor(batteryTemperature);
        return String.format("%.0f ", temperatureFormatted);
    }

    public float getBatteryVoltage() {
        return batteryVoltage;
    }

    public String getBatteryVoltageFormatted() {
        // Scaled by 10, then floored: 4.23 becomes 42.3, is floored to 42 and is printed as "42 ".
        double voltageFormatted = Math.floor(batteryVoltage * 10);
        return String.format("%.0f ", voltageFormatted);
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public boolean isAdFree(){
        // Reads the preference on each call, so a change made after construction is seen.
        return PersistenceHelper.loadPreference("Ad free", false);
    }

    public boolean isNewVersionAvailable() {
        return isNewVersionAvailable;
    }

    public boolean isNewVersionCardVisible() {
        return isNewVersionCardVisible;
    }

    public void setBatteryHealth(String batteryHealth) {
        this.batteryHealth = batteryHealth;
        notifyChange();
    }

    public void setBatteryPercent(int batteryPercent) {
        this.batteryPercent = batteryPercent;
        notifyChange();
    }

    public void setBatteryTemperature(float batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
        notifyChange();
    }

    public void setBatteryVoltage(float batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
        notifyChange();
    }

    public void setNewVersionAvailable(boolean newVersionAvailable) {
        isNewVersionAvailable = newVersionAvailable;
        notifyChange();
    }

    public void setNewVersionCardVisible(boolean newVersionCardVisible) {
        isNewVersionCardVisible = newVersionCardVisible;
        notifyChange();
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
        notifyChange();
    }

    public boolean shouldShowNewVersionAvailableCard(){
        // Defaults to 0 when nothing is stored, so with any positive installed version code the
        // card does not show.
        int newestAvailableVersion = PersistenceHelper.loadPreference("Newest app version code", 0);
        int installedVersion = BaseHelper.getInstalledApplicationVersionCode();
        boolean versionSkipped = PersistenceHelper.loadPreference("Skip version " + newestAvailableVersion, false);
        boolean updateNotNowClicked = PersistenceHelper.loadPreference("Update not now", false);

        // All three must pass. For example, newest 43 and installed 41, with no "Skip version 43"
        // and no "Update not now", gives true; saving either key from the fragment turns it false.
        return !versionSkipped && !updateNotNowClicked && newestAvailableVersion > installedVersion;
    }

  public void unlockUserRatedAchievement(){
    // Called by HomeFragment's joker layout listener when the status goes from HEALTH_CHECKED to
    // RATED.
    achievementsRepository.unlockAchievement(AchievementNames.USER_RATED_ON_PLAYSTORE);
  }
}
