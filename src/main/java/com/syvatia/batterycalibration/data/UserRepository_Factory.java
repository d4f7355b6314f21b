/*
 * Dagger factory for UserRepository. Each get() builds a new repository from the current UserDao
 * and service providers. It keeps no instance of its own, so repeated calls yield separate
 * repositories.
 */
package com.syvatia.batterycalibration.data;

import com.syvatia.batterycalibration.data.local.UserDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepository_Factory implements Factory<UserRepository> {
  private final Provider<UserDao> userDaoProvider;

  private final Provider<BatteryCalibrationService> serviceProvider;

  public UserRepository_Factory(
      Provider<UserDao> userDaoProvider, Provider<BatteryCalibrationService> serviceProvider) {
    this.userDaoProvider = userDaoProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public UserRepository get() {
    // Providers are read on every call, so each instance receives what they supply at that moment.
    return new UserRepository(userDaoProvider.get(), serviceProvider.get());
  }

  /**
   * Static entry point that wraps the two providers without calling them.
   */
  public static UserRepository_Factory create(
      Provider<UserDao> userDaoProvider, Provider<BatteryCalibrationService> serviceProvider) {
    return new UserRepository_Factory(userDaoProvider, serviceProvider);
  }
}
