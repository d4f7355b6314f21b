/*
 * Sets the navigation controller and view-model factory fields of a HealthLogFragment from two
 * providers. Each injectMembers call reads each provider once and assigns the package-private
 * fields directly, and the static methods set one field each.
 */
package com.syvatia.batterycalibration.ui.main.healthlog;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HealthLogFragment_MembersInjector implements MembersInjector<HealthLogFragment> {
  private final Provider<MainNavigationController> navigationControllerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public HealthLogFragment_MembersInjector(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(HealthLogFragment instance) {
    injectNavigationController(instance, navigationControllerProvider.get());
    // The factory must be present before onCreateView, which builds the view model with it, and
    // the controller before the recipes button is tapped.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<HealthLogFragment> create(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    // A new injector is created on each call; the providers are kept, not resolved, until
    // injectMembers runs.
    return new HealthLogFragment_MembersInjector(navigationControllerProvider, viewModelFactoryProvider);
  }

  public static void injectNavigationController(HealthLogFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectViewModelFactory(HealthLogFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
