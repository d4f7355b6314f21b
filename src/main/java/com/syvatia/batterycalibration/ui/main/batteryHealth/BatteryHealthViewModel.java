/*
 * Holds the current pager position for the battery-health screen and turns it into the matching
 * description string resource.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth;

import android.support.annotation.StringRes;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;

import javax.inject.Inject;

public class BatteryHealthViewModel extends BaseViewModel {

	private int actPosition = 0;

	@Inject
	public BatteryHealthViewModel() {

	}

	public int getActPosition() {
		return actPosition;
	}

	/**
	 * Positions 1 and 2 give info texts 2 and 3; every other value, including 0, negatives and
	 * anything above 2, gives info text 1.
	 */
	@StringRes
	public int getMeasureText() {
		switch (actPosition) {
			case 1:
				return R.string.measure_info_2;
			case 2:
				return R.string.measure_info_3;
			default:
				return R.string.measure_info_1;
		}
	}

	public void setActPosition(int actPosition) {
		// Notifies after every scroll callback, even when the position is unchanged, so bound
		// views re-read getMeasureText often during a swipe.
		this.actPosition = actPosition;
		notifyChange();
	}
}
