/*
 * Declares a Dagger module that attaches a subcomponent able to inject StartMeasuringFragment
 * through dagger.android's AndroidInjector. A parent component that includes this module can then
 * supply that fragment's dependencies.
 */
package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.batteryHealth.StartMeasuringFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeStartMeasuringFragment.StartMeasuringFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeStartMeasuringFragment {
    /**
     * The private constructor stops the abstract module from being instantiated; it only carries
     * annotations.
     */
    private MainFragmentBuildersModule_ContributeStartMeasuringFragment() {}

    @Subcomponent
    public interface StartMeasuringFragmentSubcomponent extends AndroidInjector<StartMeasuringFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<StartMeasuringFragment> {}
    }
}
