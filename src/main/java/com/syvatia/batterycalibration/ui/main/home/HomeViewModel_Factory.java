/*
 * Creates a new HomeViewModel on each get(), passing the repository fetched from the provider at
 * that moment; create is a static shorthand for the constructor.
 */
package com.syvatia.batterycalibration.ui.main.home;

import com.syvatia.batterycalibration.data.AchievementsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<AchievementsRepository> achievementsRepositoryProvider;

  public HomeViewModel_Factory(Provider<AchievementsRepository> achievementsRepositoryProvider) {
    this.achievementsRepositoryProvider = achievementsRepositoryProvider;
  }

  @Override
  public HomeViewModel get() {
    // The provider is queried on every call, so each view model receives whatever repository
    // instance the provider returns then.
    return new HomeViewModel(achievementsRepositoryProvider.get());
  }

  public static HomeViewModel_Factory create(
      Provider<AchievementsRepository> achievementsRepositoryProvider) {
    return new HomeViewModel_Factory(achievementsRepositoryProvider);
  }
}
