package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for HealthLogFragment: one is
 * built per HealthLogFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeHealthLogFragment.HealthLogFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeHealthLogFragment {
    /**
     * The private constructor keeps this class uninstantiated. Its annotation adds the
     * HealthLogFragment subcomponent to the parent.
     */
    private MainFragmentBuildersModule_ContributeHealthLogFragment() {}

    @Subcomponent
    public interface HealthLogFragmentSubcomponent extends AndroidInjector<HealthLogFragment> {
        /**
         * The HealthLogFragment is the seed instance. A new subcomponent is built each time one is
         * injected.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<HealthLogFragment> {}
    }
}
