/*
 * Callback that BatteryHelper invokes after each new battery snapshot or calibration.
 */
package com.syvatia.batterycalibration.battery;

public interface BatteryStatusChanged {
    public void batteryStatusChanged();
}
