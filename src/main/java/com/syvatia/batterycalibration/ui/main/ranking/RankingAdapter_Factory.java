/*
 * Dagger factory that builds a new RankingAdapter on every get call, taking the click listener
 * from its provider at that moment. create is a static shorthand for the constructor.
 */
package com.syvatia.batterycalibration.ui.main.ranking;

import com.syvatia.batterycalibration.ui.main.ranking.clickEvent.RankingItemClickListener;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RankingAdapter_Factory implements Factory<RankingAdapter> {

    private final Provider<RankingItemClickListener> clickListenerProvider;


    public RankingAdapter_Factory(Provider<RankingItemClickListener> clickListenerProvider) {
        this.clickListenerProvider = clickListenerProvider;
    }

    public static RankingAdapter_Factory create(Provider<RankingItemClickListener> clickListenerProvider) {
        return new RankingAdapter_Factory(clickListenerProvider);
    }

    @Override
    public RankingAdapter get() {
        return new RankingAdapter(clickListenerProvider.get());
    }
}
