/*
 * Gives typed getters and setters for SDK state, each pair bound to one key string and delegating
 * to the inherited readX and saveX helpers. The store name and version 1 are passed to the base
 * constructor. Several reads pass an explicit default, such as 0L for the last generic time and ""
 * for location and IMU data. The others use the single-argument overloads, so what a missing key
 * returns comes from the base class.
 */
package com.soltara.sdk;

import android.content.Context;

import com.soltara.sdk.preference.AbstractPreferenceManager;

/**
 * Typed accessors over one SharedPreferences-style store named com.soltara.Preferences.
 */
public class PreferenceManager extends AbstractPreferenceManager {

    private static final String PREF_NAME = "com.soltara.Preferences";

    private static final int VERSION = 1;

    /**
     * Key strings are what gets stored; changing one means its getter no longer sees values saved
     * under the old key.
     */
    private static final String PREF_IS_TEST = "is_test";

    private static final String PREF_IS_LOCATION_STARTED = "is_location_started";

    private static final String PREF_LAST_LOCATION_TIME = "last_location_time";

    private static final String PREF_APP_ACCESS ="app_access";

    private static final String PREF_APP_SECRET = "app_secret";

    private static final String PREF_APP_TOKEN = "app_token";

    private static final String PREF_IP_ADDRESS = "ip_address";

    private static final String PREF_LAST_IP_TIME = "last_ip_time";

    private static final String PREF_LAST_GENERIC_TIME = "last_generic";


    private static final String PREF_LOCATION_DATA = "location_data";

    private static final String PREF_IMU_DATA = "imu_data";

    private static final String PREF_IMU_FLAG = "imu_flag";

    private static final String PREF_IMU_CACHE = "imu_cache";

    public PreferenceManager(Context context) {
        super(context, PREF_NAME, VERSION);

    }

    public String getPrefAppAccess() {
        return readString(PREF_APP_ACCESS);
    }

    public void setPrefAppAccess(String appAccess) {
        saveString(PREF_APP_ACCESS, appAccess);
    }

    public String getPrefAppSecret() {
        return readString(PREF_APP_SECRET);
    }

    public void setPrefAppSecret(String appSecret) {
        saveString(PREF_APP_SECRET, appSecret);
    }

    public String getAppToken() {
        return readString(PREF_APP_TOKEN);
    }

    /**
     * The value goes under PREF_APP_TOKEN, the key getAppToken reads, whatever the parameter is
     * called.
     */
    public void setAppToken(String appSecret) {
        saveString(PREF_APP_TOKEN, appSecret);
    }

    public long getLastGenericTime() {
        // A time that was never saved reads as 0.
        return readLong(PREF_LAST_GENERIC_TIME, 0L);
    }

    public void setLastGenericTime(long lastGenericTime) {
        saveLong(PREF_LAST_GENERIC_TIME, lastGenericTime);
    }

    public boolean getPrefIsTest() {
        // The one-argument readBoolean is used, so an unset flag yields the base class's default.
        return readBoolean(PREF_IS_TEST);
    }

    public void setPrefIsTest(boolean isTest) {
        saveBoolean(PREF_IS_TEST, isTest);
    }

    public boolean getPrefIsLocationStarted() {
        return readBoolean(PREF_IS_LOCATION_STARTED);
    }

    public void setPrefIsLocationStarted(boolean isStarted) {
        saveBoolean(PREF_IS_LOCATION_STARTED, isStarted);
    }

    public long getPrefLastLocationTime() {
        // Unlike getLastGenericTime, no default is passed here, so an unset value comes from
        // readLong's own fallback.
        return readLong(PREF_LAST_LOCATION_TIME);
    }

    public void setPrefLastLocationTime(long lastLocationTime) {
        saveLong(PREF_LAST_LOCATION_TIME, lastLocationTime);
    }

    public String getPrefIpAddress() {
        return readString(PREF_IP_ADDRESS);
    }

    public void setPrefIpAddress(String ip) {
        saveString(PREF_IP_ADDRESS, ip);
    }

    public long getPrefLastIpTime() {
        return readLong(PREF_LAST_IP_TIME);
    }

    public void setPrefLastIpTime(long lastIpTime) {
        saveLong(PREF_LAST_IP_TIME, lastIpTime);
    }

    public String getPrefLocationData() {
        // Returns "" when nothing is stored, instead of the one-argument overload's fallback.
        return readString(PREF_LOCATION_DATA, "");
    }

    public void setPrefLocationData(String locationData) {
        saveString(PREF_LOCATION_DATA, locationData);
    }

    public String getIMUData() {
        return readString(PREF_IMU_DATA, "");
    }

    public void setIMUData(String imuData) {
        saveString(PREF_IMU_DATA, imuData);
    }

    public boolean getPrefIsIMU() {
        return readBoolean(PREF_IMU_FLAG);
    }

    public void setPrefIsIMU(boolean isIMU) {
        saveBoolean(PREF_IMU_FLAG, isIMU);
    }

    public String getPrefImuCache() {
        // Unlike getIMUData, no "" default is given, so an unset cache returns the base class's
        // fallback.
        return readString(PREF_IMU_CACHE);
    }

    public void setPrefImuCache(String imuCache) {
        saveString(PREF_IMU_CACHE, imuCache);
    }

}
