package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.activity_auth. A toolbar over the container the sign-in screens are shown in.
 */
public abstract class ActivityAuthBinding extends android.databinding.ViewDataBinding {

    /**
     * Non-null and final: set once from the inflated layout in the constructor.
     */
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;

    /**
     * localFieldCount is the number of observable objects this binding watches. The generated
     * subclass passes 0 because the layout has no variables.
     */
    protected ActivityAuthBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout container
        , android.support.v7.widget.Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.toolbar = toolbar;
    }

    @NonNull
    public static ActivityAuthBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // These overloads use the component from DataBindingUtil.getDefaultComponent(), which is
        // null unless one was set.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAuthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent and no attaching: the root's layout parameters are not resolved against a
        // container.
        return android.databinding.DataBindingUtil.<ActivityAuthBinding>inflate(inflater, R.layout.activity_auth, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityAuthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityAuthBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only with attachToRoot true is the root added to the given parent.
        return android.databinding.DataBindingUtil.<ActivityAuthBinding>inflate(inflater, R.layout.activity_auth, root, attachToRoot, bindingComponent);
    }
    public static ActivityAuthBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityAuthBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from activity_auth.
        return (ActivityAuthBinding)bind(bindingComponent, view, R.layout.activity_auth);
    }
}
