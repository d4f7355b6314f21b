/*
 * Fills BatteryHealthFragment's two injected fields from Dagger providers. injectMembers fetches
 * one value from each provider and passes it to a static setter, which writes the package-private
 * field directly. The fragment's fields therefore cannot be private for this class to compile.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BatteryHealthFragment_MembersInjector implements MembersInjector<BatteryHealthFragment> {
  /**
   * Each provider is asked for a value on every injectMembers call, so the provider's own scope
   * decides whether instances are shared.
   */
  private final Provider<MainNavigationController> navigationControllerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Stores the providers only; nothing is fetched until injectMembers.
   */
  public BatteryHealthFragment_MembersInjector(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Returns a new injector each call, unlike the view-model factories that keep one instance.
   */
  public static MembersInjector<BatteryHealthFragment> create(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new BatteryHealthFragment_MembersInjector(navigationControllerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(BatteryHealthFragment instance) {
    // The navigation controller is fetched first, then the view-model factory; the fragment relies
    // on neither order.
    injectNavigationController(instance, navigationControllerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so that callers holding a ready controller can assign it without a provider.
   */
  public static void injectNavigationController(BatteryHealthFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectViewModelFactory(BatteryHealthFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
