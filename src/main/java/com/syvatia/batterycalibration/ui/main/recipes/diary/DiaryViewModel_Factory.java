/*
 * Creates a DiaryViewModel on demand and pulls the repository from its provider inside get(), so
 * each call builds a new view model.
 */
package com.syvatia.batterycalibration.ui.main.recipes.diary;

import com.syvatia.batterycalibration.data.RecipesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiaryViewModel_Factory implements Factory<DiaryViewModel> {
  private final Provider<RecipesRepository> recipesRepositoryProvider;

  public DiaryViewModel_Factory(Provider<RecipesRepository> recipesRepositoryProvider) {
    this.recipesRepositoryProvider = recipesRepositoryProvider;
  }

  /**
   * No instance is kept here, so callers that want one shared view model must cache it themselves.
   */
  @Override
  public DiaryViewModel get() {
    return new DiaryViewModel(recipesRepositoryProvider.get());
  }

  public static DiaryViewModel_Factory create(Provider<RecipesRepository> recipesRepositoryProvider) {
    return new DiaryViewModel_Factory(recipesRepositoryProvider);
  }
}
