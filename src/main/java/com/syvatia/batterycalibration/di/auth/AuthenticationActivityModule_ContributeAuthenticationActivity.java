package com.syvatia.batterycalibration.di.auth;

import com.syvatia.batterycalibration.ui.auth.AuthenticationActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind AuthenticationActivityModule's contribution: one is built per
 * AuthenticationActivity instance; it carries the authentication fragments' subcomponents.
 */
@dagger.Module(subcomponents = AuthenticationActivityModule_ContributeAuthenticationActivity.AuthenticationActivitySubcomponent.class)
public abstract class AuthenticationActivityModule_ContributeAuthenticationActivity {
    /**
     * Holds only the subcomponent declaration, never instantiated.
     */
    private AuthenticationActivityModule_ContributeAuthenticationActivity() {}

    /**
     * The fragment builder module sits here, so each activity's subcomponent can build those
     * fragments' injectors.
     */
    @Subcomponent(modules = AuthenticationFragmentBuildersModule.class)
    public interface AuthenticationActivitySubcomponent extends AndroidInjector<AuthenticationActivity> {
        /**
         * The inherited builder seeds the activity instance into the graph before build.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<AuthenticationActivity> {}
    }
}
