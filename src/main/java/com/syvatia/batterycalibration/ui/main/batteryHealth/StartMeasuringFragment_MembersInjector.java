/*
 * Fills StartMeasuringFragment's navigationController and viewModelFactory fields from Dagger
 * providers. injectMembers fetches one value from each provider and passes it to a static setter,
 * which assigns the package-private field directly. Those fields therefore cannot be private in
 * StartMeasuringFragment.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartMeasuringFragment_MembersInjector implements MembersInjector<StartMeasuringFragment> {
  /**
   * Asked for a value on each injection, so the provider's own scope decides whether the
   * controller is shared.
   */
  private final Provider<MainNavigationController> navigationControllerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Keeps the providers; no value is fetched until injectMembers runs.
   */
  public StartMeasuringFragment_MembersInjector(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Returns a new injector on every call.
   */
  public static MembersInjector<StartMeasuringFragment> create(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new StartMeasuringFragment_MembersInjector(navigationControllerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(StartMeasuringFragment instance) {
    // Assigns the navigation controller, then the view-model factory.
    injectNavigationController(instance, navigationControllerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so that a caller holding a ready value can assign it without a provider.
   */
  public static void injectNavigationController(StartMeasuringFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectViewModelFactory(StartMeasuringFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
