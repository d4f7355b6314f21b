package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_calibration. The scrolling list the calibration rows are added to, and the end part with the plan calendar.
 */
public abstract class FragmentCalibrationBinding extends android.databinding.ViewDataBinding {

    /**
     * Typed as a plain View, so a caller that needs the calendar widget's own methods must cast
     * it.
     */
    @NonNull
    public final android.view.View calendar;
    /**
     * All four views are final and set once in the constructor. The implementation fills them from
     * fixed slots of the mapped bindings array.
     */
    @NonNull
    public final android.widget.LinearLayout calibrationEndRoot;
    @NonNull
    public final android.widget.LinearLayout calibrationFragmentRoot;
    /**
     * In the implementation this scroll view is the layout root, taken from slot 0.
     */
    @NonNull
    public final android.support.v4.widget.NestedScrollView calibrationFragmentScrollView;
    /**
     * The only variable. Set it through setClickListener so the change is flagged and a rebind is
     * requested.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.calibration.clickEvent.CalibrationClickListener mClickListener;

    /**
     * The parameter order must match the casts the implementation passes from its bindings array.
     */
    protected FragmentCalibrationBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.view.View calendar
        , android.widget.LinearLayout calibrationEndRoot
        , android.widget.LinearLayout calibrationFragmentRoot
        , android.support.v4.widget.NestedScrollView calibrationFragmentScrollView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.calendar = calendar;
        this.calibrationEndRoot = calibrationEndRoot;
        this.calibrationFragmentRoot = calibrationFragmentRoot;
        this.calibrationFragmentScrollView = calibrationFragmentScrollView;
    }
    /**
     * A null listener makes the end button a no-op.
     */
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.calibration.clickEvent.CalibrationClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.calibration.clickEvent.CalibrationClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default DataBindingComponent, so its binding adapters apply.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching.
        return android.databinding.DataBindingUtil.<FragmentCalibrationBinding>inflate(inflater, R.layout.fragment_calibration, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentCalibrationBinding>inflate(inflater, R.layout.fragment_calibration, root, attachToRoot, bindingComponent);
    }
    /**
     * Binds a view already inflated from this layout, using the default component.
     */
    public static FragmentCalibrationBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentCalibrationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_calibration.
        return (FragmentCalibrationBinding)bind(bindingComponent, view, R.layout.fragment_calibration);
    }
}
