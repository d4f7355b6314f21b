/*
 * Dagger members injector that sets DocumentsFragment.viewModelFactory. injectMembers pulls one
 * factory from the provider per call and passes it to the static injectViewModelFactory. That
 * method writes the package-private field directly. The fragment needs this to have run before
 * onCreateView builds its view model.
 */
package com.syvatia.batterycalibration.ui.main.documents;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DocumentsFragment_MembersInjector
    implements MembersInjector<DocumentsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public DocumentsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DocumentsFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new DocumentsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DocumentsFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(DocumentsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
