/*
 * Exposes three views of the fragment_health_log layout (arrow, chart and recyclerViewLog), plus
 * two bindable variables: a click listener and a view model. It also offers static inflate and
 * bind entry points. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.fragment_health_log, and every bind overload ends in the inherited bind with the same
 * layout id. The overloads without a component pass DataBindingUtil.getDefaultComponent(). The
 * setters are abstract, so storing the variables and pushing them into views is left to
 * FragmentHealthLogBindingImpl.
 */
package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.db.chart.view.LineChartView;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogViewModel;
import com.syvatia.batterycalibration.ui.main.healthlog.clickevent.HealthLogClickListener;

public abstract class FragmentHealthLogBinding extends ViewDataBinding {
    @NonNull
    public final ImageView arrow;

    @NonNull
    public final LineChartView chart;

    @NonNull
    public final ShimmerRecyclerView recyclerViewLog;

    /**
     * Protected so the implementation's setter can write it directly; getClickListener returns
     * null until a listener has been set.
     */
    @Bindable
    protected HealthLogClickListener clickListener;

    @Bindable
    protected HealthLogViewModel viewModel;

    /**
     * Receives views the subclass has already located. _localFieldCount is the number of
     * observable slots the subclass registers, and FragmentHealthLogBindingImpl passes 0.
     */
    protected FragmentHealthLogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            ImageView arrow, LineChartView chart, ShimmerRecyclerView recyclerViewLog) {
        super(_bindingComponent, _root, _localFieldCount);
        this.arrow = arrow;
        this.chart = chart;
        this.recyclerViewLog = recyclerViewLog;
    }

    @Nullable
    public HealthLogClickListener getClickListener() {
        return clickListener;
    }

    @Nullable
    public HealthLogViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setClickListener(@Nullable HealthLogClickListener clickListener);

    public abstract void setViewModel(@Nullable HealthLogViewModel viewModel);

    @NonNull
    public static FragmentHealthLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHealthLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentHealthLogBinding>inflate(inflater, R.layout.fragment_health_log, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHealthLogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Passes a null parent and attachToRoot false, so the inflated root comes back unattached and
     * the caller must add it to a container itself.
     */
    @NonNull
    public static FragmentHealthLogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentHealthLogBinding>inflate(inflater, R.layout.fragment_health_log, null, false, bindingComponent);
    }

    /**
     * Expects the root view of an already-inflated fragment_health_log layout and wraps it in a
     * binding instead of inflating a new one.
     */
    public static FragmentHealthLogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentHealthLogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentHealthLogBinding) bind(bindingComponent, view, R.layout.fragment_health_log);
    }
}
