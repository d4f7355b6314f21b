package com.syvatia.batterycalibration;

import android.app.Activity;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Sets App's activity injector, which App hands out through activityInjector(); the field must
 * stay visible to this package.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Activity>> injectorProvider;

  public App_MembersInjector(Provider<DispatchingAndroidInjector<Activity>> injectorProvider) {
    this.injectorProvider = injectorProvider;
  }

  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Activity>> injectorProvider) {
    return new App_MembersInjector(injectorProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // The injector is taken from the provider when members are injected, not when this injector is
    // built.
    injectDispatchingAndroidInjector(instance, injectorProvider.get());
  }

  /**
   * Static, so the field can be set without an instance of this class.
   */
  public static void injectDispatchingAndroidInjector(
      App instance, DispatchingAndroidInjector<Activity> injector) {
    // Overwrites any injector already set.
    instance.injector = injector;
  }
}
