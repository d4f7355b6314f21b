package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.settings.SettingsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for SettingsFragment: one is built
 * per SettingsFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeSettingsFragment.SettingsFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeSettingsFragment {
    /**
     * Never instantiated. Its annotation registers the SettingsFragment subcomponent with the
     * component including this module.
     */
    private MainFragmentBuildersModule_ContributeSettingsFragment() {}

    /**
     * No modules are listed, so SettingsFragment receives only bindings the parent component
     * already provides.
     */
    @Subcomponent
    public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {}
    }
}
