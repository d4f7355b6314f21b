package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_games. The pull-to-refresh list with its network-error and no-data screens.
 */
public abstract class FragmentGamesBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final com.cooltechworks.views.shimmer.ShimmerRecyclerView gamesRecycler;
    @NonNull
    public final android.view.View networkErrorScreen;
    @NonNull
    public final android.view.View noDataErrorScreen;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    @Bindable
    protected com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.game.Game>> mGamesResource;

    /**
     * localFieldCount is how many observable fields the implementation registers. The views arrive
     * already located by mapBindings.
     */
    protected FragmentGamesBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.cooltechworks.views.shimmer.ShimmerRecyclerView gamesRecycler
        , android.view.View networkErrorScreen
        , android.view.View noDataErrorScreen
        , android.support.v4.widget.SwipeRefreshLayout swipeRefresh
        ) {
        super(bindingComponent, root, localFieldCount);
        this.gamesRecycler = gamesRecycler;
        this.networkErrorScreen = networkErrorScreen;
        this.noDataErrorScreen = noDataErrorScreen;
        this.swipeRefresh = swipeRefresh;
    }
    /**
     * This is abstract so the implementation can mark its dirty flag and schedule a rebind when
     * the resource changes.
     */
    public abstract void setGamesResource(@Nullable com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.game.Game>> GamesResource);
    @Nullable
    public com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.game.Game>> getGamesResource() {
        return mGamesResource;
    }

    @NonNull
    public static FragmentGamesBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGamesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent and attachToRoot false, the root gets no parent layout params until
        // the caller adds it.
        return android.databinding.DataBindingUtil.<FragmentGamesBinding>inflate(inflater, R.layout.fragment_games, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentGamesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGamesBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentGamesBinding>inflate(inflater, R.layout.fragment_games, root, attachToRoot, bindingComponent);
    }
    /**
     * Binds a view that is already inflated, instead of inflating a new one.
     */
    public static FragmentGamesBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGamesBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_games.
        return (FragmentGamesBinding)bind(bindingComponent, view, R.layout.fragment_games);
    }
}
