package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for HealthLogCommonFragment: one
 * is built per HealthLogCommonFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeHealthLogCommonFragment.HealthLogCommonFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeHealthLogCommonFragment {
    /**
     * Never instantiated. The module annotation registers the subcomponent that injects
     * HealthLogCommonFragment with the parent.
     */
    private MainFragmentBuildersModule_ContributeHealthLogCommonFragment() {}

    /**
     * No modules are listed here, so every dependency HealthLogCommonFragment asks for must
     * already be bound in the parent component.
     */
    @Subcomponent
    public interface HealthLogCommonFragmentSubcomponent extends AndroidInjector<HealthLogCommonFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<HealthLogCommonFragment> {}
    }
}
