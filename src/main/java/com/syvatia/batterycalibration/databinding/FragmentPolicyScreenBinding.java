package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_policy_screen; the layout has no variables and no
 * views by id.
 */
public abstract class FragmentPolicyScreenBinding extends android.databinding.ViewDataBinding {


    /**
     * No views are exposed, and both shown subclasses pass a localFieldCount of zero. The binding
     * only inflates or binds the layout.
     */
    protected FragmentPolicyScreenBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static FragmentPolicyScreenBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPolicyScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null parent with attachToRoot false gives a detached tree; the caller adds the root to
        // its container.
        return android.databinding.DataBindingUtil.<FragmentPolicyScreenBinding>inflate(inflater, R.layout.fragment_policy_screen, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentPolicyScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentPolicyScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentPolicyScreenBinding>inflate(inflater, R.layout.fragment_policy_screen, root, attachToRoot, bindingComponent);
    }
    public static FragmentPolicyScreenBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentPolicyScreenBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Both FragmentPolicyScreenBindingImpl and FragmentPolicyScreenBindingV21Impl extend this
        // type, so the cast holds for either layout variant.
        return (FragmentPolicyScreenBinding)bind(bindingComponent, view, R.layout.fragment_policy_screen);
    }
}
