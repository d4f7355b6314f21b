/*
 * Dagger factory for RecipesRepository. It holds a DAO provider and a service provider, and
 * create() wraps them into a factory whose get() builds a new repository.
 */
package com.syvatia.batterycalibration.data;

import com.syvatia.batterycalibration.data.local.RecipesDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecipesRepository_Factory implements Factory<RecipesRepository> {
  private final Provider<RecipesDao> recipesDaoProvider;

  private final Provider<BatteryCalibrationService> serviceProvider;

  public RecipesRepository_Factory(
      Provider<RecipesDao> recipesDaoProvider,
      Provider<BatteryCalibrationService> serviceProvider) {
    this.recipesDaoProvider = recipesDaoProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public RecipesRepository get() {
    // Both providers are queried on every call, so each call yields a fresh repository.
    return new RecipesRepository(recipesDaoProvider.get(), serviceProvider.get());
  }

  public static RecipesRepository_Factory create(
      Provider<RecipesDao> recipesDaoProvider,
      Provider<BatteryCalibrationService> serviceProvider) {
    return new RecipesRepository_Factory(recipesDaoProvider, serviceProvider);
  }
}
