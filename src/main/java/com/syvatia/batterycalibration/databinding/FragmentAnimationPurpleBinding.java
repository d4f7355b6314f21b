package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_animation_purple. The purple loading animation.
 */
public abstract class FragmentAnimationPurpleBinding extends android.databinding.ViewDataBinding {

    /**
     * The animation view from the layout. It is final and set once in the constructor, so callers
     * can stop it without a null check.
     */
    @NonNull
    public final com.github.glomadrian.grav.GravView calibrationGravPurple;

    /**
     * The subclass passes the view already cast from its mapped bindings array. localFieldCount is
     * the number of observable slots it watches.
     */
    protected FragmentAnimationPurpleBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.github.glomadrian.grav.GravView calibrationGravPurple
        ) {
        super(bindingComponent, root, localFieldCount);
        this.calibrationGravPurple = calibrationGravPurple;
    }

    @NonNull
    public static FragmentAnimationPurpleBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default DataBindingComponent set for the app, so any custom binding adapters
        // registered there apply here too.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAnimationPurpleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching. The root's layout params are therefore
        // not resolved against any container.
        return android.databinding.DataBindingUtil.<FragmentAnimationPurpleBinding>inflate(inflater, R.layout.fragment_animation_purple, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentAnimationPurpleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAnimationPurpleBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentAnimationPurpleBinding>inflate(inflater, R.layout.fragment_animation_purple, root, attachToRoot, bindingComponent);
    }
    /**
     * Binds an already inflated view through the default component.
     */
    public static FragmentAnimationPurpleBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAnimationPurpleBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_animation_purple.
        return (FragmentAnimationPurpleBinding)bind(bindingComponent, view, R.layout.fragment_animation_purple);
    }
}
