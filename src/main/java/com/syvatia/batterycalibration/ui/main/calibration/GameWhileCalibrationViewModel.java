/*
 * Holds the display state for the game-while-calibrating screen: a progress counter, the current
 * calibration row and an icon resource. The mutators that change progress or the row call
 * notifyChange; calibrationFinished swaps in a completed row built from string resources and
 * switches the icon to a check mark.
 */
package com.syvatia.batterycalibration.ui.main.calibration;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.calibration.CalibrationRow;
import com.syvatia.batterycalibration.common.helpers.BaseHelper;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;

import javax.inject.Inject;

public class GameWhileCalibrationViewModel extends BaseViewModel {

    /**
     * Progress value shown as a percentage; incrementProcess adds one per call with no upper
     * bound.
     */
    private int process = 0;

    private CalibrationRow row;

    @DrawableRes
    private int iconDrawableId = R.drawable.ic_arrow_back;

    @Inject
    public GameWhileCalibrationViewModel() {
    }

    public void calibrationFinished() {
        setRow(new CalibrationRow(R.drawable.ic_check, BaseHelper.getContext().getString(R.string.calibration_finished),
                "", true, 0, 0, 0, false));
        setIconDrawableId(R.drawable.ic_check);
    }

    public Drawable getIconDrawable() {
        // Resolves the current resource id through the application context on every call.
        return BaseHelper.getContext().getResources().getDrawable(iconDrawableId);
    }

    public int getIconDrawableId() {
        return iconDrawableId;
    }

    public int getProcess() {
        return process;
    }

    public void setProcess(int newValue) {
        this.process = newValue;
        notifyChange();
    }

    public String getProcessString() {
        // Formats the raw counter, for example process 42 gives "42%".
        return Integer.toString(process) + "%";
    }

    public CalibrationRow getRow() {
        return row;
    }

    /**
     * Returns the updated value, so a caller at 99 gets 100 back.
     */
    public int incrementProcess() {
        process++;
        notifyChange();
        return process;
    }

    public void resetProcess() {
        process = 0;
        notifyChange();
    }

    public void setIconDrawableId(int iconDrawableId) {
        this.iconDrawableId = iconDrawableId;
    }

    public void setRow(CalibrationRow row) {
        this.row = row;
        notifyChange();
    }
}
