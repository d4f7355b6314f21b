/*
 * Dagger factory for AchievementsDao. It holds a provider of the database instead of the database
 * itself, so the database is resolved only when get() runs. get() then passes it with the module
 * to proxyProvidesAchievementsDao, which calls the module method.
 */
package com.syvatia.batterycalibration.di;

import com.syvatia.batterycalibration.data.local.AchievementsDao;
import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesAchievementsDaoFactory implements Factory<AchievementsDao> {
  private final RoomModule module;

  private final Provider<BatteryCalibrationDatabase> databaseProvider;

  public RoomModule_ProvidesAchievementsDaoFactory(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AchievementsDao get() {
    return proxyProvidesAchievementsDao(module, databaseProvider.get());
  }

  public static RoomModule_ProvidesAchievementsDaoFactory create(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    return new RoomModule_ProvidesAchievementsDaoFactory(module, databaseProvider);
  }

  /**
   * Turns a null DAO from the module into a NullPointerException carrying the message below.
   */
  public static AchievementsDao proxyProvidesAchievementsDao(
      RoomModule instance, BatteryCalibrationDatabase database) {
    return Preconditions.checkNotNull(
        instance.provideAchievementsDao(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
