/*
 * Fills the two injected fields of a GameWhileCalibrationFragment, its view model factory and its
 * navigation controller, for Dagger. injectMembers asks each provider for a value at injection
 * time and hands it to the matching static setter, which writes the package-visible field
 * directly; the static setters also let other generated code inject one field at a time.
 */
package com.syvatia.batterycalibration.ui.main.calibration;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameWhileCalibrationFragment_MembersInjector
    implements MembersInjector<GameWhileCalibrationFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MainNavigationController> navigationControllerProvider;

  public GameWhileCalibrationFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MainNavigationController> navigationControllerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  public static MembersInjector<GameWhileCalibrationFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MainNavigationController> navigationControllerProvider) {
    return new GameWhileCalibrationFragment_MembersInjector(
        viewModelFactoryProvider, navigationControllerProvider);
  }

  /**
   * Must run before onCreateView, because that method passes viewModelFactory to
   * ViewModelProviders; the factory is injected before the navigation controller.
   */
  @Override
  public void injectMembers(GameWhileCalibrationFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  public static void injectViewModelFactory(GameWhileCalibrationFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectNavigationController(GameWhileCalibrationFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
