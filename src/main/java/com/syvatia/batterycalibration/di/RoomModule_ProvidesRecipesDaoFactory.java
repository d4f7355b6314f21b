/*
 * Dagger factory for RecipesDao that defers everything to get(). The database is taken from its
 * provider there and handed, with the module, to proxyProvidesRecipesDao.
 */
package com.syvatia.batterycalibration.di;

import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;
import com.syvatia.batterycalibration.data.local.RecipesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesRecipesDaoFactory implements Factory<RecipesDao> {
  private final RoomModule module;

  private final Provider<BatteryCalibrationDatabase> databaseProvider;

  public RoomModule_ProvidesRecipesDaoFactory(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RecipesDao get() {
    // The provider is read only here, so this factory touches the database binding only when a
    // RecipesDao is requested.
    return proxyProvidesRecipesDao(module, databaseProvider.get());
  }

  public static RoomModule_ProvidesRecipesDaoFactory create(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    return new RoomModule_ProvidesRecipesDaoFactory(module, databaseProvider);
  }

  public static RecipesDao proxyProvidesRecipesDao(
      RoomModule instance, BatteryCalibrationDatabase database) {
    return Preconditions.checkNotNull(
        instance.provideRecipesDao(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
