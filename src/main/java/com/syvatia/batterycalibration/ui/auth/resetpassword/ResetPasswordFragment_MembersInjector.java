/*
 * Sets ResetPasswordFragment's single injected field, the navigation controller, by taking a value
 * from a provider on each injectMembers call and assigning the package-visible field directly.
 */
package com.syvatia.batterycalibration.ui.auth.resetpassword;

import com.syvatia.batterycalibration.ui.auth.AuthenticationNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResetPasswordFragment_MembersInjector
        implements MembersInjector<ResetPasswordFragment> {
    /**
     * Queried once per injectMembers call, so two fragments share a controller only if the
     * provider returns the same one.
     */
    private final Provider<AuthenticationNavigationController> navigationControllerProvider;

    public ResetPasswordFragment_MembersInjector(
            Provider<AuthenticationNavigationController> navigationControllerProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
    }

    public static MembersInjector<ResetPasswordFragment> create(
            Provider<AuthenticationNavigationController> navigationControllerProvider) {
        return new ResetPasswordFragment_MembersInjector(navigationControllerProvider);
    }

    @Override
    public void injectMembers(ResetPasswordFragment instance) {
        injectNavigationController(instance, navigationControllerProvider.get());
    }

    public static void injectNavigationController(
            ResetPasswordFragment instance, AuthenticationNavigationController navigationController) {
        // Direct field assignment works only because this class and the fragment share a package.
        instance.navigationController = navigationController;
    }
}
