package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryMeasurementFinishedFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for
 * BatteryMeasurementFinishedFragment: one is built per BatteryMeasurementFinishedFragment instance
 * to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeBatteryMeasurementFinishedFragment.BatteryMeasurementFinishedFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeBatteryMeasurementFinishedFragment {
    /**
     * The private constructor blocks instances. Only the module annotation counts, registering the
     * subcomponent that injects BatteryMeasurementFinishedFragment.
     */
    private MainFragmentBuildersModule_ContributeBatteryMeasurementFinishedFragment() {}

    /**
     * Without modules of its own, this subcomponent resolves every dependency of
     * BatteryMeasurementFinishedFragment from the parent component's bindings.
     */
    @Subcomponent
    public interface BatteryMeasurementFinishedFragmentSubcomponent extends AndroidInjector<BatteryMeasurementFinishedFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BatteryMeasurementFinishedFragment> {}
    }
}
