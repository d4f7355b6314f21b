/*
 * Fills the fragment's package-visible viewModelFactory field. injectMembers takes a factory from
 * the provider on each call and passes it to the static injectViewModelFactory. That direct field
 * write works only because the field is not private and this class shares the fragment's package.
 */
package com.syvatia.batterycalibration.ui.main.aboutUs;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AboutUsFragment_MembersInjector implements MembersInjector<AboutUsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public AboutUsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AboutUsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AboutUsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AboutUsFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // A direct field assignment with no null check; whatever factory is passed is used later by
  // onCreateView.
  public static void injectViewModelFactory(AboutUsFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
