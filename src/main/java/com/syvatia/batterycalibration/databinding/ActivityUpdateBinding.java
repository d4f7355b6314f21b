package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.activity_update. The update notice; no variables.
 */
public abstract class ActivityUpdateBinding extends android.databinding.ViewDataBinding {


    /**
     * No views are kept here. The layout's only view is its root.
     */
    protected ActivityUpdateBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Uses the default binding component, as every overload without one does.
     */
    @NonNull
    public static ActivityUpdateBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUpdateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent, the root's layout_ attributes are not applied and the view is not
        // attached.
        return android.databinding.DataBindingUtil.<ActivityUpdateBinding>inflate(inflater, R.layout.activity_update, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityUpdateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the view is added to root. With false, root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityUpdateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ActivityUpdateBinding>inflate(inflater, R.layout.activity_update, root, attachToRoot, bindingComponent);
    }
    /**
     * Binds a view that is already inflated instead of inflating a new one.
     */
    public static ActivityUpdateBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityUpdateBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from activity_update.
        return (ActivityUpdateBinding)bind(bindingComponent, view, R.layout.activity_update);
    }
}
