package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_permissions: the three permission icons, the
 * view model and the click listener.
 */
public abstract class FragmentPermissionsBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.support.v7.widget.AppCompatImageView ivGps;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView ivGsm;
    @NonNull
    public final android.support.v7.widget.AppCompatImageView ivUsage;
    /**
     * executeBindings reads this field. Change it only through setViewModel so that the observer
     * registration and the dirty flag follow.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.permissions.PermissionViewModel mViewModel;
    /**
     * The click callback reads this field when the button is clicked. A new listener therefore
     * applies at the next click, with no view update.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.permissions.clickevent.PermissionScreenClickListener mClickListener;

    /**
     * The icon views are final and come from the subclass in slot order 1, 2, 3. localFieldCount
     * is 1 there, for the observed view model.
     */
    protected FragmentPermissionsBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.v7.widget.AppCompatImageView ivGps
        , android.support.v7.widget.AppCompatImageView ivGsm
        , android.support.v7.widget.AppCompatImageView ivUsage
        ) {
        super(bindingComponent, root, localFieldCount);
        this.ivGps = ivGps;
        this.ivGsm = ivGsm;
        this.ivUsage = ivUsage;
    }

    /**
     * The implementation must store the model, mark it dirty and request a rebind. Writing
     * mViewModel directly leaves the icons stale and the new model unobserved.
     */
    public abstract void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.permissions.PermissionViewModel ViewModel);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.permissions.PermissionViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.permissions.clickevent.PermissionScreenClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.permissions.clickevent.PermissionScreenClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentPermissionsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPermissionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false gives a detached tree; the caller adds the root to
        // its container.
        return android.databinding.DataBindingUtil.<FragmentPermissionsBinding>inflate(inflater, R.layout.fragment_permissions, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentPermissionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPermissionsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentPermissionsBinding>inflate(inflater, R.layout.fragment_permissions, root, attachToRoot, bindingComponent);
    }
    public static FragmentPermissionsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPermissionsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must already be inflated from fragment_permissions, or the cast to this type
        // does not hold.
        return (FragmentPermissionsBinding)bind(bindingComponent, view, R.layout.fragment_permissions);
    }
}
