package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_login: the two text fields and the hidden
 * Facebook login button the fragment drives, and the click listener variable.
 */
public abstract class FragmentLoginBinding extends android.databinding.ViewDataBinding {

    /**
     * All three views are final and are set once by the constructor. The fragment reads and drives
     * them directly.
     */
    @NonNull
    public final android.support.design.widget.TextInputEditText editTextPassword;
    @NonNull
    public final com.facebook.login.widget.LoginButton loginScreenFbLogin;
    @NonNull
    public final android.support.design.widget.TextInputEditText textViewEmail;
    /**
     * This is only written through setClickListener, so the implementation's dirty flag and
     * notification stay in step.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.auth.login.clickevent.LoginScreenClickListener mClickListener;

    /**
     * The implementation must pass the views in this order: password, login button, email.
     * Swapping two of the same type would compile but bind the wrong field.
     */
    protected FragmentLoginBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.support.design.widget.TextInputEditText editTextPassword
        , com.facebook.login.widget.LoginButton loginScreenFbLogin
        , android.support.design.widget.TextInputEditText textViewEmail
        ) {
        super(bindingComponent, root, localFieldCount);
        this.editTextPassword = editTextPassword;
        this.loginScreenFbLogin = loginScreenFbLogin;
        this.textViewEmail = textViewEmail;
    }

    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.auth.login.clickevent.LoginScreenClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.auth.login.clickevent.LoginScreenClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root is returned without a parent or layout params. The caller attaches it.
        return android.databinding.DataBindingUtil.<FragmentLoginBinding>inflate(inflater, R.layout.fragment_login, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentLoginBinding>inflate(inflater, R.layout.fragment_login, root, attachToRoot, bindingComponent);
    }
    public static FragmentLoginBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Fails with a cast error if the view was not inflated from fragment_login.
     */
    public static FragmentLoginBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentLoginBinding)bind(bindingComponent, view, R.layout.fragment_login);
    }
}
