package com.syvatia.batterycalibration.di.auth;

import com.syvatia.batterycalibration.ui.auth.resetpassword.ResetPasswordFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind AuthenticationFragmentBuildersModule's contribution for
 * ResetPasswordFragment: one is built per ResetPasswordFragment instance to inject it.
 */
@dagger.Module(subcomponents = AuthenticationFragmentBuildersModule_ContributeResetPasswordFragment.ResetPasswordFragmentSubcomponent.class)
public abstract class AuthenticationFragmentBuildersModule_ContributeResetPasswordFragment {
    /**
     * Holds only the subcomponent declaration, never instantiated.
     */
    private AuthenticationFragmentBuildersModule_ContributeResetPasswordFragment() {}

    /**
     * No modules of its own. The fragment sees only bindings from the activity and app graphs.
     */
    @Subcomponent
    public interface ResetPasswordFragmentSubcomponent extends AndroidInjector<ResetPasswordFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ResetPasswordFragment> {}
    }
}
