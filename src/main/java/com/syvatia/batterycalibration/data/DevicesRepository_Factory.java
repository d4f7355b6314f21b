/*
 * Dagger Factory that produces a new DevicesRepository on each get, passing the DAO and web
 * service taken from its providers at that time. The static create only wraps the constructor.
 * Separate instances hold separate 30-minute limiters.
 */
package com.syvatia.batterycalibration.data;

import com.syvatia.batterycalibration.data.local.DevicesDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DevicesRepository_Factory implements Factory<DevicesRepository> {
  private final Provider<DevicesDao> devicesDaoProvider;

  private final Provider<BatteryCalibrationService> serviceProvider;

  public DevicesRepository_Factory(
      Provider<DevicesDao> devicesDaoProvider,
      Provider<BatteryCalibrationService> serviceProvider) {
    this.devicesDaoProvider = devicesDaoProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DevicesRepository get() {
    // Nothing is cached here: two get calls return two repositories.
    return new DevicesRepository(devicesDaoProvider.get(), serviceProvider.get());
  }

  public static DevicesRepository_Factory create(
      Provider<DevicesDao> devicesDaoProvider,
      Provider<BatteryCalibrationService> serviceProvider) {
    return new DevicesRepository_Factory(devicesDaoProvider, serviceProvider);
  }
}
