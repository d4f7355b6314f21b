/*
 * Dagger factory for ToplistDao. get() takes the database from the stored provider and passes it
 * with the module to proxyProvidesToplistDao, which calls RoomModule and checks the result.
 */
package com.syvatia.batterycalibration.di;

import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;
import com.syvatia.batterycalibration.data.local.ToplistDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesToplistDaoFactory implements Factory<ToplistDao> {
  private final RoomModule module;

  private final Provider<BatteryCalibrationDatabase> databaseProvider;

  public RoomModule_ProvidesToplistDaoFactory(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ToplistDao get() {
    // The provider is resolved per call, so the database is not requested until a ToplistDao is
    // actually needed.
    return proxyProvidesToplistDao(module, databaseProvider.get());
  }

  public static RoomModule_ProvidesToplistDaoFactory create(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    return new RoomModule_ProvidesToplistDaoFactory(module, databaseProvider);
  }

  /**
   * Throws a NullPointerException with the message below if the module returns null.
   */
  public static ToplistDao proxyProvidesToplistDao(
      RoomModule instance, BatteryCalibrationDatabase database) {
    return Preconditions.checkNotNull(
        instance.provideToplistDao(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
