package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_start_calibration: the two time texts the
 * fragment fills, the view model and the click listener.
 */
public abstract class FragmentStartCalibrationBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.TextView fullTimeText;
    @NonNull
    public final android.widget.TextView quickTimeText;
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationViewModel mViewModel;
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartCalibrationScreenClickListener mClickListener;

    /**
     * Stores the two time texts found by id. The fragment fills them, since they carry no binding
     * expression.
     */
    protected FragmentStartCalibrationBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.TextView fullTimeText
        , android.widget.TextView quickTimeText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.fullTimeText = fullTimeText;
        this.quickTimeText = quickTimeText;
    }

    /**
     * The view model is observed, so its change notifications can rebind the lock visibility.
     */
    public abstract void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationViewModel ViewModel);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Null is accepted; taps on the calibration choices are then ignored.
     */
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartCalibrationScreenClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartCalibrationScreenClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentStartCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStartCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent and attachToRoot false.
        return android.databinding.DataBindingUtil.<FragmentStartCalibrationBinding>inflate(inflater, R.layout.fragment_start_calibration, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentStartCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentStartCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Passing root with attachToRoot true adds the inflated view to root.
        return android.databinding.DataBindingUtil.<FragmentStartCalibrationBinding>inflate(inflater, R.layout.fragment_start_calibration, root, attachToRoot, bindingComponent);
    }
    public static FragmentStartCalibrationBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentStartCalibrationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on the layout id being fragment_start_calibration.
        return (FragmentStartCalibrationBinding)bind(bindingComponent, view, R.layout.fragment_start_calibration);
    }
}
