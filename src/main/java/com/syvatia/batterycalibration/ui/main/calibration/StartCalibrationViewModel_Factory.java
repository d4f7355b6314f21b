/*
 * Builds a new StartCalibrationViewModel on every get call, while create always returns the one
 * shared factory held in a static field.
 */
package com.syvatia.batterycalibration.ui.main.calibration;

import dagger.internal.Factory;

public final class StartCalibrationViewModel_Factory implements Factory<StartCalibrationViewModel> {
  private static final StartCalibrationViewModel_Factory INSTANCE = new StartCalibrationViewModel_Factory();

  public static StartCalibrationViewModel_Factory create() {
    return INSTANCE;
  }

  @Override
  public StartCalibrationViewModel get() {
    return new StartCalibrationViewModel();
  }
}
