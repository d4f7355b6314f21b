/*
 * Dagger factory for PositionsRepository. get() pulls a DAO and a service from the held providers
 * and constructs a new repository on each call. create() just wraps the two providers in a
 * factory.
 */
package com.syvatia.batterycalibration.data;

import com.syvatia.batterycalibration.data.local.PositionsDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PositionsRepository_Factory implements Factory<PositionsRepository> {
  private final Provider<PositionsDao> positionsDaoProvider;

  private final Provider<BatteryCalibrationService> serviceProvider;

  public PositionsRepository_Factory(
      Provider<PositionsDao> positionsDaoProvider,
      Provider<BatteryCalibrationService> serviceProvider) {
    this.positionsDaoProvider = positionsDaoProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PositionsRepository get() {
    // The providers are read on each call rather than when the factory is constructed.
    return new PositionsRepository(positionsDaoProvider.get(), serviceProvider.get());
  }

  public static PositionsRepository_Factory create(
      Provider<PositionsDao> positionsDaoProvider,
      Provider<BatteryCalibrationService> serviceProvider) {
    return new PositionsRepository_Factory(positionsDaoProvider, serviceProvider);
  }
}
