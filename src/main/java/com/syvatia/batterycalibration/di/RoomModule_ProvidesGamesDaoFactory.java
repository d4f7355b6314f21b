/*
 * Dagger factory for GamesDao. get() fetches the database from its provider and passes it with the
 * module to proxyProvidesGamesDao, which calls RoomModule and rejects a null result.
 */
package com.syvatia.batterycalibration.di;

import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;
import com.syvatia.batterycalibration.data.local.GamesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesGamesDaoFactory implements Factory<GamesDao> {
  private final RoomModule module;

  private final Provider<BatteryCalibrationDatabase> databaseProvider;

  public RoomModule_ProvidesGamesDaoFactory(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public GamesDao get() {
    // The database is requested lazily, so building this factory does not create the database.
    return proxyProvidesGamesDao(module, databaseProvider.get());
  }

  public static RoomModule_ProvidesGamesDaoFactory create(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    return new RoomModule_ProvidesGamesDaoFactory(module, databaseProvider);
  }

  /**
   * Throws a NullPointerException carrying the message below when the module returns null.
   */
  public static GamesDao proxyProvidesGamesDao(
      RoomModule instance, BatteryCalibrationDatabase database) {
    return Preconditions.checkNotNull(
        instance.provideGamesDao(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
