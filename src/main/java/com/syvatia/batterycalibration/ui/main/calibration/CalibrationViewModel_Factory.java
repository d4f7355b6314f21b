/*
 * Dagger factory that constructs a CalibrationViewModel from three repository providers. Each get
 * call pulls one instance from every provider in games, recipes, devices order, matching the
 * constructor's parameter order, and returns a new view model; create is a static alternative to
 * calling the constructor.
 */
package com.syvatia.batterycalibration.ui.main.calibration;

import com.syvatia.batterycalibration.data.DevicesRepository;
import com.syvatia.batterycalibration.data.GamesRepository;
import com.syvatia.batterycalibration.data.RecipesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalibrationViewModel_Factory implements Factory<CalibrationViewModel> {
  private final Provider<GamesRepository> gamesRepositoryProvider;

  private final Provider<RecipesRepository> recipesRepositoryProvider;

  private final Provider<DevicesRepository> devicesRepositoryProvider;

  public CalibrationViewModel_Factory(
      Provider<GamesRepository> gamesRepositoryProvider,
      Provider<RecipesRepository> recipesRepositoryProvider,
      Provider<DevicesRepository> devicesRepositoryProvider) {
    this.gamesRepositoryProvider = gamesRepositoryProvider;
    this.recipesRepositoryProvider = recipesRepositoryProvider;
    this.devicesRepositoryProvider = devicesRepositoryProvider;
  }

  @Override
  public CalibrationViewModel get() {
    // No caching happens here, so two get calls yield two separate view models, which share
    // repositories only if the providers return the same instances.
    return new CalibrationViewModel(
        gamesRepositoryProvider.get(),
        recipesRepositoryProvider.get(),
        devicesRepositoryProvider.get());
  }

  public static CalibrationViewModel_Factory create(
      Provider<GamesRepository> gamesRepositoryProvider,
      Provider<RecipesRepository> recipesRepositoryProvider,
      Provider<DevicesRepository> devicesRepositoryProvider) {
    return new CalibrationViewModel_Factory(
        gamesRepositoryProvider, recipesRepositoryProvider, devicesRepositoryProvider);
  }
}
