package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.games.GamesFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for GamesFragment: one is built
 * per GamesFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeGamesFragment.GamesFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeGamesFragment {
    /**
     * The private constructor blocks instances. The annotation alone adds the GamesFragment
     * subcomponent to the including component.
     */
    private MainFragmentBuildersModule_ContributeGamesFragment() {}

    @Subcomponent
    public interface GamesFragmentSubcomponent extends AndroidInjector<GamesFragment> {
        /**
         * It is seeded with the GamesFragment itself, the only input the builder needs.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<GamesFragment> {}
    }
}
