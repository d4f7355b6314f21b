package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for BatteryHealthFragment: one is
 * built per BatteryHealthFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeBatteryHealthFragment.BatteryHealthFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeBatteryHealthFragment {
    /**
     * The private constructor blocks instances. Only the annotation matters, since it adds the
     * BatteryHealthFragment subcomponent to the including component.
     */
    private MainFragmentBuildersModule_ContributeBatteryHealthFragment() {}

    @Subcomponent
    public interface BatteryHealthFragmentSubcomponent extends AndroidInjector<BatteryHealthFragment> {
        /**
         * The builder's seed instance is the fragment being injected. It is built once per
         * injection call, not shared between fragments.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BatteryHealthFragment> {}
    }
}
