/*
 * Injects BatteryMeasurementFinishedFragment's view-model factory and navigation controller from
 * Dagger providers. injectMembers fetches one value from each provider and assigns it through a
 * static setter that writes the package-private field. Both fields must be set before the
 * fragment's onCreateView, which uses them.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BatteryMeasurementFinishedFragment_MembersInjector implements MembersInjector<BatteryMeasurementFinishedFragment> {
  /**
   * Fields are listed, and injected, in the opposite order to the other injectors, view-model
   * factory first.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MainNavigationController> navigationControllerProvider;

  /**
   * Argument order matters: the factory provider comes before the controller provider, which
   * differs from the other injectors.
   */
  public BatteryMeasurementFinishedFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MainNavigationController> navigationControllerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  /**
   * Returns a new injector each call, with the same argument order as the constructor.
   */
  public static MembersInjector<BatteryMeasurementFinishedFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MainNavigationController> navigationControllerProvider) {
    return new BatteryMeasurementFinishedFragment_MembersInjector(viewModelFactoryProvider, navigationControllerProvider);
  }

  @Override
  public void injectMembers(BatteryMeasurementFinishedFragment instance) {
    // A fresh get on each provider per injection; the provider's scope decides whether values are
    // shared.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  /**
   * Static so a caller with ready values can assign them without providers.
   */
  public static void injectViewModelFactory(BatteryMeasurementFinishedFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectNavigationController(BatteryMeasurementFinishedFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
