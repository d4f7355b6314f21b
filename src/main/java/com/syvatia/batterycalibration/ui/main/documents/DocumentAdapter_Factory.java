/*
 * Dagger factory that builds a new DocumentAdapter on every get(), each time asking the provider
 * for the MainActivity to pass in.
 */
package com.syvatia.batterycalibration.ui.main.documents;

import com.syvatia.batterycalibration.ui.main.MainActivity;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentAdapter_Factory implements Factory<DocumentAdapter> {
  private final Provider<MainActivity> mainActivityProvider;

  public DocumentAdapter_Factory(Provider<MainActivity> mainActivityProvider) {
    this.mainActivityProvider = mainActivityProvider;
  }

  @Override
  public DocumentAdapter get() {
    return new DocumentAdapter(mainActivityProvider.get());
  }

  /**
   * Only wraps the provider; no MainActivity is requested until get() runs.
   */
  public static DocumentAdapter_Factory create(Provider<MainActivity> mainActivityProvider) {
    return new DocumentAdapter_Factory(mainActivityProvider);
  }
}
