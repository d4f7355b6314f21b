/*
 * Builds GamesViewModel instances for dependency injection, passing in a GamesRepository taken
 * from the held provider.
 */
package com.syvatia.batterycalibration.ui.main.games;

import com.syvatia.batterycalibration.data.GamesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GamesViewModel_Factory implements Factory<GamesViewModel> {
  private final Provider<GamesRepository> gamesRepositoryProvider;

  public GamesViewModel_Factory(Provider<GamesRepository> gamesRepositoryProvider) {
    this.gamesRepositoryProvider = gamesRepositoryProvider;
  }

  @Override
  public GamesViewModel get() {
    // Asks the provider for a repository on every call, so each call yields a new view model.
    return new GamesViewModel(gamesRepositoryProvider.get());
  }

  public static GamesViewModel_Factory create(Provider<GamesRepository> gamesRepositoryProvider) {
    return new GamesViewModel_Factory(gamesRepositoryProvider);
  }
}
