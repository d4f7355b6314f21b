package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.home.HomeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for HomeFragment: one is built per
 * HomeFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeHomeFragment.HomeFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeHomeFragment {
    /**
     * Never instantiated. Only the annotation counts, registering the HomeFragment subcomponent
     * with the including component.
     */
    private MainFragmentBuildersModule_ContributeHomeFragment() {}

    /**
     * Having no modules, this subcomponent gives HomeFragment only the parent component's
     * bindings.
     */
    @Subcomponent
    public interface HomeFragmentSubcomponent extends AndroidInjector<HomeFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<HomeFragment> {}
    }
}
