/*
 * Dagger factory that builds a fresh CalibrationPlayGameDialogViewModel on every get through its
 * no-argument constructor, while create hands out one shared, stateless factory instance.
 */
package com.syvatia.batterycalibration.calibration;

import dagger.internal.Factory;

public final class CalibrationPlayGameDialogViewModel_Factory implements Factory<CalibrationPlayGameDialogViewModel> {
  private static final CalibrationPlayGameDialogViewModel_Factory INSTANCE = new CalibrationPlayGameDialogViewModel_Factory();

  @Override
  public CalibrationPlayGameDialogViewModel get() {
    return new CalibrationPlayGameDialogViewModel();
  }

  public static CalibrationPlayGameDialogViewModel_Factory create() {
    return INSTANCE;
  }
}
