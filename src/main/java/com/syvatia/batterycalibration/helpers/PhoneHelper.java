package com.syvatia.batterycalibration.helpers;

import android.content.Context;
import android.os.Build;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;

import java.io.File;

/**
 * Facts about the phone shown during calibration: its name, its battery size and whether it is rooted.
 */
public class PhoneHelper {
    /**
     * Only the existence of these files is checked, not whether they can be run.
     */
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su",
            "/system/sd/xbin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/su/bin/su"};

    /**
     * The device name from manufacturer, brand and model without repeated words, e.g. manufacturer
     * "LGE", brand "lge", model "Nexus 5" gives "lge Nexus 5".
     */
    public static String getPhoneType() {
        String manufacturer = Build.MANUFACTURER;
        String brand = Build.BRAND;
        String model = Build.MODEL;

        // Manufacturer is dropped when it equals the brand, ignoring case and surrounding spaces,
        // or already appears in the model. For example, "Google", "google", "Pixel" gives "google
        // Pixel".
        if (manufacturer.trim().equalsIgnoreCase(brand.trim())) {
            manufacturer = null;
        } else if (model.toLowerCase().contains(manufacturer.toLowerCase())) {
            manufacturer = null;
        }
        // Brand is dropped when the model already contains it, so no word is printed twice.
        if (model.toLowerCase().contains(brand.toLowerCase())) {
            brand = null;
        }

        StringBuilder phoneName = new StringBuilder();
        if (manufacturer != null) {
            phoneName.append(manufacturer).append(" ");
        }
        if (brand != null) {
            phoneName.append(brand).append(" ");
        }
        phoneName.append(model);
        return phoneName.toString();
    }

    /**
     * The battery capacity the system's power profile declares, e.g. "3000.0 mAh", or a single space
     * when it cannot be read.
     */
    public static String getBatterySize() {
        String batterySize = " ";
        try {
            // This is a hidden platform class reached by reflection. A missing class or method, or
            // a value that is not a double, ends in the catch and leaves the single space.
            Class<?> powerProfileClass = Class.forName("com.android.internal.os.PowerProfile");
            Object powerProfile = powerProfileClass.getConstructor(Context.class).newInstance(BaseHelper.getContext());
            double batteryCapacity = (double) powerProfileClass.getMethod("getAveragePower", String.class)
                    .invoke(powerProfile, "battery.capacity");
            // Concatenating a double keeps one decimal place, so 3000 becomes "3000.0 mAh".
            batterySize = batteryCapacity + " mAh";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return batterySize;
    }

    /**
     * A phone counts as rooted when it runs a test-keys build or an su binary is present.
     */
    public static boolean isDeviceRooted() {
        String buildTags = Build.TAGS;
        // Build.TAGS can be null.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        // The first path found ends the search.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getIsRootedText() {
        return BaseHelper.getContext().getString(isDeviceRooted() ? R.string.cal_rooted : R.string.cal_non_rooted);
    }
}
