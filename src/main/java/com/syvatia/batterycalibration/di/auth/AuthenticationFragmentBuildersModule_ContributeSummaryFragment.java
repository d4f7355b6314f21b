package com.syvatia.batterycalibration.di.auth;

import com.syvatia.batterycalibration.ui.auth.summary.SummaryFragment;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;

/**
 * Subcomponent behind AuthenticationFragmentBuildersModule's contribution for SummaryFragment: one
 * is built per SummaryFragment instance to inject it.
 */
@dagger.Module(subcomponents = AuthenticationFragmentBuildersModule_ContributeSummaryFragment.SummaryFragmentSubcomponent.class)
public abstract class AuthenticationFragmentBuildersModule_ContributeSummaryFragment {
    /**
     * Holds only the subcomponent declaration, never instantiated.
     */
    private AuthenticationFragmentBuildersModule_ContributeSummaryFragment() {}

    /**
     * No modules of its own. The fragment sees only bindings from the activity and app graphs.
     */
    @Subcomponent
    public interface SummaryFragmentSubcomponent extends AndroidInjector<SummaryFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SummaryFragment> {}
    }
}
