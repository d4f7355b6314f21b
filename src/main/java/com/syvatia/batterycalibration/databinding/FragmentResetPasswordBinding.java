/*
 * Declares the typed view handle for the reset-password layout: the button, the email input layout
 * and the email edit text as final fields, plus a bindable click-listener slot whose setter a
 * subclass must supply. Every static inflate or bind overload ends in DataBindingUtil or
 * ViewDataBinding.bind with R.layout.fragment_reset_password. When the caller passes no
 * DataBindingComponent, the library's default component is filled in.
 */
package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.ui.auth.resetpassword.clickevent.ResetPasswordClickListener;

public abstract class FragmentResetPasswordBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton buttonResetPassword;
    @NonNull
    public final TextInputLayout textInputLayoutEmail;
    @NonNull
    public final TextInputEditText textViewEmail;
    /**
     * Only the subclass setter writes this field, so getClickListener returns null until
     * setClickListener has run.
     */
    @Bindable
    protected ResetPasswordClickListener mClickListener;

    /**
     * The three views arrive already looked up by the subclass; _localFieldCount goes straight to
     * ViewDataBinding, and the final fields are never reassigned afterward.
     */
    protected FragmentResetPasswordBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
            , AppCompatButton buttonResetPassword, TextInputLayout textInputLayoutEmail, TextInputEditText textViewEmail) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonResetPassword = buttonResetPassword;
        this.textInputLayoutEmail = textInputLayoutEmail;
        this.textViewEmail = textViewEmail;
    }

    public abstract void setClickListener(@Nullable ResetPasswordClickListener clickListener);

    @Nullable
    public ResetPasswordClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component; the four-argument overload does the actual inflation.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
        // With attachToRoot false, root only supplies layout params and the inflated view is not
        // added to it.
        return DataBindingUtil.<FragmentResetPasswordBinding>inflate(inflater, R.layout.fragment_reset_password, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FragmentResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent component) {
        // Passes a null parent and false, so the root view comes back detached, with no layout
        // params from a parent.
        return DataBindingUtil.<FragmentResetPasswordBinding>inflate(inflater, R.layout.fragment_reset_password, null, false, component);
    }

    public static FragmentResetPasswordBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentResetPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Wraps a view already inflated from fragment_reset_password; the cast assumes that
        // layout, so a view from any other layout is not valid input.
        return (FragmentResetPasswordBinding) bind(component, view, R.layout.fragment_reset_password);
    }
}
