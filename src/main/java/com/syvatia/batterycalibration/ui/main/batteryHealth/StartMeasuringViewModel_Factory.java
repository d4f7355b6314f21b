/*
 * Builds StartMeasuringViewModel instances for Dagger by pulling a ScoresRepository from the
 * injected provider on every get call, so each view model receives whatever instance that provider
 * hands out; create is a static shortcut for the constructor.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth;

import com.syvatia.batterycalibration.data.ScoresRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StartMeasuringViewModel_Factory
    implements Factory<StartMeasuringViewModel> {
  private final Provider<ScoresRepository> scoresRepositoryProvider;

  public StartMeasuringViewModel_Factory(
      Provider<ScoresRepository> scoresRepositoryProvider) {
    this.scoresRepositoryProvider = scoresRepositoryProvider;
  }

  @Override
  public StartMeasuringViewModel get() {
    return new StartMeasuringViewModel(scoresRepositoryProvider.get());
  }

  public static StartMeasuringViewModel_Factory create(
      Provider<ScoresRepository> scoresRepositoryProvider) {
    return new StartMeasuringViewModel_Factory(scoresRepositoryProvider);
  }
}
