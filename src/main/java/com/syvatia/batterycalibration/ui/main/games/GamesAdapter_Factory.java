/*
 * Dagger factory for GamesAdapter. Having no dependencies, it is shared as one static instance,
 * yet each get() still builds a new adapter.
 */
package com.syvatia.batterycalibration.ui.main.games;

import dagger.internal.Factory;

public final class GamesAdapter_Factory implements Factory<GamesAdapter> {
  private static final GamesAdapter_Factory INSTANCE = new GamesAdapter_Factory();

  @Override
  public GamesAdapter get() {
    return new GamesAdapter();
  }

  public static GamesAdapter_Factory create() {
    return INSTANCE;
  }
}
