/*
 * Dagger factory for ScoresDao. The constructor only stores the module and the database provider,
 * and get() resolves the database and obtains the DAO through proxyProvidesScoresDao.
 */
package com.syvatia.batterycalibration.di;

import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;
import com.syvatia.batterycalibration.data.local.ScoresDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesScoresDaoFactory implements Factory<ScoresDao> {
  private final RoomModule module;

  private final Provider<BatteryCalibrationDatabase> databaseProvider;

  public RoomModule_ProvidesScoresDaoFactory(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ScoresDao get() {
    // No instance is cached, so each call reruns the module method on whatever database the
    // provider returns.
    return proxyProvidesScoresDao(module, databaseProvider.get());
  }

  public static RoomModule_ProvidesScoresDaoFactory create(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    return new RoomModule_ProvidesScoresDaoFactory(module, databaseProvider);
  }

  /**
   * A null result from the module is rejected with a NullPointerException.
   */
  public static ScoresDao proxyProvidesScoresDao(
      RoomModule instance, BatteryCalibrationDatabase database) {
    return Preconditions.checkNotNull(
        instance.provideScoresDao(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
