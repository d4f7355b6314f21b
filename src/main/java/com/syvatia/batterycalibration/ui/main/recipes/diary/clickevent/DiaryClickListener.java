/*
 * Declares two no-argument callbacks, one for an import action and one for a calibration action.
 */
package com.syvatia.batterycalibration.ui.main.recipes.diary.clickevent;

public interface DiaryClickListener {
    void onImportClicked();

    void onCalibrationClicked();
}
