/*
 * Dagger-style members injector for SettingsFragment. It holds one provider for each injected
 * field. injectMembers takes a value from each provider and writes it straight into the fragment's
 * package-visible fields. The static helpers let other code set a single field without building
 * the injector.
 */
package com.syvatia.batterycalibration.ui.main.settings;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;
    private final Provider<MainNavigationController> navigationControllerProvider;

    public SettingsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<MainNavigationController> navigationControllerProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.navigationControllerProvider = navigationControllerProvider;
    }

    public static MembersInjector<SettingsFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<MainNavigationController> navigationControllerProvider) {
        return new SettingsFragment_MembersInjector(viewModelFactoryProvider, navigationControllerProvider);
    }

    /**
     * Takes a new value from each provider on every call and assigns viewModelFactory first, then
     * navigationController.
     */
    @Override
    public void injectMembers(SettingsFragment instance) {
        injectViewModelFactory(instance, this.viewModelFactoryProvider.get());
        injectNavigationController(instance, this.navigationControllerProvider.get());
    }

    /**
     * Direct field write; it works only because the field is package-visible in the same package.
     */
    public static void injectViewModelFactory(SettingsFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectNavigationController(SettingsFragment instance, MainNavigationController navigationController) {
        instance.navigationController = navigationController;
    }
}
