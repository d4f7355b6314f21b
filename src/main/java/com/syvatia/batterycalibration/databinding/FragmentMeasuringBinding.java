package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_measuring; the layout has no variables. Views by
 * id: measuringProgress, measuringPercentage, measuringExpectedTime.
 */
public abstract class FragmentMeasuringBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ProgressBar measuringProgress;
    @NonNull
    public final android.widget.TextView measuringPercentage;
    @NonNull
    public final android.widget.TextView measuringExpectedTime;

    /**
     * The view fields are final and set only here, so a binding holds the views of one inflated
     * root for its whole life; the measuring subclass passes a localFieldCount of zero because
     * nothing is observed.
     */
    protected FragmentMeasuringBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ProgressBar measuringProgress, android.widget.TextView measuringPercentage, android.widget.TextView measuringExpectedTime) {
        super(bindingComponent, root, localFieldCount);
        this.measuringProgress = measuringProgress;
        this.measuringPercentage = measuringPercentage;
        this.measuringExpectedTime = measuringExpectedTime;
    }

    @NonNull
    public static FragmentMeasuringBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMeasuringBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false gives a detached tree, so the root gets no parent
        // layout params until the caller adds it to a container.
        return android.databinding.DataBindingUtil.<FragmentMeasuringBinding>inflate(inflater, R.layout.fragment_measuring, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentMeasuringBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMeasuringBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentMeasuringBinding>inflate(inflater, R.layout.fragment_measuring, root, attachToRoot, bindingComponent);
    }
    public static FragmentMeasuringBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentMeasuringBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must already be inflated from fragment_measuring, or the cast to this type does
        // not hold.
        return (FragmentMeasuringBinding)bind(bindingComponent, view, R.layout.fragment_measuring);
    }
}
