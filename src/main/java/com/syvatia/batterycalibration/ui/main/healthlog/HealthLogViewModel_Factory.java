/*
 * Builds HealthLogViewModel instances from a ScoresRepository provider and a
 * BatteryCalibrationService provider.
 */
package com.syvatia.batterycalibration.ui.main.healthlog;

import com.syvatia.batterycalibration.data.ScoresRepository;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HealthLogViewModel_Factory implements Factory<HealthLogViewModel> {
  private final Provider<ScoresRepository> scoresRepositoryProvider;

  private final Provider<BatteryCalibrationService> serviceProvider;

  public HealthLogViewModel_Factory(Provider<ScoresRepository> scoresRepositoryProvider,
      Provider<BatteryCalibrationService> serviceProvider) {
    this.scoresRepositoryProvider = scoresRepositoryProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public HealthLogViewModel get() {
    // Resolves both providers on every call, in constructor order, so each get yields a new view
    // model; the constructor also reads the stored device ID at that moment.
    return new HealthLogViewModel(scoresRepositoryProvider.get(), serviceProvider.get());
  }

  public static HealthLogViewModel_Factory create(
      Provider<ScoresRepository> scoresRepositoryProvider,
      Provider<BatteryCalibrationService> serviceProvider) {
    // Only stores the providers; nothing is resolved until get.
    return new HealthLogViewModel_Factory(scoresRepositoryProvider, serviceProvider);
  }
}
