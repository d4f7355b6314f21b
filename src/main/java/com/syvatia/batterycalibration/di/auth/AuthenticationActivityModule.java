package com.syvatia.batterycalibration.di.auth;

import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Gives AuthenticationActivity its own injector subcomponent, which also carries the
 * authentication fragments' injectors.
 */
@Module
public abstract class AuthenticationActivityModule {
    /**
     * Fragment injectors live inside this activity's subcomponent. Those fragments can only be
     * injected while AuthenticationActivity hosts them.
     */
    @ContributesAndroidInjector(modules = AuthenticationFragmentBuildersModule.class)
    abstract AuthenticationActivity contributeAuthenticationActivity();
}
