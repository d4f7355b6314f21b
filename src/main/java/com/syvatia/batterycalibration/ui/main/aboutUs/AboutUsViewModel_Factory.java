/*
 * Builds AboutUsViewModel for Dagger, fetching a repository from the provider each time get is
 * called.
 */
package com.syvatia.batterycalibration.ui.main.aboutUs;

import com.syvatia.batterycalibration.data.AchievementsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AboutUsViewModel_Factory implements Factory<AboutUsViewModel> {
  private final Provider<AchievementsRepository> achievementsRepositoryProvider;

  public AboutUsViewModel_Factory(Provider<AchievementsRepository> achievementsRepositoryProvider) {
    this.achievementsRepositoryProvider = achievementsRepositoryProvider;
  }

  @Override
  public AboutUsViewModel get() {
    // A new view model is made on every get; reuse across configuration changes depends on the
    // ViewModelProvider that calls this factory.
    return new AboutUsViewModel(achievementsRepositoryProvider.get());
  }

  public static AboutUsViewModel_Factory create(
      Provider<AchievementsRepository> achievementsRepositoryProvider) {
    return new AboutUsViewModel_Factory(achievementsRepositoryProvider);
  }
}
