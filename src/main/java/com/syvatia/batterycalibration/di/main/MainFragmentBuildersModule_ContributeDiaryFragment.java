package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.recipes.diary.DiaryFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for DiaryFragment: one is built
 * per DiaryFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeDiaryFragment.DiaryFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeDiaryFragment {
    /**
     * The private constructor keeps this class from being created. Its annotation alone registers
     * the DiaryFragment subcomponent.
     */
    private MainFragmentBuildersModule_ContributeDiaryFragment() {}

    /**
     * No modules are listed, so DiaryFragment gets only what the parent component already binds.
     */
    @Subcomponent
    public interface DiaryFragmentSubcomponent extends AndroidInjector<DiaryFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<DiaryFragment> {}
    }
}
