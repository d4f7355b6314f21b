package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_game_while_calibration. The calibration status bar over the game's web view.
 */
public abstract class FragmentGameWhileCalibrationBinding extends android.databinding.ViewDataBinding {

    /**
     * The only view exposed as a field; anything else in the layout is reached through its
     * variables.
     */
    @NonNull
    public final android.webkit.WebView gameWebView;
    /**
     * Both variables are null until set, and the getters return them as stored.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationViewModel mViewModel;
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.calibration.clickEvent.GameWhileCalibrationScreenClickListener mClickListener;

    /**
     * The web view comes from the subclass's bindings array. localFieldCount is whatever that
     * subclass passes.
     */
    protected FragmentGameWhileCalibrationBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.webkit.WebView gameWebView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.gameWebView = gameWebView;
    }
    /**
     * Null is accepted. getViewModel returns the last value set.
     */
    public abstract void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationViewModel ViewModel);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Null is accepted. getClickListener returns the last value set.
     */
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.calibration.clickEvent.GameWhileCalibrationScreenClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.calibration.clickEvent.GameWhileCalibrationScreenClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentGameWhileCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGameWhileCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, so layout params from a container are not applied.
        return android.databinding.DataBindingUtil.<FragmentGameWhileCalibrationBinding>inflate(inflater, R.layout.fragment_game_while_calibration, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentGameWhileCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGameWhileCalibrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true the view is also added to root before the binding is returned.
        return android.databinding.DataBindingUtil.<FragmentGameWhileCalibrationBinding>inflate(inflater, R.layout.fragment_game_while_calibration, root, attachToRoot, bindingComponent);
    }
    public static FragmentGameWhileCalibrationBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGameWhileCalibrationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_game_while_calibration.
        return (FragmentGameWhileCalibrationBinding)bind(bindingComponent, view, R.layout.fragment_game_while_calibration);
    }
}
