/*
 * Declares a Dagger module that attaches a subcomponent able to inject StartCalibrationFragment
 * through dagger.android's AndroidInjector. A parent component that includes this module can then
 * supply that fragment's dependencies.
 */
package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeStartCalibrationFragment.StartCalibrationFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeStartCalibrationFragment {
    /**
     * The private constructor stops the abstract module from being instantiated; it only carries
     * annotations.
     */
    private MainFragmentBuildersModule_ContributeStartCalibrationFragment() {}

    @Subcomponent
    public interface StartCalibrationFragmentSubcomponent extends AndroidInjector<StartCalibrationFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<StartCalibrationFragment> {}
    }
}
