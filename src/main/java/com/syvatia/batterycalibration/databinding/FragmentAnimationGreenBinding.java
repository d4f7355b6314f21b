package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_animation_green. The green loading animation.
 */
public abstract class FragmentAnimationGreenBinding extends android.databinding.ViewDataBinding {

    /**
     * Public so the fragment can reach the animation view directly. It is assigned once in the
     * constructor.
     */
    @NonNull
    public final com.github.glomadrian.grav.GravView calibrationGravGreen;

    protected FragmentAnimationGreenBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.github.glomadrian.grav.GravView calibrationGravGreen
        ) {
        // The subclass passes 0 here, since the layout has nothing to observe.
        super(bindingComponent, root, localFieldCount);
        this.calibrationGravGreen = calibrationGravGreen;
    }

    @NonNull
    public static FragmentAnimationGreenBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAnimationGreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout parameters from the XML are not used and the
        // view comes back unattached.
        return android.databinding.DataBindingUtil.<FragmentAnimationGreenBinding>inflate(inflater, R.layout.fragment_animation_green, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentAnimationGreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAnimationGreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a parent, the root's layout parameters apply, and attachToRoot decides whether the
        // view is added too.
        return android.databinding.DataBindingUtil.<FragmentAnimationGreenBinding>inflate(inflater, R.layout.fragment_animation_green, root, attachToRoot, bindingComponent);
    }
    public static FragmentAnimationGreenBinding bind(@NonNull android.view.View view) {
        // Binds a view that was already inflated, with the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAnimationGreenBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_animation_green.
        return (FragmentAnimationGreenBinding)bind(bindingComponent, view, R.layout.fragment_animation_green);
    }
}
