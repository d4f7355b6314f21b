package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_start_measuring; the layout has no variables. Views by
 * id: startMeasuringButton.
 */
public abstract class FragmentStartMeasuringBinding extends android.databinding.ViewDataBinding {

    /**
     * Never null: it is filled from binding slot 1, which the Impl maps from the
     * start_measuring_button id.
     */
    @NonNull
    public final android.support.v7.widget.AppCompatButton startMeasuringButton;

    /**
     * localFieldCount is the number of observable fields this binding watches; the start-measuring
     * Impl passes 0.
     */
    protected FragmentStartMeasuringBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatButton startMeasuringButton) {
        super(bindingComponent, root, localFieldCount);
        this.startMeasuringButton = startMeasuringButton;
    }

    @NonNull
    public static FragmentStartMeasuringBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStartMeasuringBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the view is not attached and keeps no layout params from a container
        // until the caller adds it.
        return android.databinding.DataBindingUtil.<FragmentStartMeasuringBinding>inflate(inflater, R.layout.fragment_start_measuring, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentStartMeasuringBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStartMeasuringBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentStartMeasuringBinding>inflate(inflater, R.layout.fragment_start_measuring, root, attachToRoot, bindingComponent);
    }
    public static FragmentStartMeasuringBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentStartMeasuringBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root inflated from fragment_start_measuring, because the binding is
        // looked up by that layout id.
        return (FragmentStartMeasuringBinding)bind(bindingComponent, view, R.layout.fragment_start_measuring);
    }
}
