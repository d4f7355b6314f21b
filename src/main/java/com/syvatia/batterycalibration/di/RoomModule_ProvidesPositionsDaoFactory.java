/*
 * Dagger factory for PositionsDao. It holds the module and a provider of the database; get()
 * resolves that provider on each call and asks the module for the DAO through the static proxy.
 */
package com.syvatia.batterycalibration.di;

import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;
import com.syvatia.batterycalibration.data.local.PositionsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesPositionsDaoFactory implements Factory<PositionsDao> {
  private final RoomModule module;

  private final Provider<BatteryCalibrationDatabase> databaseProvider;

  public RoomModule_ProvidesPositionsDaoFactory(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PositionsDao get() {
    // Each call goes through the database provider again; this factory itself keeps no DAO.
    return proxyProvidesPositionsDao(module, databaseProvider.get());
  }

  public static RoomModule_ProvidesPositionsDaoFactory create(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    return new RoomModule_ProvidesPositionsDaoFactory(module, databaseProvider);
  }

  /**
   * A null DAO from the module becomes a NullPointerException with the message below.
   */
  public static PositionsDao proxyProvidesPositionsDao(
      RoomModule instance, BatteryCalibrationDatabase database) {
    return Preconditions.checkNotNull(
        instance.providePositionsDao(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
