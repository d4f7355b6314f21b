/*
 * Fills the two injected fields of a CalibrationFragment, its view model factory and its
 * navigation controller, for Dagger. injectMembers asks each provider for a value at injection
 * time and hands it to the matching static setter, which writes the package-visible field
 * directly; the static setters also let other generated code inject one field at a time.
 */
package com.syvatia.batterycalibration.ui.main.calibration;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CalibrationFragment_MembersInjector
    implements MembersInjector<CalibrationFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MainNavigationController> navigationControllerProvider;

  public CalibrationFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MainNavigationController> navigationControllerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  public static MembersInjector<CalibrationFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MainNavigationController> navigationControllerProvider) {
    return new CalibrationFragment_MembersInjector(
        viewModelFactoryProvider, navigationControllerProvider);
  }

  /**
   * The factory is injected before the navigation controller; the fragment must receive this call
   * before it uses either field, since both stay null until then.
   */
  @Override
  public void injectMembers(CalibrationFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  public static void injectViewModelFactory(CalibrationFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectNavigationController(CalibrationFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
