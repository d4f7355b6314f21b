/*
 * Builds HealthLogCommonViewModel instances, passing in a ScoresRepository taken from the held
 * provider.
 */
package com.syvatia.batterycalibration.ui.main.healthlog;

import com.syvatia.batterycalibration.data.ScoresRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HealthLogCommonViewModel_Factory implements Factory<HealthLogCommonViewModel> {
  private final Provider<ScoresRepository> scoresRepositoryProvider;

  public HealthLogCommonViewModel_Factory(Provider<ScoresRepository> scoresRepositoryProvider) {
    this.scoresRepositoryProvider = scoresRepositoryProvider;
  }

  @Override
  public HealthLogCommonViewModel get() {
    // Asks the provider on every call, so each get yields a new view model; whether the repository
    // is shared depends on the provider.
    return new HealthLogCommonViewModel(scoresRepositoryProvider.get());
  }

  public static HealthLogCommonViewModel_Factory create(
      Provider<ScoresRepository> scoresRepositoryProvider) {
    return new HealthLogCommonViewModel_Factory(scoresRepositoryProvider);
  }
}
