package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_registration: the four text fields, the
 * hidden Facebook login button and the click listener variable.
 */
public abstract class FragmentRegistrationBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.support.design.widget.TextInputEditText editTextPassword;
    @NonNull
    public final android.support.design.widget.TextInputEditText editTextPasswordConfirmation;
    @NonNull
    public final com.facebook.login.widget.LoginButton registrationScreenFbLogin;
    @NonNull
    public final android.support.design.widget.TextInputEditText textViewEmail;
    @NonNull
    public final android.support.design.widget.TextInputEditText textViewUser;
    @Bindable
    protected com.syvatia.batterycalibration.ui.auth.registration.clickevent.RegistrationScreenClickListener mClickListener;

    /**
     * Stores the five views that have ids, in this parameter order; localFieldCount is the number
     * of observed objects the base class tracks.
     */
    protected FragmentRegistrationBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.design.widget.TextInputEditText editTextPassword
        , android.support.design.widget.TextInputEditText editTextPasswordConfirmation
        , com.facebook.login.widget.LoginButton registrationScreenFbLogin
        , android.support.design.widget.TextInputEditText textViewEmail
        , android.support.design.widget.TextInputEditText textViewUser
        ) {
        super(bindingComponent, root, localFieldCount);
        this.editTextPassword = editTextPassword;
        this.editTextPasswordConfirmation = editTextPasswordConfirmation;
        this.registrationScreenFbLogin = registrationScreenFbLogin;
        this.textViewEmail = textViewEmail;
        this.textViewUser = textViewUser;
    }

    /**
     * Null is accepted; clicks then reach no listener. A new listener takes effect at the next
     * click without a rebind.
     */
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.auth.registration.clickevent.RegistrationScreenClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.auth.registration.clickevent.RegistrationScreenClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentRegistrationBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegistrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the root is detached and gets no
        // layout params from a parent.
        return android.databinding.DataBindingUtil.<FragmentRegistrationBinding>inflate(inflater, R.layout.fragment_registration, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentRegistrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; pass one explicitly to the four-argument overload
        // to override it.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRegistrationBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentRegistrationBinding>inflate(inflater, R.layout.fragment_registration, root, attachToRoot, bindingComponent);
    }
    public static FragmentRegistrationBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRegistrationBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on the layout id being fragment_registration; binding a view from
        // another layout does not produce this type.
        return (FragmentRegistrationBinding)bind(bindingComponent, view, R.layout.fragment_registration);
    }
}
