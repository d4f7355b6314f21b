/*
 * Dagger factory for DevicesDao. It stores the module and a database provider, and each get()
 * resolves the database and asks the module for its DevicesDao through the static proxy.
 */
package com.syvatia.batterycalibration.di;

import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;
import com.syvatia.batterycalibration.data.local.DevicesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesDevicesDaoFactory implements Factory<DevicesDao> {
  private final RoomModule module;

  private final Provider<BatteryCalibrationDatabase> databaseProvider;

  public RoomModule_ProvidesDevicesDaoFactory(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DevicesDao get() {
    // The database is resolved here rather than in the constructor, so it is not requested until a
    // DevicesDao is first needed.
    return proxyProvidesDevicesDao(module, databaseProvider.get());
  }

  public static RoomModule_ProvidesDevicesDaoFactory create(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    return new RoomModule_ProvidesDevicesDaoFactory(module, databaseProvider);
  }

  /**
   * Fails with a NullPointerException if the module returns null.
   */
  public static DevicesDao proxyProvidesDevicesDao(
      RoomModule instance, BatteryCalibrationDatabase database) {
    return Preconditions.checkNotNull(
        instance.provideDevicesDao(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
