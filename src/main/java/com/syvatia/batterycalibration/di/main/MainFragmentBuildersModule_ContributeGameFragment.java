package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.games.GameFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for GameFragment: one is built per
 * GameFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeGameFragment.GameFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeGameFragment {
    /**
     * The private constructor blocks instances. Only the annotation matters: it registers the
     * GameFragment subcomponent with the parent.
     */
    private MainFragmentBuildersModule_ContributeGameFragment() {}

    /**
     * This subcomponent has no modules, so GameFragment's dependencies come only from the parent
     * component.
     */
    @Subcomponent
    public interface GameFragmentSubcomponent extends AndroidInjector<GameFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<GameFragment> {}
    }
}
