/*
 * Dagger factory for ScoresRepository. Each get() builds a new repository, pulling the DAO and the
 * service from their providers at that moment. It adds no caching of its own, so two calls give
 * two separate instances, each with its own rate limiter.
 */
package com.syvatia.batterycalibration.data;

import com.syvatia.batterycalibration.data.local.ScoresDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScoresRepository_Factory implements Factory<ScoresRepository> {
  private final Provider<ScoresDao> scoresDaoProvider;

  private final Provider<BatteryCalibrationService> serviceProvider;

  public ScoresRepository_Factory(
      Provider<ScoresDao> scoresDaoProvider, Provider<BatteryCalibrationService> serviceProvider) {
    this.scoresDaoProvider = scoresDaoProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ScoresRepository get() {
    // The providers are read on every call, not in the constructor, so each instance gets whatever
    // its providers return at that time.
    return new ScoresRepository(scoresDaoProvider.get(), serviceProvider.get());
  }

  /**
   * Static entry point that wraps the two providers without calling them.
   */
  public static ScoresRepository_Factory create(
      Provider<ScoresDao> scoresDaoProvider, Provider<BatteryCalibrationService> serviceProvider) {
    return new ScoresRepository_Factory(scoresDaoProvider, serviceProvider);
  }
}
