package com.syvatia.batterycalibration.ui.main.settings.clickevent;

import com.syvatia.batterycalibration.ui.main.ColorTemplates;

/**
 * Callbacks for the settings screen rows; the implementer decides what each click does.
 */
public interface SettingsScreenClickListener {

    void onChangeLanguage();

    void onCalibrationReminderToggled();

    void onFullyChargedAlertToggled();

    void selectFullChargeNotificationSound();

    void onPlannedCalibrationToggled();

    void themeSelected(ColorTemplates colorTemplate);

    void changeConsentStatus();

    void turnOffLuminati();

    void onCheckTutorialClicked();

    void logout();
}
