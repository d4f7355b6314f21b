package com.syvatia.batterycalibration.ui.main.settings;

import com.syvatia.batterycalibration.data.AchievementsRepository;
import com.syvatia.batterycalibration.data.DevicesRepository;
import com.syvatia.batterycalibration.data.RecipesRepository;
import com.syvatia.batterycalibration.data.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for SettingsViewModel; each get() builds a new view model, asking each of the
 * four providers again.
 */
public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * One provider for each constructor parameter of SettingsViewModel.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<RecipesRepository> recipesRepositoryProvider;

  private final Provider<AchievementsRepository> achievementsRepositoryProvider;

  private final Provider<DevicesRepository> devicesRepositoryProvider;

  /**
   * Only stores the providers; no repository is obtained until get().
   */
  public SettingsViewModel_Factory(
      Provider<UserRepository> userRepositoryProvider,
      Provider<RecipesRepository> recipesRepositoryProvider,
      Provider<AchievementsRepository> achievementsRepositoryProvider,
      Provider<DevicesRepository> devicesRepositoryProvider) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.recipesRepositoryProvider = recipesRepositoryProvider;
    this.achievementsRepositoryProvider = achievementsRepositoryProvider;
    this.devicesRepositoryProvider = devicesRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Arguments follow the view model constructor order: user, recipes, achievements, devices.
    return new SettingsViewModel(
        userRepositoryProvider.get(),
        recipesRepositoryProvider.get(),
        achievementsRepositoryProvider.get(),
        devicesRepositoryProvider.get());
  }

  /**
   * Same as the constructor; it takes the providers in the same order.
   */
  public static SettingsViewModel_Factory create(
      Provider<UserRepository> userRepositoryProvider,
      Provider<RecipesRepository> recipesRepositoryProvider,
      Provider<AchievementsRepository> achievementsRepositoryProvider,
      Provider<DevicesRepository> devicesRepositoryProvider) {
    return new SettingsViewModel_Factory(
        userRepositoryProvider,
        recipesRepositoryProvider,
        achievementsRepositoryProvider,
        devicesRepositoryProvider);
  }
}
