package com.syvatia.batterycalibration.di.auth;

import com.syvatia.batterycalibration.ui.auth.login.LoginFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind AuthenticationFragmentBuildersModule's contribution for LoginFragment: one
 * is built per LoginFragment instance to inject it.
 */
@dagger.Module(subcomponents = AuthenticationFragmentBuildersModule_ContributeLoginFragment.LoginFragmentSubcomponent.class)
public abstract class AuthenticationFragmentBuildersModule_ContributeLoginFragment {
    /**
     * Holds only the subcomponent declaration, never instantiated.
     */
    private AuthenticationFragmentBuildersModule_ContributeLoginFragment() {}

    /**
     * No modules of its own. The fragment sees only bindings from the activity and app graphs.
     */
    @Subcomponent
    public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<LoginFragment> {}
    }
}
