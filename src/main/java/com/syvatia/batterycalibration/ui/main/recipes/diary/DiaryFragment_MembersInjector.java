/*
 * Sets DiaryFragment's two injected fields from providers. On every call, injectMembers asks each
 * provider for a value, the navigation controller first and then the view model factory. It hands
 * both values to the static setters, which write the package-private fields directly and so must
 * live in this package.
 */
package com.syvatia.batterycalibration.ui.main.recipes.diary;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DiaryFragment_MembersInjector implements MembersInjector<DiaryFragment> {
  private final Provider<MainNavigationController> navigationControllerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public DiaryFragment_MembersInjector(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DiaryFragment> create(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new DiaryFragment_MembersInjector(navigationControllerProvider, viewModelFactoryProvider);
  }

  /**
   * Each call pulls a fresh value from each provider; whether that value is new or shared is up to
   * the provider.
   */
  @Override
  public void injectMembers(DiaryFragment instance) {
    injectNavigationController(instance, navigationControllerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so a single field can be set without a provider.
   */
  public static void injectNavigationController(DiaryFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectViewModelFactory(DiaryFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
