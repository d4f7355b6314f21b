/*
 * Dagger factory for the dependency-free GameWhileCalibrationViewModel: one shared factory
 * instance serves every create call, while each get builds a new view model.
 */
package com.syvatia.batterycalibration.ui.main.calibration;

import dagger.internal.Factory;

public final class GameWhileCalibrationViewModel_Factory
    implements Factory<GameWhileCalibrationViewModel> {
  private static final GameWhileCalibrationViewModel_Factory INSTANCE = new GameWhileCalibrationViewModel_Factory();

  @Override
  public GameWhileCalibrationViewModel get() {
    return new GameWhileCalibrationViewModel();
  }

  public static GameWhileCalibrationViewModel_Factory create() {
    return INSTANCE;
  }
}
