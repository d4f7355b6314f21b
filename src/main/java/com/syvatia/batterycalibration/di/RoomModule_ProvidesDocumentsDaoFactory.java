/*
 * Dagger factory for DocumentsDao. create() and the constructor only store the module and the
 * database provider, and the work happens in get(), which obtains the database and calls
 * proxyProvidesDocumentsDao.
 */
package com.syvatia.batterycalibration.di;

import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;
import com.syvatia.batterycalibration.data.local.DocumentsDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesDocumentsDaoFactory implements Factory<DocumentsDao> {
  private final RoomModule module;

  private final Provider<BatteryCalibrationDatabase> databaseProvider;

  public RoomModule_ProvidesDocumentsDaoFactory(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DocumentsDao get() {
    // Nothing is cached here: each call repeats the lookup, so getting a single DAO depends on how
    // the caller reuses the result.
    return proxyProvidesDocumentsDao(module, databaseProvider.get());
  }

  public static RoomModule_ProvidesDocumentsDaoFactory create(
      RoomModule module, Provider<BatteryCalibrationDatabase> databaseProvider) {
    return new RoomModule_ProvidesDocumentsDaoFactory(module, databaseProvider);
  }

  /**
   * Static form that works without a factory instance; a null result throws a
   * NullPointerException.
   */
  public static DocumentsDao proxyProvidesDocumentsDao(
      RoomModule instance, BatteryCalibrationDatabase database) {
    return Preconditions.checkNotNull(
        instance.provideDocumentsDao(database),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
