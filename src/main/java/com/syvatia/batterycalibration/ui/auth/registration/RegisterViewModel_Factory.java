package com.syvatia.batterycalibration.ui.auth.registration;

import com.syvatia.batterycalibration.data.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for RegisterViewModel; each get() builds a new view model with the
 * repository the provider supplies at that moment.
 */
public final class RegisterViewModel_Factory implements Factory<RegisterViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public RegisterViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public RegisterViewModel get() {
    // The provider is asked on every get(), so the repository's scope decides whether a new
    // repository comes with each view model.
    return new RegisterViewModel(userRepositoryProvider.get());
  }

  public static RegisterViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new RegisterViewModel_Factory(userRepositoryProvider);
  }
}
