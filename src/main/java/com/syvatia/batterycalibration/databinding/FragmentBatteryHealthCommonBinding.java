package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_battery_health_common. The health points and the plan, log, ranking and health-check cards.
 */
public abstract class FragmentBatteryHealthCommonBinding extends android.databinding.ViewDataBinding {

    /**
     * Both variables are kept only in these fields. The layout gives no view a field of its own.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonViewModel mViewModel;
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.healthlog.clickevent.HealthLogCommonClickListener mClickListener;

    /**
     * Takes no view parameters, because no view in this layout is exposed as a field.
     */
    protected FragmentBatteryHealthCommonBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    /**
     * Abstract so the implementation can observe the view model and schedule a rebind. Passing
     * null clears it, and getViewModel then returns null.
     */
    public abstract void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonViewModel ViewModel);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Passing null leaves the cards' click handling with no listener to call.
     */
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.healthlog.clickevent.HealthLogCommonClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.healthlog.clickevent.HealthLogCommonClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentBatteryHealthCommonBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default DataBindingComponent, so its binding adapters apply.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBatteryHealthCommonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent and no attach, so the root is returned detached and its layout params are not
        // resolved.
        return android.databinding.DataBindingUtil.<FragmentBatteryHealthCommonBinding>inflate(inflater, R.layout.fragment_battery_health_common, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentBatteryHealthCommonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBatteryHealthCommonBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentBatteryHealthCommonBinding>inflate(inflater, R.layout.fragment_battery_health_common, root, attachToRoot, bindingComponent);
    }
    /**
     * Binds a view already inflated from this layout, using the default component.
     */
    public static FragmentBatteryHealthCommonBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentBatteryHealthCommonBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_battery_health_common.
        return (FragmentBatteryHealthCommonBinding)bind(bindingComponent, view, R.layout.fragment_battery_health_common);
    }
}
