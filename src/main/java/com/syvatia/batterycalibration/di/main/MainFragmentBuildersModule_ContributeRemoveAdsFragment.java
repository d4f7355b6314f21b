package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.ads.RemoveAdsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for RemoveAdsFragment: one is
 * built per RemoveAdsFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeRemoveAdsFragment.RemoveAdsFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeRemoveAdsFragment {
    /**
     * The private constructor blocks instances. Only the annotation counts, adding the
     * RemoveAdsFragment subcomponent to the parent.
     */
    private MainFragmentBuildersModule_ContributeRemoveAdsFragment() {}

    @Subcomponent
    public interface RemoveAdsFragmentSubcomponent extends AndroidInjector<RemoveAdsFragment> {
        /**
         * Seeded with the RemoveAdsFragment being injected. The builder needs nothing else and is
         * used once per instance.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RemoveAdsFragment> {}
    }
}
