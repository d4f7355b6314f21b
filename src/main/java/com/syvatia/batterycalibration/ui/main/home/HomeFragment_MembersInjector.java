/*
 * Fills HomeFragment's two @Inject fields, the view model factory and the navigation controller,
 * by calling get() on each stored provider once per injectMembers call. The static inject methods
 * can assign the fields directly because the fields are package-private and this class shares the
 * fragment's package.
 */
package com.syvatia.batterycalibration.ui.main.home;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<MainNavigationController> navigationControllerProvider;

  public HomeFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MainNavigationController> navigationControllerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.navigationControllerProvider = navigationControllerProvider;
  }

  /**
   * Static shorthand for the constructor.
   */
  public static MembersInjector<HomeFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<MainNavigationController> navigationControllerProvider) {
    return new HomeFragment_MembersInjector(viewModelFactoryProvider, navigationControllerProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // The two fields are independent of each other, but both must be set before onCreateView uses
    // the factory and the click handlers use the controller.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  public static void injectViewModelFactory(HomeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectNavigationController(HomeFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
