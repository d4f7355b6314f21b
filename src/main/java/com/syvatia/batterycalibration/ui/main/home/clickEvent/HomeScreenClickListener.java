/*
 * Home screen callbacks for update, calibration, hiding the update card, and ad removal.
 */
package com.syvatia.batterycalibration.ui.main.home.clickEvent;

public interface HomeScreenClickListener {

	void updateClicked();

	void startCalibration();

	void hideUpdateCardClicked();

	void removeAdsClicked();
}
