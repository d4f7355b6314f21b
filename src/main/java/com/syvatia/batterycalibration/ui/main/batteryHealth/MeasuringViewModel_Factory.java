/*
 * Supplies MeasuringViewModel instances to Dagger with a no-argument constructor call.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth;

import dagger.internal.Factory;

public final class MeasuringViewModel_Factory implements Factory<MeasuringViewModel> {
  /**
   * One shared instance suffices because the factory holds no dependencies; get still returns a
   * new view model per call.
   */
  private static final MeasuringViewModel_Factory INSTANCE = new MeasuringViewModel_Factory();

  @Override
  public MeasuringViewModel get() {
    return new MeasuringViewModel();
  }

  public static MeasuringViewModel_Factory create() {
    return INSTANCE;
  }
}
