/*
 * Dagger members injector that fills GamesFragment's two injected fields from their providers.
 * injectMembers takes one value from each provider, the navigation controller first, and writes it
 * through the static helpers. Those helpers assign the fields directly, which works only because
 * the fields are package-private rather than private. create only wraps the providers.
 */
package com.syvatia.batterycalibration.ui.main.games;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GamesFragment_MembersInjector implements MembersInjector<GamesFragment> {
  private final Provider<MainNavigationController> navigationControllerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public GamesFragment_MembersInjector(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<GamesFragment> create(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new GamesFragment_MembersInjector(navigationControllerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GamesFragment instance) {
    injectNavigationController(instance, navigationControllerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Can be called on its own to set one field without touching the other.
   */
  public static void injectNavigationController(GamesFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectViewModelFactory(GamesFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
