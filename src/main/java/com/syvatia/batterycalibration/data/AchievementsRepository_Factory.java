/*
 * Dagger Factory that constructs a new AchievementsRepository on each get from its DAO and service
 * providers. Each repository made this way has its own one-minute rate limiter, so throttling is
 * shared only among callers holding the same instance. create is a static equivalent of the
 * constructor.
 */
package com.syvatia.batterycalibration.data;

import com.syvatia.batterycalibration.data.local.AchievementsDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AchievementsRepository_Factory implements Factory<AchievementsRepository> {
  private final Provider<AchievementsDao> achievementsDaoProvider;

  private final Provider<BatteryCalibrationService> batteryCalibrationServiceProvider;

  public AchievementsRepository_Factory(
      Provider<AchievementsDao> achievementsDaoProvider,
      Provider<BatteryCalibrationService> batteryCalibrationServiceProvider) {
    this.achievementsDaoProvider = achievementsDaoProvider;
    this.batteryCalibrationServiceProvider = batteryCalibrationServiceProvider;
  }

  @Override
  public AchievementsRepository get() {
    // The providers are read at get time, in constructor-argument order.
    return new AchievementsRepository(achievementsDaoProvider.get(), batteryCalibrationServiceProvider.get());
  }

  public static AchievementsRepository_Factory create(
      Provider<AchievementsDao> achievementsDaoProvider,
      Provider<BatteryCalibrationService> batteryCalibrationServiceProvider) {
    return new AchievementsRepository_Factory(achievementsDaoProvider, batteryCalibrationServiceProvider);
  }
}
