/*
 * Dagger factory for the Retrofit-backed BatteryCalibrationService. It holds a provider for the
 * OkHttpClient rather than a client, so the client is requested only when get() runs, and is then
 * passed with the module to proxyProvideRestService.
 */
package com.syvatia.batterycalibration.di;

import com.syvatia.batterycalibration.data.remote.BatteryCalibrationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideRestServiceFactory
    implements Factory<BatteryCalibrationService> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideRestServiceFactory(
      AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public BatteryCalibrationService get() {
    // The client is fetched before the service is built, so each get() also triggers the client
    // provider.
    return proxyProvideRestService(module, okHttpClientProvider.get());
  }

  public static AppModule_ProvideRestServiceFactory create(
      AppModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideRestServiceFactory(module, okHttpClientProvider);
  }

  public static BatteryCalibrationService proxyProvideRestService(
      AppModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNull(
        instance.provideRestService(okHttpClient),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
