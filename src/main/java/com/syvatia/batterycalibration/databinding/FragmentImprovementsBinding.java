/*
 * Exposes the views of the fragment_improvements layout: two error screens, a ShimmerRecyclerView
 * of positions and a SwipeRefreshLayout. It also holds one bindable Resource variable,
 * positionsResource. The inflate overloads pass R.layout.fragment_improvements to
 * DataBindingUtil.inflate, and the bind overloads pass it to the inherited bind. Both use the
 * default binding component when none is given. setPositionsResource is abstract, so how the
 * resource affects these views is decided by a subclass.
 */
package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.data.webservice.model.Resource;

public abstract class FragmentImprovementsBinding extends ViewDataBinding {
    /**
     * Typed only as View, so code using these fields gets View methods unless it casts to a more
     * specific type.
     */
    @NonNull
    public final View networkErrorScreen;

    @NonNull
    public final View noDataErrorScreen;

    @NonNull
    public final ShimmerRecyclerView positionsRecycler;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * Declared without a type argument, so any Resource can be stored; it stays null until
     * setPositionsResource is called.
     */
    @Bindable
    protected Resource positionsResource;

    protected FragmentImprovementsBinding(DataBindingComponent _bindingComponent, View _root,
            int _localFieldCount, View networkErrorScreen, View noDataErrorScreen,
            ShimmerRecyclerView positionsRecycler, SwipeRefreshLayout swipeRefresh) {
        super(_bindingComponent, _root, _localFieldCount);
        this.networkErrorScreen = networkErrorScreen;
        this.noDataErrorScreen = noDataErrorScreen;
        this.positionsRecycler = positionsRecycler;
        this.swipeRefresh = swipeRefresh;
    }

    @Nullable
    public Resource getPositionsResource() {
        return positionsResource;
    }

    public abstract void setPositionsResource(@Nullable Resource positionsResource);

    @NonNull
    public static FragmentImprovementsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentImprovementsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentImprovementsBinding>inflate(inflater, R.layout.fragment_improvements, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentImprovementsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentImprovementsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Passes a null parent and attachToRoot false, so the caller must attach the returned root
        // view itself.
        return DataBindingUtil.<FragmentImprovementsBinding>inflate(inflater, R.layout.fragment_improvements, null, false, bindingComponent);
    }

    public static FragmentImprovementsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * For a view already inflated from fragment_improvements: wraps it in a binding instead of
     * inflating a new one.
     */
    public static FragmentImprovementsBinding bind(@NonNull View view,
            @Nullable DataBindingComponent bindingComponent) {
        return (FragmentImprovementsBinding) bind(bindingComponent, view, R.layout.fragment_improvements);
    }
}
