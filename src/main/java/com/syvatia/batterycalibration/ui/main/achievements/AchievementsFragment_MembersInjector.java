/*
 * Dagger members injector that fills AchievementsFragment's two package-private @Inject fields
 * from providers. create builds it from a navigation-controller provider and a view-model-factory
 * provider. injectMembers takes one value from each provider and assigns it through the static
 * helpers, which can also be called directly. The fields are set only when injectMembers runs, so
 * the fragment must be injected before onCreateView uses viewModelFactory.
 */
package com.syvatia.batterycalibration.ui.main.achievements;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AchievementsFragment_MembersInjector implements MembersInjector<AchievementsFragment> {
  private final Provider<MainNavigationController> navigationControllerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AchievementsFragment_MembersInjector(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AchievementsFragment> create(
      Provider<MainNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AchievementsFragment_MembersInjector(navigationControllerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AchievementsFragment instance) {
    // Each get call on a provider may yield a fresh or shared instance, depending on how that
    // provider is scoped.
    injectNavigationController(instance, navigationControllerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectNavigationController(AchievementsFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectViewModelFactory(AchievementsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
