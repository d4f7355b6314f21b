/*
 * Fills the two @Inject fields of StartCalibrationFragment from the providers given to its
 * constructor or to create. injectMembers takes one value from each provider and assigns it
 * straight to the fragment's package-visible fields. The static inject methods set a single field
 * each, and injectMembers uses them.
 */
package com.syvatia.batterycalibration.ui.main.calibration;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartCalibrationFragment_MembersInjector implements MembersInjector<StartCalibrationFragment> {
  private final Provider<MainNavigationController> navigationControllerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public StartCalibrationFragment_MembersInjector(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<StartCalibrationFragment> create(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new StartCalibrationFragment_MembersInjector(navigationControllerProvider, viewModelFactoryProvider);
  }

  /**
   * Call this before onCreateView, because that method uses viewModelFactory; each call asks the
   * providers again for values.
   */
  @Override
  public void injectMembers(StartCalibrationFragment instance) {
    injectNavigationController(instance, navigationControllerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectNavigationController(StartCalibrationFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectViewModelFactory(StartCalibrationFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
