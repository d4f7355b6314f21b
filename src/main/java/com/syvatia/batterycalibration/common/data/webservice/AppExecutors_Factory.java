/*
 * Dagger factory returning a new AppExecutors on each get; create always returns its single static
 * instance.
 */
package com.syvatia.batterycalibration.common.data.webservice;

import dagger.internal.Factory;

public final class AppExecutors_Factory implements Factory<AppExecutors> {
  private static final AppExecutors_Factory INSTANCE = new AppExecutors_Factory();

  @Override
  public AppExecutors get() {
    return new AppExecutors();
  }

  public static AppExecutors_Factory create() {
    return INSTANCE;
  }
}
