/*
 * Dagger factory that builds a new RankingViewModel on every get call, taking the repository from
 * its provider at that moment. create is a static shorthand for the constructor.
 */
package com.syvatia.batterycalibration.ui.main.ranking;

import com.syvatia.batterycalibration.data.ToplistRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RankingViewModel_Factory implements Factory<RankingViewModel> {

    private final Provider<ToplistRepository> toplistRepositoryProvider;


    public RankingViewModel_Factory(Provider<ToplistRepository> toplistRepositoryProvider) {
        this.toplistRepositoryProvider = toplistRepositoryProvider;
    }

    public static RankingViewModel_Factory create(Provider<ToplistRepository> toplistRepositoryProvider) {
        return new RankingViewModel_Factory(toplistRepositoryProvider);
    }

    @Override
    public RankingViewModel get() {
        return new RankingViewModel(toplistRepositoryProvider.get());
    }
}
