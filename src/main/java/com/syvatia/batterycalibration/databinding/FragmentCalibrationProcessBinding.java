package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_calibration_process. A progress indicator while calibration runs; no variables.
 */
public abstract class FragmentCalibrationProcessBinding extends android.databinding.ViewDataBinding {


    /**
     * localFieldCount is how many observable fields the subclass watches. The calibration-process
     * subclass passes 0 because this layout observes nothing.
     */
    protected FragmentCalibrationProcessBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static FragmentCalibrationProcessBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Falls back to the default DataBindingComponent held by DataBindingUtil. That component
        // may be null.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCalibrationProcessBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, so no parent's layout params apply. Use the root
        // overload when they matter.
        return android.databinding.DataBindingUtil.<FragmentCalibrationProcessBinding>inflate(inflater, R.layout.fragment_calibration_process, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentCalibrationProcessBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCalibrationProcessBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true the view is also added to root. The binding is still returned for
        // the layout's own root.
        return android.databinding.DataBindingUtil.<FragmentCalibrationProcessBinding>inflate(inflater, R.layout.fragment_calibration_process, root, attachToRoot, bindingComponent);
    }
    public static FragmentCalibrationProcessBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCalibrationProcessBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_calibration_process.
        return (FragmentCalibrationProcessBinding)bind(bindingComponent, view, R.layout.fragment_calibration_process);
    }
}
