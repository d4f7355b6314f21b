package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.MainActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Gives MainActivity its own injector subcomponent, which also carries the main fragments'
 * injectors.
 */
@Module
public abstract class MainActivityModule {
    /**
     * Fragments in MainFragmentBuildersModule can only be injected while MainActivity hosts them.
     */
    @ContributesAndroidInjector(modules = MainFragmentBuildersModule.class)
    abstract MainActivity contributeMainActivity();
}
