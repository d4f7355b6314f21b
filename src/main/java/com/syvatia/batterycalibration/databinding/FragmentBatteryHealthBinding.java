package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_battery_health. The measurement pages, the text of the shown page and the start button.
 */
public abstract class FragmentBatteryHealthBinding extends android.databinding.ViewDataBinding {

    /**
     * Holds the measurement pages. It is final and assigned once in the constructor.
     */
    @NonNull
    public final android.support.v4.view.ViewPager batteryHealthViewpager;
    /**
     * Read by executeBindings in the subclass. Change both fields only through their setters, so
     * the dirty flags and the rebind follow.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthViewModel mViewModel;
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.batteryHealth.clickEvent.BatteryHealthClickListener mClickListener;

    protected FragmentBatteryHealthBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v4.view.ViewPager batteryHealthViewpager
        ) {
        super(bindingComponent, root, localFieldCount);
        this.batteryHealthViewpager = batteryHealthViewpager;
    }
    /**
     * Abstract so the implementation can observe the view model, mark the binding dirty and
     * schedule a rebind.
     */
    public abstract void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthViewModel ViewModel);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * The listener is only stored, not observed. A null value turns the start button into a no-op.
     */
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.batteryHealth.clickEvent.BatteryHealthClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.batteryHealth.clickEvent.BatteryHealthClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentBatteryHealthBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default DataBindingComponent, so its binding adapters apply.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBatteryHealthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent and no attach, so the returned root is not yet in any view hierarchy.
        return android.databinding.DataBindingUtil.<FragmentBatteryHealthBinding>inflate(inflater, R.layout.fragment_battery_health, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentBatteryHealthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentBatteryHealthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentBatteryHealthBinding>inflate(inflater, R.layout.fragment_battery_health, root, attachToRoot, bindingComponent);
    }
    /**
     * Binds a view already inflated from this layout, using the default component.
     */
    public static FragmentBatteryHealthBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentBatteryHealthBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_battery_health.
        return (FragmentBatteryHealthBinding)bind(bindingComponent, view, R.layout.fragment_battery_health);
    }
}
