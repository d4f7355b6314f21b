/*
 * Holds the latest battery-changed intent and answers questions about it: status, charger type,
 * level, voltage, temperature and health. Where the UI needs text, it turns the codes into
 * localized strings. The constructor reads the current sticky broadcast once. After that,
 * newIntent replaces the snapshot each time a broadcast is forwarded to it and then calls every
 * registered BatteryStatusChanged listener. A separate calibrated flag, set by calibrate, triggers
 * the same listener calls. Every getter reads the stored intent afresh, so it reflects the last
 * snapshot.
 */
package com.syvatia.batterycalibration.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.syvatia.batterycalibration.R;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("MissingPermission")
public class BatteryHelper {

    /**
     * Used only to look up string resources for the text getters.
     */
    private Context context;
    /**
     * The latest battery snapshot; every getter reads from it.
     */
    private Intent batteryStatus;
    /**
     * Listeners in registration order; duplicates are allowed and are called once per entry.
     */
    private List<BatteryStatusChanged> statusChangedList;
    /**
     * Starts false and is set only by calibrate; no method in this class clears it.
     */
    private boolean calibrated;

    public BatteryHelper(Context context) {
        calibrated = false;
        statusChangedList = new ArrayList<>();
        this.context = context;
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver returns the current sticky battery intent without registering anything.
        // This local shadows the field, and newIntent is what stores it.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        // The listener list is still empty here, so this call only stores the snapshot.
        newIntent(batteryStatus);
    }

    /**
     * The field is updated before the loop so listeners read the new values. Listeners run
     * synchronously on the caller's thread, and one that adds or removes listeners during the loop
     * makes it throw ConcurrentModificationException.
     */
    public void newIntent(Intent intent) {
        batteryStatus = intent;
        for (BatteryStatusChanged bsc : statusChangedList) {
            bsc.batteryStatusChanged();
        }
    }

    public void addToStatusChangedList(BatteryStatusChanged bsc) {
        statusChangedList.add(bsc);
    }

    public void removeFromStatusChangedList(BatteryStatusChanged bsc) {
        // Removes the first matching entry, so a listener added twice stays registered once.
        statusChangedList.remove(bsc);
    }

    /**
     * A missing status extra reads as -1 and so counts as not charging.
     */
    public boolean isCharging() {
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return  status == BatteryManager.BATTERY_STATUS_CHARGING;
    }

    public boolean isFull() {
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return  status == BatteryManager.BATTERY_STATUS_FULL;
    }

    /**
     * NOT_CHARGING and UNKNOWN statuses count as neither charging nor full.
     */
    public boolean isChargingOrFull() {
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return  status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public boolean isDischarging() {
        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return  status == BatteryManager.BATTERY_STATUS_DISCHARGING;
    }

    public boolean usbCharge() {
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return chargePlug == BatteryManager.BATTERY_PLUGGED_USB;
    }

    public boolean acCharge() {
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return chargePlug == BatteryManager.BATTERY_PLUGGED_AC;
    }

    public boolean wirelessCharge() {
        int chargePlug = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        return chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS;
    }

    /**
     * True for any plug value other than USB, AC or wireless, including 0 for battery power and -1
     * when the extra is missing.
     */
    public boolean unplugged() {
        return !usbCharge() && !acCharge() && !wirelessCharge();
    }

    /**
     * Raw EXTRA_LEVEL value, or -1 when the extra is absent.
     */
    public int getBatteryPercent() {
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    /**
     * Millivolts as reported by the system, or -1 when the extra is absent.
     */
    public int getBatteryVoltage() {
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
    }

    /**
     * The extra is in tenths of a degree Celsius and integer division truncates, so 287 gives 28,
     * and a missing extra (-1) gives 0.
     */
    public int getBatteryTemperature() {
        return batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1) / 10;
    }

    /**
     * Health codes outside the listed ones, including -1 for a missing extra, map to the
     * not-available string.
     */
    public String getBatteryHealth() {
        String s;
        switch (batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, -1)) {
            case BatteryManager.BATTERY_HEALTH_COLD:
                s = context.getResources().getString(R.string.battery_health_cold);
                break;
            case BatteryManager.BATTERY_HEALTH_DEAD:
                s = context.getResources().getString(R.string.battery_health_dead);
                break;
            case BatteryManager.BATTERY_HEALTH_GOOD:
                s = context.getResources().getString(R.string.battery_health_good);
                break;
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                s = context.getResources().getString(R.string.battery_health_overheat);
                break;
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                s = context.getResources().getString(R.string.battery_health_overvoltage);
                break;
            case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                s = context.getResources().getString(R.string.battery_unknown);
                break;
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                s = context.getResources().getString(R.string.battery_health_faliure);
                break;
            default:
                s = context.getResources().getString(R.string.battery_na);
                break;
        }
        return s;
    }

    /**
     * Returns null when the broadcast carries no technology extra.
     */
    public String getBatteryTechnology() {
        return batteryStatus.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
    }

    /**
     * UNKNOWN maps to its own string, while unlisted codes and -1 map to the not-available string.
     */
    public String getBatteryStatus() {
        String s;
        switch (batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                s = context.getResources().getString(R.string.battery_status_charging);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                s = context.getResources().getString(R.string.battery_status_discharging);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                s = context.getResources().getString(R.string.battery_status_full);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                s = context.getResources().getString(R.string.battery_status_notcharging);
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                s = context.getResources().getString(R.string.battery_unknown);
                break;
            default:
                s = context.getResources().getString(R.string.battery_na);
                break;
        }
        return s;
    }

    public String getBatteryPlugged() {
        String s;
        // Both 0, meaning battery power, and -1 fall to the default.
        switch (batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                s = context.getResources().getString(R.string.battery_plugged_ac);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                s = context.getResources().getString(R.string.battery_plugged_usb);
                break;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                s = context.getResources().getString(R.string.battery_plugged_wireless);
                break;
            default:
                s = context.getResources().getString(R.string.battery_plugged_battery);
                break;
        }
        return s;
    }

    public boolean isCalibrated() {
        return calibrated;
    }

    /**
     * Always returns true; listeners are notified so views can move to the calibrated step at
     * once.
     */
    public boolean calibrate() {
        calibrated = true;
        for (BatteryStatusChanged bsc : statusChangedList) {
            bsc.batteryStatusChanged();
        }
        return true;
    }
}
