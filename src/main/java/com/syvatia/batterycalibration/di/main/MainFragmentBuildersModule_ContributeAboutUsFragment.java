package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.aboutUs.AboutUsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for AboutUsFragment: one is built
 * per AboutUsFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeAboutUsFragment.AboutUsFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeAboutUsFragment {
    /**
     * The private constructor keeps this holder from being instantiated. Dagger reads only its
     * annotation, which adds the subcomponent below to the parent.
     */
    private MainFragmentBuildersModule_ContributeAboutUsFragment() {}

    @Subcomponent
    public interface AboutUsFragmentSubcomponent extends AndroidInjector<AboutUsFragment> {
        /**
         * The parent seeds this builder with the AboutUsFragment itself and then injects it. No
         * other input is needed.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AboutUsFragment> {}
    }
}
