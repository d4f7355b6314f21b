/*
 * Dagger factory that builds a GamesRepository from a DAO provider and a service provider. get()
 * asks both providers afresh and constructs a new repository on every call. The static helpers
 * either wrap the providers in a factory or construct the repository directly from ready
 * instances.
 */
package com.syvatia.batterycalibration.data;

import com.syvatia.batterycalibration.data.local.GamesDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GamesRepository_Factory implements Factory<GamesRepository> {
  private final Provider<GamesDao> gamesDaoProvider;

  private final Provider<BatteryCalibrationService> serviceProvider;

  public GamesRepository_Factory(
      Provider<GamesDao> gamesDaoProvider,
      Provider<BatteryCalibrationService> serviceProvider) {
    this.gamesDaoProvider = gamesDaoProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public GamesRepository get() {
    // Nothing is cached here, so any reuse of one repository has to come from scoping outside this
    // factory.
    return new GamesRepository(gamesDaoProvider.get(), serviceProvider.get());
  }

  public static GamesRepository_Factory create(
      Provider<GamesDao> gamesDaoProvider,
      Provider<BatteryCalibrationService> serviceProvider) {
    return new GamesRepository_Factory(gamesDaoProvider, serviceProvider);
  }

  /** Proxies {@link GamesRepository#GamesRepository(GamesDao, BatteryCalibrationService)}. */
  public static GamesRepository newGamesRepository(
      GamesDao gamesDao, BatteryCalibrationService service) {
    return new GamesRepository(gamesDao, service);
  }
}
