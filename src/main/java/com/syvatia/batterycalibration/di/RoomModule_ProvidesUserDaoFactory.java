/*
 * Dagger factory for UserDao. It keeps the module and a database provider, and each get() resolves
 * the database and asks the module for the UserDao through the static proxy.
 */
package com.syvatia.batterycalibration.di;

import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;
import com.syvatia.batterycalibration.data.local.UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesUserDaoFactory implements Factory<UserDao> {
  private final RoomModule module;

  private final Provider<BatteryCalibrationDatabase> databaseProvider;

  public RoomModule_ProvidesUserDaoFactory(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public UserDao get() {
    // This factory keeps no DAO, so repeated calls repeat both the provider lookup and the module
    // call.
    return proxyProvidesUserDao(module, databaseProvider.get());
  }

  public static RoomModule_ProvidesUserDaoFactory create(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    return new RoomModule_ProvidesUserDaoFactory(module, databaseProvider);
  }

  /**
   * A null UserDao from the module raises a NullPointerException with the message below.
   */
  public static UserDao proxyProvidesUserDao(RoomModule instance, BatteryCalibrationDatabase database) {
    return Preconditions.checkNotNull(
        instance.provideUserDao(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
