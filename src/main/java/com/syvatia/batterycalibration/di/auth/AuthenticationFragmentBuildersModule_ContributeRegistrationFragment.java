package com.syvatia.batterycalibration.di.auth;

import com.syvatia.batterycalibration.ui.auth.registration.RegistrationFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind AuthenticationFragmentBuildersModule's contribution for
 * RegistrationFragment: one is built per RegistrationFragment instance to inject it.
 */
@dagger.Module(subcomponents = AuthenticationFragmentBuildersModule_ContributeRegistrationFragment.RegistrationFragmentSubcomponent.class)
public abstract class AuthenticationFragmentBuildersModule_ContributeRegistrationFragment {
    /**
     * Holds only the subcomponent declaration, never instantiated.
     */
    private AuthenticationFragmentBuildersModule_ContributeRegistrationFragment() {}

    /**
     * No modules of its own. The fragment sees only bindings from the activity and app graphs.
     */
    @Subcomponent
    public interface RegistrationFragmentSubcomponent extends AndroidInjector<RegistrationFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<RegistrationFragment> {}
    }
}
