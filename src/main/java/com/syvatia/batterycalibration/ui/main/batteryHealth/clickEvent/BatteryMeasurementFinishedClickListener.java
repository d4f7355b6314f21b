/*
 * Callbacks for the five actions offered once a battery measurement has finished.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth.clickEvent;

public interface BatteryMeasurementFinishedClickListener {

    void onHealthClicked();

    void navigateToTrainingPlan();

    void onRankingClicked();

    void onRecipeClicked();

    void navigateToHealthLog();
}
