/*
 * Dagger factory that builds a new PermissionViewModel on each get, passing the repository
 * obtained from its provider at that moment.
 */
package com.syvatia.batterycalibration.ui.main.permissions;

import com.syvatia.batterycalibration.data.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionViewModel_Factory implements Factory<PermissionViewModel> {
  private final Provider<UserRepository> userRepositoryProvider;

  public PermissionViewModel_Factory(Provider<UserRepository> userRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
  }

  @Override
  public PermissionViewModel get() {
    return new PermissionViewModel(userRepositoryProvider.get());
  }

  /**
   * Static creator equivalent to calling the constructor with the same provider.
   */
  public static PermissionViewModel_Factory create(Provider<UserRepository> userRepositoryProvider) {
    return new PermissionViewModel_Factory(userRepositoryProvider);
  }
}
