package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.dialog_start_game. Three game slots, each an icon and a title; a tap on a slot starts its game.
 */
public abstract class DialogStartGameBinding extends android.databinding.ViewDataBinding {

    /**
     * The icons are exposed for code to fill; no expression in this binding sets them.
     */
    @NonNull
    public final android.widget.ImageView game1Icon;
    @NonNull
    public final android.widget.ImageView game2Icon;
    @NonNull
    public final android.widget.ImageView game3Icon;
    /**
     * Set only through setViewModel, which also starts change tracking. Writing the field directly
     * would skip the rebind.
     */
    @Bindable
    protected com.syvatia.batterycalibration.calibration.CalibrationPlayGameDialogViewModel mViewModel;
    /**
     * Set only through setClickListener. It is read again on each tap.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartGameDialogClickListener mClickListener;

    protected DialogStartGameBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView game1Icon
        , android.widget.ImageView game2Icon
        , android.widget.ImageView game3Icon
        ) {
        // The icons arrive already cast by the subclass, from the slots it maps by id.
        super(bindingComponent, root, localFieldCount);
        this.game1Icon = game1Icon;
        this.game2Icon = game2Icon;
        this.game3Icon = game3Icon;
    }
    /**
     * Implementations must mark the view model dirty and request a rebind.
     */
    public abstract void setViewModel(@Nullable com.syvatia.batterycalibration.calibration.CalibrationPlayGameDialogViewModel ViewModel);
    /**
     * Returns the last view model set, or null before the first call.
     */
    @Nullable
    public com.syvatia.batterycalibration.calibration.CalibrationPlayGameDialogViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartGameDialogClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartGameDialogClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static DialogStartGameBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default binding component, as every overload without one does.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogStartGameBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent, the root's layout_ attributes are not applied and the view is not
        // attached.
        return android.databinding.DataBindingUtil.<DialogStartGameBinding>inflate(inflater, R.layout.dialog_start_game, null, false, bindingComponent);
    }
    @NonNull
    public static DialogStartGameBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the view is added to root. With false, root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DialogStartGameBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<DialogStartGameBinding>inflate(inflater, R.layout.dialog_start_game, root, attachToRoot, bindingComponent);
    }
    public static DialogStartGameBinding bind(@NonNull android.view.View view) {
        // Binds a view that is already inflated instead of inflating a new one.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DialogStartGameBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from dialog_start_game.
        return (DialogStartGameBinding)bind(bindingComponent, view, R.layout.dialog_start_game);
    }
}
