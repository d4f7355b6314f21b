/*
 * Supplies the ordered sequence of calibration screens. getScreen maps an index to an
 * AnimationScreen holding an icon, text, progress flag, time, loadFrom and showAdAt; the
 * device-name and battery-capacity screens are filled from Build fields and reflection. setHasRoot
 * swaps the three fields used by screens 6, 7 and 8 between rooted and non-rooted variants, so it
 * must be called before those screens are built to affect them. The remaining int getters expose
 * the fixed count and positions of the indexed screens.
 */
package com.syvatia.batterycalibration.util;

import android.content.Context;
import android.os.Build;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;

/**
 * Χειριζεται τη δημιουργια οθονων εμφανισης (animation)
 */
public class AnimationPlayerHelper {

    /**
     * These defaults are the rooted variants, the same values setHasRoot(true) assigns.
     */
    private int yourDeviceIsXyRooted = R.string.cal_rooted;
    private int performingXyMethod = R.string.perform_root;
    private int rootLockImage = R.drawable.ic_lock_open_black_24dp;

    public AnimationPlayerHelper() {
    }

    /**
     * Counts the indexed screens 0 through 9; getScreen returns a blank screen for any other
     * index.
     */
    public int maxScreenNumber() {
        return 10;
    }

    public AnimationScreen getScreen(int number) {

        AnimationScreen screen;

        // Apart from content, only screens 7 and 8 differ: 7 passes showAdAt 50 and 8 passes
        // loadFrom 70, while every other case passes 0 and -1.
        switch (number) {
            case 0:
                screen = new AnimationScreen(R.drawable.beep_original, R.string.calibration_started, false, 20, 0, -1);
                break;
            case 1:
                screen = new AnimationScreen(R.drawable.ic_detect_phone, R.string.detecting_device, true, 50, 0, -1);
                break;
            case 2:
                screen = new AnimationScreen(R.drawable.ic_perm_device_information_black, getPhoneType(), false, 20, 0, -1);
                break;
            case 3:
                screen = new AnimationScreen(R.drawable.ic_battery_unknown, R.string.detecting_battery, true, 70, 0, -1);
                break;
            case 4:
                screen = new AnimationScreen(R.drawable.ic_battery_full_black, getBatterySize(), false, 20, 0, -1);
                break;
            case 5:
                screen = new AnimationScreen(R.drawable.ic_developer_mode_black, R.string.detecting_root, true, 40, 0, -1);
                break;
            case 6:
                screen = new AnimationScreen(rootLockImage, yourDeviceIsXyRooted, false, 20, 0, -1);
                break;
            case 7:
                screen = new AnimationScreen(R.drawable.ic_code_black, performingXyMethod, true, 100, 0, 50);
                break;

            case 8:
                screen = new AnimationScreen(R.drawable.ic_code_black, performingXyMethod, true, 100, 70, -1);
                break;
            case 9:
                screen = new AnimationScreen(R.drawable.ic_settings_ethernet_black, R.string.checking_success, true, 25, 0, -1);
                break;
            // Any index outside 0 to 9, including a negative one, yields an empty-text screen
            // instead of failing.
            default:
                screen = new AnimationScreen(R.drawable.black_circle, "", false, 30, 0, -1);
        }
        return screen;
    }

    /*
    *
    * Επιστρεφει το real batterySize της συσκευης
    * */

    private static String getBatterySize() {
        // Reads "battery.capacity" from the internal PowerProfile class through reflection. The
        // result is the double followed by " mAh", so 3000.0 becomes "3000.0 mAh".
        Object mPowerProfile = null;
        try {
            mPowerProfile = Class.forName("com.android.internal.os.PowerProfile")
                    .getConstructor(Context.class).newInstance(BaseHelper.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        double batteryCapacity;
        String batterySize = " ";
        // If the constructor call failed, mPowerProfile is null and invoke throws, so this catch
        // also leaves the result as the single-space string.
        try {
            batteryCapacity = (double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getAveragePower", java.lang.String.class)
                    .invoke(mPowerProfile, "battery.capacity");
            batterySize = batteryCapacity+" mAh";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batterySize;
    }

    /*
    * Επιστρεφει το ονομα της συσκευης
    * Σημ.: Στους διαφορους κατασκευαστες η πληροφορια της συσκευης εδρευει σε διαφορα πεδια
    * οπως πχ: brand, manufacturer, product/model
    * */
    private static String getPhoneType() {
        // Builds a device name from manufacturer, brand and model, dropping parts that repeat.
        // Example: manufacturer "Abc", brand "abc", model "Abc X1". The manufacturer equals the
        // brand ignoring case and spaces, so it is dropped; the model contains "abc", so the brand
        // is dropped too, leaving "Abc X1".
        StringBuilder phoneName;

        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String model = Build.MODEL;

        // The manufacturer is removed when it matches the brand or appears inside the model; the
        // brand is checked separately against the model below.
        if (manufacturer.trim().equalsIgnoreCase(brand.trim())) {
            manufacturer = null;
        } else if (model.toLowerCase().contains(manufacturer.toLowerCase())) {
            manufacturer = null;
        }

        if (model.toLowerCase().contains(brand.toLowerCase())) {
            brand = null;
        }

        phoneName = new StringBuilder();
        if (manufacturer != null) {
            phoneName.append(manufacturer);
            phoneName.append(" ");
        }
        if (brand != null) {
            phoneName.append(brand);
            phoneName.append(" ");
        }

        phoneName.append(model);
        return phoneName.toString();

    }

    public int getRootDetectScreenNumber() {
        return 6;
    }

    public int getCalibrationtScreenNumber() {
        return 9;
    }

    /**
     * Chooses the rooted or non-rooted text and icon for screens 6 to 8; screens already built
     * keep their old values.
     */
    public void setHasRoot(boolean rooted) {
        if (rooted) {
            yourDeviceIsXyRooted = R.string.cal_rooted;
            performingXyMethod = R.string.perform_root;
            rootLockImage = R.drawable.ic_lock_open_black_24dp;
        } else {
            yourDeviceIsXyRooted = R.string.cal_non_rooted;
            performingXyMethod = R.string.perform_no_root;
            rootLockImage = R.drawable.ic_screen_lock_portrait_black;
        }
    }

}
