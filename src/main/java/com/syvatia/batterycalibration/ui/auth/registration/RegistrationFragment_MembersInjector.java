/*
 * Fills RegistrationFragment's two injected fields from Dagger providers. create builds an
 * injector from the two providers; injectMembers takes one value from each provider per call and
 * writes it straight into the fragment's package-visible fields, which is why this class sits in
 * the fragment's package. The static inject methods let each field be set on its own without
 * building an injector.
 */
package com.syvatia.batterycalibration.ui.auth.registration;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.auth.AuthenticationNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegistrationFragment_MembersInjector implements MembersInjector<RegistrationFragment> {
    private final Provider<AuthenticationNavigationController> navigationControllerProvider;

    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public RegistrationFragment_MembersInjector(
            Provider<AuthenticationNavigationController> navigationControllerProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<RegistrationFragment> create(
            Provider<AuthenticationNavigationController> navigationControllerProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new RegistrationFragment_MembersInjector(
                navigationControllerProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(RegistrationFragment instance) {
        // Each call asks the providers again, so whether fragments share one controller and
        // factory depends on how the providers are bound.
        injectNavigationController(instance, navigationControllerProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectNavigationController(
            RegistrationFragment instance, AuthenticationNavigationController navigationController) {
        instance.navigationController = navigationController;
    }

    public static void injectViewModelFactory(
            RegistrationFragment instance, ViewModelProvider.Factory viewModelFactory) {
        // Must be set before onCreateView, which reads this factory to build the
        // RegisterViewModel.
        instance.viewModelFactory = viewModelFactory;
    }
}
