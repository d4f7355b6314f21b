/*
 * Fills MeasuringFragment's navigationController and viewModelFactory fields from Dagger
 * providers. injectMembers fetches one value from each provider, controller first, and passes it
 * to a static setter that writes the package-private field directly. Those fields must therefore
 * not be private in MeasuringFragment.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeasuringFragment_MembersInjector implements MembersInjector<MeasuringFragment> {
  /**
   * Asked for a value on every injectMembers call; its scope decides whether the controller is
   * shared.
   */
  private final Provider<MainNavigationController> navigationControllerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Stores the providers only; nothing is fetched until injectMembers.
   */
  public MeasuringFragment_MembersInjector(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Returns a new injector each call.
   */
  public static MembersInjector<MeasuringFragment> create(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new MeasuringFragment_MembersInjector(navigationControllerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(MeasuringFragment instance) {
    // Assigns the controller before the factory.
    injectNavigationController(instance, navigationControllerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static so that a caller with a ready value can assign it without a provider.
   */
  public static void injectNavigationController(MeasuringFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectViewModelFactory(MeasuringFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
