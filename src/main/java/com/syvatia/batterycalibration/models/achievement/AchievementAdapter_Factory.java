/*
 * Builds a new AchievementAdapter on every get() from the Context its provider returns at that
 * moment; create is a static shortcut to the constructor.
 */
package com.syvatia.batterycalibration.models.achievement;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AchievementAdapter_Factory implements Factory<AchievementAdapter> {
  private final Provider<Context> contextProvider;

  public AchievementAdapter_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AchievementAdapter get() {
    // The provider is queried per call rather than cached, so each adapter gets a fresh lookup.
    return new AchievementAdapter(contextProvider.get());
  }

  public static AchievementAdapter_Factory create(Provider<Context> contextProvider) {
    return new AchievementAdapter_Factory(contextProvider);
  }
}
