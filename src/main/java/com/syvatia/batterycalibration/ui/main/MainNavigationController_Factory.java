/*
 * Builds MainNavigationController instances for Dagger. Each get call creates a new controller
 * from whatever activity the provider returns at that moment. create only wraps the provider and
 * builds nothing yet.
 */
package com.syvatia.batterycalibration.ui.main;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainNavigationController_Factory implements Factory<MainNavigationController> {
  private final Provider<MainActivity> mainActivityProvider;

  public MainNavigationController_Factory(Provider<MainActivity> mainActivityProvider) {
    this.mainActivityProvider = mainActivityProvider;
  }

  @Override
  public MainNavigationController get() {
    return new MainNavigationController(mainActivityProvider.get());
  }

  public static MainNavigationController_Factory create(
      Provider<MainActivity> mainActivityProvider) {
    return new MainNavigationController_Factory(mainActivityProvider);
  }
}
