/*
 * Dagger factory for ToplistRepository. Each get() builds a new repository from the current DAO
 * and service providers. It adds no caching, so repeated calls yield distinct instances that do
 * not share a rate limiter.
 */
package com.syvatia.batterycalibration.data;

import com.syvatia.batterycalibration.data.local.ToplistDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ToplistRepository_Factory implements Factory<ToplistRepository> {
  private final Provider<ToplistDao> toplistDaoProvider;

  private final Provider<BatteryCalibrationService> serviceProvider;

  public ToplistRepository_Factory(
      Provider<ToplistDao> toplistDaoProvider, Provider<BatteryCalibrationService> serviceProvider) {
    this.toplistDaoProvider = toplistDaoProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ToplistRepository get() {
    // The providers are consulted here on each call, not at construction.
    return new ToplistRepository(toplistDaoProvider.get(), serviceProvider.get());
  }

  /**
   * Static entry point that wraps the providers without calling them.
   */
  public static ToplistRepository_Factory create(
      Provider<ToplistDao> toplistDaoProvider, Provider<BatteryCalibrationService> serviceProvider) {
    return new ToplistRepository_Factory(toplistDaoProvider, serviceProvider);
  }
}
