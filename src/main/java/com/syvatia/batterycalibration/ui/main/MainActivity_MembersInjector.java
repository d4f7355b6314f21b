/*
 * Dagger members injector that fills three fields of MainActivity from providers:
 * fragmentInjector, navigationController and viewModelFactory. injectMembers resolves each
 * provider once per call and assigns the values through the static helpers. The helpers can also
 * be called alone to set a single field.
 */
package com.syvatia.batterycalibration.ui.main;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Writes MainActivity's fields directly, so those fields must stay visible to this package.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider;
    private final Provider<MainNavigationController> navigationControllerProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public MainActivity_MembersInjector(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<MainNavigationController> navigationControllerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.fragmentInjectorProvider = fragmentInjectorProvider;
        this.navigationControllerProvider = navigationControllerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<DispatchingAndroidInjector<Fragment>> fragmentInjectorProvider, Provider<MainNavigationController> navigationControllerProvider, Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new MainActivity_MembersInjector(fragmentInjectorProvider, navigationControllerProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // Fields are filled in a fixed order (fragment injector, navigation controller, view-model
        // factory), and every provider is asked again on every injection.
        injectDispatchingAndroidInjector(instance, fragmentInjectorProvider.get());
        injectNavigationController(instance, navigationControllerProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    /**
     * Despite its name, this helper assigns the activity's fragmentInjector field.
     */
    public static void injectDispatchingAndroidInjector(MainActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentInjector = fragmentInjector;
    }

    public static void injectNavigationController(MainActivity instance, MainNavigationController navigationController) {
        instance.navigationController = navigationController;
    }

    /**
     * The factory assigned here is what the activity can later use to obtain view models such as
     * MainActivityViewModel; it is only set once injectMembers has run.
     */
    public static void injectViewModelFactory(MainActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

}
