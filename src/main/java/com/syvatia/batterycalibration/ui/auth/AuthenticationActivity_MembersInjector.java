package com.syvatia.batterycalibration.ui.auth;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v4.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills AuthenticationActivity's three injected fields, which must stay visible to this package.
 */
public final class AuthenticationActivity_MembersInjector
    implements MembersInjector<AuthenticationActivity> {
  /**
   * These are providers, not values, so each injectMembers call asks them afresh.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<AuthenticationNavigationController> navigationControllerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AuthenticationActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<AuthenticationNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.navigationControllerProvider = navigationControllerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AuthenticationActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<AuthenticationNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AuthenticationActivity_MembersInjector(
        dispatchingAndroidInjectorProvider, navigationControllerProvider, viewModelFactoryProvider);
  }

  /**
   * This must run before onCreate reads viewModelFactory and navigationController; otherwise both
   * are still null there.
   */
  @Override
  public void injectMembers(AuthenticationActivity instance) {
    // The fragment injector comes first, before any hosted fragment asks the activity for it.
    injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    // The navigation controller is built from the activity itself, so the activity must already
    // exist when this runs.
    injectNavigationController(instance, navigationControllerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * These are static setters that assign the field directly. That is why the activity's injected
   * fields cannot be private.
   */
  public static void injectDispatchingAndroidInjector(
      AuthenticationActivity instance,
      DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector) {
    // This overwrites any earlier value, so a second injection replaces all three fields.
    instance.dispatchingAndroidInjector = dispatchingAndroidInjector;
  }

  public static void injectNavigationController(
      AuthenticationActivity instance, AuthenticationNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectViewModelFactory(
      AuthenticationActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
