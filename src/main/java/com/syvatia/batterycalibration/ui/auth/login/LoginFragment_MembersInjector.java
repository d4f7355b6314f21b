/*
 * Dagger MembersInjector that fills LoginFragment's two @Inject fields from their providers. It
 * writes the package-private fields directly, so it must stay in LoginFragment's package.
 */
package com.syvatia.batterycalibration.ui.auth.login;

import android.arch.lifecycle.ViewModelProvider;

import com.syvatia.batterycalibration.ui.auth.AuthenticationNavigationController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<AuthenticationNavigationController> navigationControllerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public LoginFragment_MembersInjector(
      Provider<AuthenticationNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.navigationControllerProvider = navigationControllerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  /**
   * Factory used by Dagger to get an injector bound to the given providers.
   */
  public static MembersInjector<LoginFragment> create(
      Provider<AuthenticationNavigationController> navigationControllerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new LoginFragment_MembersInjector(navigationControllerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // Each call fetches fresh values from the providers, the navigation controller first and then
    // the factory.
    injectNavigationController(instance, navigationControllerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static setters let a component inject a single field without building the injector.
   */
  public static void injectNavigationController(LoginFragment instance,
      AuthenticationNavigationController navigationController) {
    instance.navigationController = navigationController;
  }

  public static void injectViewModelFactory(LoginFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
