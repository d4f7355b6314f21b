package com.syvatia.batterycalibration.ui.auth;

import com.syvatia.batterycalibration.data.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AuthenticationActivityViewModel; each get() builds a new view model with the
 * repository the provider supplies at that moment.
 */
public final class AuthenticationActivityViewModel_Factory implements Factory<AuthenticationActivityViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * The provider is kept rather than its value, so each get() asks it again.
   */
  public AuthenticationActivityViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public AuthenticationActivityViewModel get() {
    // Because the provider is asked on each call, the repository's scope decides whether view
    // models share one instance.
    return new AuthenticationActivityViewModel(userRepositoryProvider.get());
  }

  /**
   * This builds the same factory as the constructor does.
   */
  public static AuthenticationActivityViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new AuthenticationActivityViewModel_Factory(userRepositoryProvider);
  }
}
