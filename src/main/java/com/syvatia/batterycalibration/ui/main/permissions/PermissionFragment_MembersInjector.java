/*
 * Dagger members injector that fills the two @Inject fields of PermissionFragment from providers.
 * create wraps the providers. injectMembers asks each provider for a value on every call and
 * assigns the view-model factory first, then the navigation controller. It does this through
 * static helpers that write the package-private fields directly.
 */
package com.syvatia.batterycalibration.ui.main.permissions;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionFragment_MembersInjector implements MembersInjector<PermissionFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private final Provider<MainNavigationController> navigationControllerProvider;

    public PermissionFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<MainNavigationController> navigationControllerProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.navigationControllerProvider = navigationControllerProvider;
    }

    public static MembersInjector<PermissionFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<MainNavigationController> navigationControllerProvider) {
        return new PermissionFragment_MembersInjector(viewModelFactoryProvider, navigationControllerProvider);
    }

    /**
     * Writes the field directly, which works only because the field is not private and this class
     * is in the same package.
     */
    public static void injectNavigationController(PermissionFragment instance, MainNavigationController navigationController) {
        instance.navigationController = navigationController;
    }

    public static void injectViewModelFactory(PermissionFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    /**
     * Whether each call yields new instances depends on the scope of the providers passed to
     * create.
     */
    @Override
    public void injectMembers(PermissionFragment instance) {
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectNavigationController(instance, navigationControllerProvider.get());
    }
}
