/*
 * Dagger members injector that sets RemoveAdsFragment's single @Inject field, the navigation
 * controller, from a provider. injectMembers fetches a value on each call and assigns it through
 * the static helper, which writes the package-private field directly. create is the static factory
 * that builds the injector.
 */
package com.syvatia.batterycalibration.ui.main.ads;

import com.syvatia.batterycalibration.ui.main.MainNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemoveAdsFragment_MembersInjector implements MembersInjector<RemoveAdsFragment> {
  private final Provider<MainNavigationController> navigationControllerProvider;

  public RemoveAdsFragment_MembersInjector(
      Provider<MainNavigationController> navigationControllerProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
  }

  public static MembersInjector<RemoveAdsFragment> create(
      Provider<MainNavigationController> navigationControllerProvider) {
    return new RemoveAdsFragment_MembersInjector(navigationControllerProvider);
  }

  @Override
  public void injectMembers(RemoveAdsFragment instance) {
    injectNavigationController(instance, navigationControllerProvider.get());
  }

  public static void injectNavigationController(RemoveAdsFragment instance,
      MainNavigationController navigationController) {
    instance.navigationController = navigationController;
  }
}
