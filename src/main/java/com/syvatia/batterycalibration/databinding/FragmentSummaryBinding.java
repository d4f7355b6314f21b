package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_summary: the top text, the hidden Facebook
 * login button and the click listener variable.
 */
public abstract class FragmentSummaryBinding extends android.databinding.ViewDataBinding {

    /**
     * Never null: it is filled from slot 5 by id. No layout expression touches it, so only caller
     * code drives the login button.
     */
    @NonNull
    public final com.facebook.login.widget.LoginButton summaryScreenFbLogin;
    @NonNull
    public final android.widget.TextView topText;
    /**
     * Set through setClickListener, which also notifies property id 13. It stays null until set.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.auth.summary.clickEvent.SummaryClickListener mClickListener;

    protected FragmentSummaryBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.facebook.login.widget.LoginButton summaryScreenFbLogin
        , android.widget.TextView topText
        ) {
        super(bindingComponent, root, localFieldCount);
        this.summaryScreenFbLogin = summaryScreenFbLogin;
        this.topText = topText;
    }

    /**
     * Implementations store the listener, mark it dirty and request a rebind. A null listener is
     * accepted, and the three buttons then ignore clicks.
     */
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.auth.summary.clickEvent.SummaryClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.auth.summary.clickEvent.SummaryClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentSummaryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSummaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, so it is not attached until the caller adds it.
        return android.databinding.DataBindingUtil.<FragmentSummaryBinding>inflate(inflater, R.layout.fragment_summary, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentSummaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentSummaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentSummaryBinding>inflate(inflater, R.layout.fragment_summary, root, attachToRoot, bindingComponent);
    }
    public static FragmentSummaryBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentSummaryBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root inflated from fragment_summary, because the binding is looked
        // up by that layout id.
        return (FragmentSummaryBinding)bind(bindingComponent, view, R.layout.fragment_summary);
    }
}
