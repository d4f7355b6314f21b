package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.batteryHealth.MeasuringFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for MeasuringFragment: one is
 * built per MeasuringFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeMeasuringFragment.MeasuringFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeMeasuringFragment {
    /**
     * Never instantiated. Its annotation is what registers the MeasuringFragment subcomponent with
     * the parent component.
     */
    private MainFragmentBuildersModule_ContributeMeasuringFragment() {}

    /**
     * No modules of its own, so MeasuringFragment's dependencies must all be bound in the parent.
     */
    @Subcomponent
    public interface MeasuringFragmentSubcomponent extends AndroidInjector<MeasuringFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MeasuringFragment> {}
    }
}
