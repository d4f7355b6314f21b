/*
 * Dagger members injector that sets ImprovementsFragment's viewModelFactory field from a provider.
 */
package com.syvatia.batterycalibration.ui.main.improvements;

import android.arch.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ImprovementsFragment_MembersInjector implements MembersInjector<ImprovementsFragment> {

	private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

	public ImprovementsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
		this.viewModelFactoryProvider = viewModelFactoryProvider;
	}

	public static MembersInjector<ImprovementsFragment> create(
			Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
		return new ImprovementsFragment_MembersInjector(viewModelFactoryProvider);
	}

	@Override
	public void injectMembers(ImprovementsFragment instance) {
		// Asks the provider for a factory on every injection; this must happen before
		// onCreateView, which reads the field to build the view model.
		injectViewModelFactory(instance, viewModelFactoryProvider.get());
	}

	public static void injectViewModelFactory(ImprovementsFragment instance,
											  ViewModelProvider.Factory viewModelFactory) {
		// Writes the package-private field directly, which is why the injector sits in the
		// fragment's package.
		instance.viewModelFactory = viewModelFactory;
	}
}
