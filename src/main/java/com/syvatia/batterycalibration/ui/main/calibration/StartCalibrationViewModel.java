/*
 * Exposes the stored "Ad free" flag to the start-calibration layout binding and saves changes to
 * it through PersistenceHelper.
 */
package com.syvatia.batterycalibration.ui.main.calibration;

import com.syvatia.batterycalibration.common.helpers.PersistenceHelper;
import com.syvatia.batterycalibration.common.ui.viewmodel.BaseViewModel;

import javax.inject.Inject;

public class StartCalibrationViewModel extends BaseViewModel {

    private boolean isAdFree = (boolean) PersistenceHelper.loadPreference("Ad free", false);

    @Inject
    public StartCalibrationViewModel() {

    }

    /**
     * Reads the preference again on every call, so the result reflects later saves rather than the
     * value read at construction.
     */
    public boolean isAdFree() {
        isAdFree = (boolean) PersistenceHelper.loadPreference("Ad free", false);
        return isAdFree;
    }

    public void setAdFree(boolean adFree) {
        PersistenceHelper.savePreference("Ad free", adFree);
        isAdFree = adFree;
    }
}
