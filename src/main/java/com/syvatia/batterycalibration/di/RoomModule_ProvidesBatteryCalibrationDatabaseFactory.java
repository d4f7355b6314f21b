/*
 * Dagger factory for the Room database. get() pulls the Application from its provider and hands
 * it, with the module, to proxyProvidesBatteryCalibrationDatabase, which calls the builder in
 * RoomModule. Nothing is cached here, so each get() builds a new database object, and any reuse of
 * one instance must come from the caller.
 */
package com.syvatia.batterycalibration.di;

import android.app.Application;

import com.syvatia.batterycalibration.data.local.BatteryCalibrationDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RoomModule_ProvidesBatteryCalibrationDatabaseFactory
    implements Factory<BatteryCalibrationDatabase> {
  private final RoomModule module;

  private final Provider<Application> applicationProvider;

  public RoomModule_ProvidesBatteryCalibrationDatabaseFactory(
      RoomModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BatteryCalibrationDatabase get() {
    return proxyProvidesBatteryCalibrationDatabase(module, applicationProvider.get());
  }

  public static RoomModule_ProvidesBatteryCalibrationDatabaseFactory create(
      RoomModule module, Provider<Application> applicationProvider) {
    return new RoomModule_ProvidesBatteryCalibrationDatabaseFactory(module, applicationProvider);
  }

  /**
   * A null database from the module becomes a NullPointerException with the message below.
   */
  public static BatteryCalibrationDatabase proxyProvidesBatteryCalibrationDatabase(
      RoomModule instance, Application application) {
    return Preconditions.checkNotNull(
        instance.provideBatteryCalibrationDatabase(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
