/*
 * Sets the navigation controller and view-model factory fields of a HealthLogCommonFragment from
 * two providers. injectMembers reads each provider once per call and assigns the fields directly,
 * which works because they are package-private. The static inject methods let either field be set
 * on its own.
 */
package com.syvatia.batterycalibration.ui.main.healthlog;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HealthLogCommonFragment_MembersInjector implements MembersInjector<HealthLogCommonFragment> {
  private final Provider<MainNavigationController> navigationControllerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public HealthLogCommonFragment_MembersInjector(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(HealthLogCommonFragment instance) {
    // Both fields must be in place before the fragment's onCreateView, which uses the view-model
    // factory.
    injectNavigationController(instance, navigationControllerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<HealthLogCommonFragment> create(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    // Returns a new injector on every call; nothing is cached.
    return new HealthLogCommonFragment_MembersInjector(navigationControllerProvider, viewModelFactoryProvider);
  }

  public static void injectNavigationController(HealthLogCommonFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectViewModelFactory(HealthLogCommonFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
