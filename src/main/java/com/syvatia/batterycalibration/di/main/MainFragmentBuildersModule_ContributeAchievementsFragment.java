package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.achievements.AchievementsFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for AchievementsFragment: one is
 * built per AchievementsFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeAchievementsFragment.AchievementsFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeAchievementsFragment {
    /**
     * The class is never instantiated. It exists so its annotation registers the
     * AchievementsFragment subcomponent with whichever component includes it.
     */
    private MainFragmentBuildersModule_ContributeAchievementsFragment() {}

    /**
     * No modules are listed, so everything injected into AchievementsFragment must come from the
     * parent component.
     */
    @Subcomponent
    public interface AchievementsFragmentSubcomponent extends AndroidInjector<AchievementsFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AchievementsFragment> {}
    }
}
