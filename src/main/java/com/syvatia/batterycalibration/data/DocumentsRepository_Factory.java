/*
 * Dagger Factory that makes a new DocumentsRepository on each get call from the DAO and service
 * providers, each repository carrying its own 30-minute limiter. create is a static form of the
 * constructor.
 */
package com.syvatia.batterycalibration.data;

import com.syvatia.batterycalibration.data.local.DocumentsDao;
import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentsRepository_Factory implements Factory<DocumentsRepository> {
  private final Provider<DocumentsDao> documentsDaoProvider;

  private final Provider<BatteryCalibrationService> serviceProvider;

  public DocumentsRepository_Factory(
      Provider<DocumentsDao> documentsDaoProvider,
      Provider<BatteryCalibrationService> serviceProvider) {
    this.documentsDaoProvider = documentsDaoProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public DocumentsRepository get() {
    // The providers are queried on every get, so each repository receives whatever instances they
    // hand out at that moment.
    return new DocumentsRepository(documentsDaoProvider.get(), serviceProvider.get());
  }

  public static DocumentsRepository_Factory create(
      Provider<DocumentsDao> documentsDaoProvider,
      Provider<BatteryCalibrationService> serviceProvider) {
    return new DocumentsRepository_Factory(documentsDaoProvider, serviceProvider);
  }
}
