package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.improvements.ImprovementsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for ImprovementsFragment: one is
 * built per ImprovementsFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeImprovementsFragment.ImprovementsFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeImprovementsFragment {
    /**
     * The private constructor blocks instances. The annotation makes the ImprovementsFragment
     * subcomponent known to the component including this module.
     */
    private MainFragmentBuildersModule_ContributeImprovementsFragment() {}

    @Subcomponent
    public interface ImprovementsFragmentSubcomponent extends AndroidInjector<ImprovementsFragment> {
        /**
         * The builder is seeded with the ImprovementsFragment to inject. A subcomponent is built
         * per instance, not shared.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ImprovementsFragment> {}
    }
}
