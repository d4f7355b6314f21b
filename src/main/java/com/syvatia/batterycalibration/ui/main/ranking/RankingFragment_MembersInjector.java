/*
 * Dagger members injector that fills RankingFragment's two package-visible @Inject fields from
 * providers. Each injectMembers call takes a fresh value from each provider and assigns the
 * navigation controller, then the view-model factory. The static inject methods can set either
 * field alone. Both fields have to be set before onCreateView, which reads the factory, and before
 * any ranking-row click, which reads the controller.
 */
package com.syvatia.batterycalibration.ui.main.ranking;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RankingFragment_MembersInjector implements MembersInjector<RankingFragment> {

    private final Provider<MainNavigationController> navigationControllerProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    public RankingFragment_MembersInjector(Provider<MainNavigationController> navigationControllerProvider,
                                           Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        this.navigationControllerProvider = navigationControllerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<RankingFragment> create(Provider<MainNavigationController> navigationControllerProvider,
                                                         Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new RankingFragment_MembersInjector(navigationControllerProvider, viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(RankingFragment instance) {
        injectNavigationController(instance, navigationControllerProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectNavigationController(RankingFragment instance, MainNavigationController navigationController) {
        instance.navigationController = navigationController;
    }

    public static void injectViewModelFactory(RankingFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
