/*
 * Dagger factory that builds ImprovementsViewModel from a provided PositionsRepository.
 */
package com.syvatia.batterycalibration.ui.main.improvements;

import com.syvatia.batterycalibration.data.PositionsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImprovementsViewModel_Factory implements Factory<ImprovementsViewModel> {

	private final Provider<PositionsRepository> positionsRepositoryProvider;

	public ImprovementsViewModel_Factory(Provider<PositionsRepository> positionsRepositoryProvider) {
		this.positionsRepositoryProvider = positionsRepositoryProvider;
	}

	@Override
	public ImprovementsViewModel get() {
		// Returns a new view model on each call and fetches the repository from its provider each
		// time, so sharing depends on that provider's scope.
		return new ImprovementsViewModel(positionsRepositoryProvider.get());
	}

	public static ImprovementsViewModel_Factory create(Provider<PositionsRepository> positionsRepositoryProvider) {
		return new ImprovementsViewModel_Factory(positionsRepositoryProvider);
	}
}
