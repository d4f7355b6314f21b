package com.syvatia.batterycalibration.ui.auth.login;

import com.syvatia.batterycalibration.data.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for LoginViewModel; each get() builds a new view model with the
 * repository the provider supplies at that moment.
 */
public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public LoginViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public LoginViewModel get() {
    // The provider is asked on every get(), so the repository's scope decides whether view models
    // share one instance.
    return new LoginViewModel(userRepositoryProvider.get());
  }

  public static LoginViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new LoginViewModel_Factory(userRepositoryProvider);
  }
}
