/*
 * Declares the typed view handle for the settings layout: three CheckBox fields and two bindable
 * slots, a SettingsViewModel and a SettingsScreenClickListener. A subclass must implement the
 * setters for both slots, while the getters here only read the protected fields. Construction
 * hands the root and binding component to ViewDataBinding and captures the check boxes once. Every
 * static inflate or bind overload ends in DataBindingUtil or ViewDataBinding.bind with
 * R.layout.fragment_settings, with the default DataBindingComponent filled in when the caller
 * passes none.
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
import android.widget.CheckBox;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.ui.main.settings.SettingsViewModel;
import com.syvatia.batterycalibration.ui.main.settings.clickevent.SettingsScreenClickListener;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox cbPlannedCalibration;
    @NonNull
    public final CheckBox settingsCalibrationReminder;
    @NonNull
    public final CheckBox settingsFullyChargedAlert;
    /**
     * Both bindable fields start null and only subclass setters assign them, so getViewModel and
     * getClickListener return null until those setters run.
     */
    @Bindable
    protected SettingsViewModel mViewModel;
    @Bindable
    protected SettingsScreenClickListener mClickListener;

    /**
     * The check boxes arrive already looked up by the subclass; they are final and never
     * reassigned, and _localFieldCount goes straight to ViewDataBinding.
     */
    protected FragmentSettingsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , CheckBox cbPlannedCalibration, CheckBox settingsCalibrationReminder, CheckBox settingsFullyChargedAlert) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbPlannedCalibration = cbPlannedCalibration;
        this.settingsCalibrationReminder = settingsCalibrationReminder;
        this.settingsFullyChargedAlert = settingsFullyChargedAlert;
    }

    public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

    @Nullable
    public SettingsViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setClickListener(@Nullable SettingsScreenClickListener clickListener);

    @Nullable
    public SettingsScreenClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component; the four-argument overload does the actual inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With attachToRoot false, root only supplies layout params and the inflated view is not
        // added to it.
        return DataBindingUtil.<FragmentSettingsBinding>inflate(inflater, R.layout.fragment_settings, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // A null parent and attachToRoot false: the root view comes back detached, with no layout
        // params from a parent.
        return DataBindingUtil.<FragmentSettingsBinding>inflate(inflater, R.layout.fragment_settings, null, false, component);
    }

    public static FragmentSettingsBinding bind(@NonNull View view) {
        // Same as the two-argument form but with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps a view already inflated from fragment_settings; the cast assumes that layout, so a
        // view from any other layout is not valid input.
        return (FragmentSettingsBinding) bind(component, view, R.layout.fragment_settings);
    }
}
