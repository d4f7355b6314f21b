/*
 * Exposes eleven views of the fragment_home layout as final fields, together with a
 * HomeScreenClickListener and a HomeViewModel as bindable variables. The inflate overloads resolve
 * through DataBindingUtil.inflate, and the bind overloads through the inherited bind, both with
 * R.layout.fragment_home. They substitute DataBindingUtil.getDefaultComponent() when no component
 * is given. The variable setters are abstract. FragmentHomeBindingImpl implements them and turns
 * view model values and clicks into view updates.
 */
package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.helpers.joker.JokerActionButton;
import com.syvatia.batterycalibration.ui.main.home.HomeViewModel;
import com.syvatia.batterycalibration.ui.main.home.clickEvent.HomeScreenClickListener;

public abstract class FragmentHomeBinding extends ViewDataBinding {
    @NonNull
    public final JokerActionButton buttonJoker;

    @NonNull
    public final CardView homeUpdateCard;

    @NonNull
    public final LinearLayoutCompat layoutHealth;

    @NonNull
    public final LinearLayoutCompat layoutRanking;

    @NonNull
    public final LinearLayoutCompat layoutVoltage;

    /**
     * FragmentHomeBindingImpl never writes to this text view, unlike percentage, which receives
     * the view model's battery percent string.
     */
    @NonNull
    public final AppCompatTextView level;

    /**
     * The root of the layout: FragmentHomeBindingImpl takes it from slot 0 of its bindings array.
     */
    @NonNull
    public final ViewFlipper loadingViewFlipper;

    @NonNull
    public final AppCompatTextView percentage;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Its visibility is the inverse of the view model's adFree flag, and a click on it reaches
     * removeAdsClicked on the click listener.
     */
    @NonNull
    public final LinearLayout removeAds;

    @NonNull
    public final Button startCalibrationButton;

    /**
     * Null until setClickListener is called; in the implementation, clicks made before then are
     * dropped.
     */
    @Bindable
    protected HomeScreenClickListener clickListener;

    /**
     * FragmentHomeBindingImpl registers this object as an observable, so change notifications from
     * it schedule a rebind.
     */
    @Bindable
    protected HomeViewModel viewModel;

    /**
     * _localFieldCount is 1 in FragmentHomeBindingImpl: the single observable slot it uses for
     * viewModel.
     */
    protected FragmentHomeBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
            JokerActionButton buttonJoker, CardView homeUpdateCard,
            LinearLayoutCompat layoutHealth, LinearLayoutCompat layoutRanking,
            LinearLayoutCompat layoutVoltage, AppCompatTextView level,
            ViewFlipper loadingViewFlipper, AppCompatTextView percentage, ProgressBar progressBar,
            LinearLayout removeAds, Button startCalibrationButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonJoker = buttonJoker;
        this.homeUpdateCard = homeUpdateCard;
        this.layoutHealth = layoutHealth;
        this.layoutRanking = layoutRanking;
        this.layoutVoltage = layoutVoltage;
        this.level = level;
        this.loadingViewFlipper = loadingViewFlipper;
        this.percentage = percentage;
        this.progressBar = progressBar;
        this.removeAds = removeAds;
        this.startCalibrationButton = startCalibrationButton;
    }

    @Nullable
    public HomeScreenClickListener getClickListener() {
        return clickListener;
    }

    @Nullable
    public HomeViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setClickListener(@Nullable HomeScreenClickListener clickListener);

    public abstract void setViewModel(@Nullable HomeViewModel viewModel);

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Passes a null parent and attachToRoot false, so the returned root is not attached to
        // anything and the caller must add it.
        return DataBindingUtil.<FragmentHomeBinding>inflate(inflater, R.layout.fragment_home, null, false, bindingComponent);
    }

    public static FragmentHomeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes the root of an already-inflated fragment_home layout and returns a binding for it
     * instead of inflating anew.
     */
    public static FragmentHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (FragmentHomeBinding) bind(bindingComponent, view, R.layout.fragment_home);
    }
}
