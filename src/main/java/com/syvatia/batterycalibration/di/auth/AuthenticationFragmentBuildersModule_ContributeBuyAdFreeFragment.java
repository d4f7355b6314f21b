package com.syvatia.batterycalibration.di.auth;

import com.syvatia.batterycalibration.ui.auth.buyAdFree.BuyAdFreeFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind AuthenticationFragmentBuildersModule's contribution for BuyAdFreeFragment:
 * one is built per BuyAdFreeFragment instance to inject it.
 */
@dagger.Module(subcomponents = AuthenticationFragmentBuildersModule_ContributeBuyAdFreeFragment.BuyAdFreeFragmentSubcomponent.class)
public abstract class AuthenticationFragmentBuildersModule_ContributeBuyAdFreeFragment {
    /**
     * Holds only the subcomponent declaration, never instantiated.
     */
    private AuthenticationFragmentBuildersModule_ContributeBuyAdFreeFragment() {}

    /**
     * No modules of its own. The fragment sees only bindings from the activity and app graphs.
     */
    @Subcomponent
    public interface BuyAdFreeFragmentSubcomponent extends AndroidInjector<BuyAdFreeFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BuyAdFreeFragment> {}
    }
}
