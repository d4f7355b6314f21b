/*
 * Supplies BatteryHealthViewModel instances to Dagger with a no-argument constructor call.
 */
package com.syvatia.batterycalibration.ui.main.batteryHealth;

import dagger.internal.Factory;

public final class BatteryHealthViewModel_Factory implements Factory<BatteryHealthViewModel> {
  /**
   * One shared factory is enough because it holds no dependencies; get still returns a new view
   * model each time.
   */
  private static final BatteryHealthViewModel_Factory INSTANCE = new BatteryHealthViewModel_Factory();

  @Override
  public BatteryHealthViewModel get() {
    return new BatteryHealthViewModel();
  }

  public static BatteryHealthViewModel_Factory create() {
    return INSTANCE;
  }
}
