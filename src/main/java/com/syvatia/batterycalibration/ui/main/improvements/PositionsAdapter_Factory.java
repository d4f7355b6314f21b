/*
 * Dagger factory that creates PositionsAdapter with an ImprovementsClickListener from a provider.
 */
package com.syvatia.batterycalibration.ui.main.improvements;

import com.syvatia.batterycalibration.ui.main.improvements.clickEvent.ImprovementsClickListener;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PositionsAdapter_Factory implements Factory<PositionsAdapter> {

	private final Provider<ImprovementsClickListener> improvementsClickListenerProvider;

	public PositionsAdapter_Factory(
			Provider<ImprovementsClickListener> improvementsClickListenerProvider) {
		this.improvementsClickListenerProvider = improvementsClickListenerProvider;
	}

	@Override
	public PositionsAdapter get() {
		// Each call creates a new adapter, taking the listener from the provider at that moment.
		return new PositionsAdapter(improvementsClickListenerProvider.get());
	}

	public static PositionsAdapter_Factory create(
			Provider<ImprovementsClickListener> improvementsClickListenerProvider) {
		// Static entry point that just wraps the given provider; nothing is fetched until get is
		// called.
		return new PositionsAdapter_Factory(improvementsClickListenerProvider);
	}
}
