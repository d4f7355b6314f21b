/*
 * Dagger members injector for SummaryFragment. It fills the fragment's @Inject
 * navigationController field from a provider. injectMembers asks the provider for a value on each
 * call and assigns it through the static helper.
 */
package com.syvatia.batterycalibration.ui.auth.summary;

import com.syvatia.batterycalibration.ui.auth.AuthenticationNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SummaryFragment_MembersInjector implements MembersInjector<SummaryFragment> {
    private final Provider<AuthenticationNavigationController> navigationControllerProvider;

    public SummaryFragment_MembersInjector(Provider<AuthenticationNavigationController> navigationControllerProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
    }

    public static MembersInjector<SummaryFragment> create(Provider<AuthenticationNavigationController> navigationControllerProvider) {
        return new SummaryFragment_MembersInjector(navigationControllerProvider);
    }

    @Override
    public void injectMembers(SummaryFragment instance) {
        // Whether repeated injections share one controller depends on the provider's binding
        // scope, not on this class.
        injectNavigationController(instance, navigationControllerProvider.get());
    }

    public static void injectNavigationController(SummaryFragment instance, AuthenticationNavigationController navigationController) {
        // Direct field write; it only compiles because the field is package-private and this class
        // shares SummaryFragment's package.
        instance.navigationController = navigationController;
    }

}
