package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.ranking.RankingFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for RankingFragment: one is built
 * per RankingFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeRankingFragment.RankingFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeRankingFragment {
    /**
     * Never instantiated. The module annotation registers the RankingFragment subcomponent with
     * whichever component includes it.
     */
    private MainFragmentBuildersModule_ContributeRankingFragment() {}

    /**
     * Without modules, this subcomponent resolves RankingFragment's dependencies from the parent
     * alone.
     */
    @Subcomponent
    public interface RankingFragmentSubcomponent extends AndroidInjector<RankingFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RankingFragment> {}
    }
}
