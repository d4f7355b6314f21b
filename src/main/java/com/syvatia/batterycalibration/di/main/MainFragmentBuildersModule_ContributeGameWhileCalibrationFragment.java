package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainFragmentBuildersModule's contribution for GameWhileCalibrationFragment:
 * one is built per GameWhileCalibrationFragment instance to inject it.
 */
@dagger.Module(subcomponents = MainFragmentBuildersModule_ContributeGameWhileCalibrationFragment.GameWhileCalibrationFragmentSubcomponent.class)
public abstract class MainFragmentBuildersModule_ContributeGameWhileCalibrationFragment {
    /**
     * Never instantiated. Its annotation is what lets the parent component build injectors for
     * GameWhileCalibrationFragment.
     */
    private MainFragmentBuildersModule_ContributeGameWhileCalibrationFragment() {}

    @Subcomponent
    public interface GameWhileCalibrationFragmentSubcomponent extends AndroidInjector<GameWhileCalibrationFragment> {
        /**
         * The builder is seeded with the GameWhileCalibrationFragment being injected. One
         * subcomponent is built per instance and not reused for another fragment.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<GameWhileCalibrationFragment> {}
    }
}
