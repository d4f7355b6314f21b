package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.calibration.CalibrationFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for CalibrationFragment: one is
 * built per CalibrationFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeCalibrationFragment.CalibrationFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeCalibrationFragment {
    /**
     * Never instantiated. Its annotation is what makes the CalibrationFragment subcomponent
     * reachable from the component including this module.
     */
    private MainFragmentBuildersModule_ContributeCalibrationFragment() {}

    @Subcomponent
    public interface CalibrationFragmentSubcomponent extends AndroidInjector<CalibrationFragment> {
        /**
         * The fragment is passed in as seed instance and injected right after the build. A new
         * subcomponent is made for each CalibrationFragment instance.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<CalibrationFragment> {}
    }
}
