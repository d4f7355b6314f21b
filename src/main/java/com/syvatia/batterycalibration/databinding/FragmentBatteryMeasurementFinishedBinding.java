/*
 * Declares the binding surface for the measurement-finished layout. It exposes
 * measureFinalHealthPoints, the one view reachable from outside, and holds a nullable click
 * listener and view model that subclasses set. Static inflate and bind factories let callers
 * create it. Every factory ends in DataBindingUtil with fragment_battery_measurement_finished, and
 * overloads without a component fill in DataBindingUtil's default component.
 */
package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryMeasurementFinishedViewModel;
import com.syvatia.batterycalibration.ui.main.batteryHealth.clickEvent.BatteryMeasurementFinishedClickListener;

public abstract class FragmentBatteryMeasurementFinishedBinding extends ViewDataBinding {

    /**
     * The subclass constructor passes this view in from binding slot 1.
     */
    @NonNull
    public final AppCompatTextView measureFinalHealthPoints;
    @Bindable
    protected BatteryMeasurementFinishedClickListener mClickListener;
    @Bindable
    protected BatteryMeasurementFinishedViewModel mViewModel;

    protected FragmentBatteryMeasurementFinishedBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , AppCompatTextView measureFinalHealthPoints) {
        // _localFieldCount tells the base class how many observable fields it tracks; the
        // implementation passes 1.
        super(_bindingComponent, _root, _localFieldCount);
        this.measureFinalHealthPoints = measureFinalHealthPoints;
    }

    public abstract void setClickListener(@Nullable BatteryMeasurementFinishedClickListener ClickListener);

    @Nullable
    public BatteryMeasurementFinishedClickListener getClickListener() {
        return mClickListener;
    }

    public abstract void setViewModel(@Nullable BatteryMeasurementFinishedViewModel ViewModel);

    @Nullable
    public BatteryMeasurementFinishedViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FragmentBatteryMeasurementFinishedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBatteryMeasurementFinishedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // root supplies layout parameters for the inflated view, and with attachToRoot true the
        // view is also added to it.
        return DataBindingUtil.<FragmentBatteryMeasurementFinishedBinding>inflate(inflater, R.layout.fragment_battery_measurement_finished, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentBatteryMeasurementFinishedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBatteryMeasurementFinishedBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // The view is inflated with no parent and is not attached, so any parent layout parameters
        // are not applied.
        return DataBindingUtil.<FragmentBatteryMeasurementFinishedBinding>inflate(inflater, R.layout.fragment_battery_measurement_finished, null, false, component);
    }
    public static FragmentBatteryMeasurementFinishedBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentBatteryMeasurementFinishedBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // This wraps a view already inflated from this layout. The cast holds only when the view
        // came from fragment_battery_measurement_finished.
        return (FragmentBatteryMeasurementFinishedBinding)bind(component, view, R.layout.fragment_battery_measurement_finished);
    }
}
