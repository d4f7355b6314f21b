/*
 * Dagger factory that builds a new AchievementsViewModel on each get call. It draws the repository
 * from its provider every time. create wraps a repository provider in a new factory instance.
 */
package com.syvatia.batterycalibration.ui.main.achievements;

import com.syvatia.batterycalibration.data.AchievementsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AchievementsViewModel_Factory implements Factory<AchievementsViewModel> {
  private final Provider<AchievementsRepository> achievementsRepositoryProvider;

  public AchievementsViewModel_Factory(
      Provider<AchievementsRepository> achievementsRepositoryProvider) {
    this.achievementsRepositoryProvider = achievementsRepositoryProvider;
  }

  @Override
  public AchievementsViewModel get() {
    return new AchievementsViewModel(achievementsRepositoryProvider.get());
  }

  public static AchievementsViewModel_Factory create(
      Provider<AchievementsRepository> achievementsRepositoryProvider) {
    return new AchievementsViewModel_Factory(achievementsRepositoryProvider);
  }
}
