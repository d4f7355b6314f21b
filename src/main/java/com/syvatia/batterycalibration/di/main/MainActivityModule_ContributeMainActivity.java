package com.syvatia.batterycalibration.di.main;

import com.syvatia.batterycalibration.ui.main.MainActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind MainActivityModule's contribution: one is built per MainActivity instance;
 * it carries the main fragments' subcomponents.
 */
@dagger.Module(subcomponents = MainActivityModule_ContributeMainActivity.MainActivitySubcomponent.class)
public abstract class MainActivityModule_ContributeMainActivity {
    /**
     * Holds only the subcomponent declaration, never instantiated.
     */
    private MainActivityModule_ContributeMainActivity() {}

    /**
     * Carrying MainFragmentBuildersModule lets each activity's subcomponent build its fragments'
     * injectors.
     */
    @Subcomponent(modules = MainFragmentBuildersModule.class)
    public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
        /**
         * The inherited builder seeds the activity instance into the graph before build.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<MainActivity> {}
    }
}
