/*
 * Dagger Factory that builds a new MatchmakingViewModelFactory on each get, reading the creators
 * map from its provider at that moment. create is a static shortcut for the constructor.
 */
package com.syvatia.batterycalibration.common.viewmodel;

import android.arch.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class MatchmakingViewModelFactory_Factory implements Factory<MatchmakingViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public MatchmakingViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public MatchmakingViewModelFactory get() {
    // The map is fetched inside get, not in the constructor, so it is only requested when an
    // instance is asked for.
    return new MatchmakingViewModelFactory(creatorsProvider.get());
  }

  public static MatchmakingViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new MatchmakingViewModelFactory_Factory(creatorsProvider);
  }
}
