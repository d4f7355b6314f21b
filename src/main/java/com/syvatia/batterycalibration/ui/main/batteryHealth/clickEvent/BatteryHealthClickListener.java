/*
 * Callback for the single start-measuring action raised from the battery health screen.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth.clickEvent;

public interface BatteryHealthClickListener {

    void startMeasuring();

}
