/*
 * Builds BatteryMeasurementFinishedViewModel for Dagger from providers of its two repositories.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth;

import com.syvatia.batterycalibration.data.RecipesRepository;
import com.syvatia.batterycalibration.data.ScoresRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BatteryMeasurementFinishedViewModel_Factory implements Factory<BatteryMeasurementFinishedViewModel> {
  /**
   * Providers are stored, not values, so each view model gets whatever the providers return when
   * it is built.
   */
  private final Provider<ScoresRepository> scoresRepositoryProvider;

  private final Provider<RecipesRepository> recipesRepositoryProvider;

  public BatteryMeasurementFinishedViewModel_Factory(
      Provider<ScoresRepository> scoresRepositoryProvider,
      Provider<RecipesRepository> recipesRepositoryProvider) {
    this.scoresRepositoryProvider = scoresRepositoryProvider;
    this.recipesRepositoryProvider = recipesRepositoryProvider;
  }

  /**
   * Fetches both repositories and returns a new view model on every call.
   */
  @Override
  public BatteryMeasurementFinishedViewModel get() {
    return new BatteryMeasurementFinishedViewModel(scoresRepositoryProvider.get(), recipesRepositoryProvider.get());
  }

  /**
   * Returns a new factory each call, since it holds per-graph providers.
   */
  public static BatteryMeasurementFinishedViewModel_Factory create(
      Provider<ScoresRepository> scoresRepositoryProvider,
      Provider<RecipesRepository> recipesRepositoryProvider) {
    return new BatteryMeasurementFinishedViewModel_Factory(scoresRepositoryProvider, recipesRepositoryProvider);
  }

  /**
   * Static path that builds the view model from ready repositories, bypassing the providers.
   */
  public static BatteryMeasurementFinishedViewModel newBatteryMeasurementFinishedViewModel(
      ScoresRepository scoresRepository, RecipesRepository recipesRepository) {
    return new BatteryMeasurementFinishedViewModel(scoresRepository, recipesRepository);
  }
}
