/*
 * Dagger factory that creates a new DocumentsViewModel on each get(), taking DocumentsRepository
 * from its provider at that moment. create only stores the provider, so nothing is resolved until
 * get() runs.
 */
package com.syvatia.batterycalibration.ui.main.documents;

import com.syvatia.batterycalibration.data.DocumentsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentsViewModel_Factory implements Factory<DocumentsViewModel> {
  private final Provider<DocumentsRepository> documentsRepositoryProvider;

  public DocumentsViewModel_Factory(Provider<DocumentsRepository> documentsRepositoryProvider) {
    this.documentsRepositoryProvider = documentsRepositoryProvider;
  }

  @Override
  public DocumentsViewModel get() {
    return new DocumentsViewModel(documentsRepositoryProvider.get());
  }

  public static DocumentsViewModel_Factory create(
      Provider<DocumentsRepository> documentsRepositoryProvider) {
    return new DocumentsViewModel_Factory(documentsRepositoryProvider);
  }
}
