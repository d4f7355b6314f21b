/*
 * Declares the views and the click-listener variable behind the splash-ad layout binding. It also
 * offers static factories that inflate R.layout.fragment_splash_ad or bind a view that is already
 * inflated. Each factory without a DataBindingComponent argument passes DataBindingUtil's default
 * component on to the one that takes it. The concrete subclass supplies setClickListener and the
 * view wiring.
 */
package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.ui.splash.clickEvent.SplashAdClickListener;

public abstract class FragmentSplashAdBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.Button splashAdButton;
    @NonNull
    public final android.widget.ImageView splashAdImage;
    /**
     * Written by the subclass's setClickListener and returned by getClickListener; it stays null
     * until a listener is set.
     */
    @Bindable
    protected SplashAdClickListener mClickListener;

    /**
     * localFieldCount is the number of observable slots the subclass reserves; the two views are
     * stored as given and never reassigned.
     */
    protected FragmentSplashAdBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.Button splashAdButton
        , android.widget.ImageView splashAdImage
        ) {
        super(bindingComponent, root, localFieldCount);
        this.splashAdButton = splashAdButton;
        this.splashAdImage = splashAdImage;
    }
    public abstract void setClickListener(@Nullable SplashAdClickListener ClickListener);
    @Nullable
    public SplashAdClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentSplashAdBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned
     * binding's root to a view tree itself.
     */
    @NonNull
    public static FragmentSplashAdBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentSplashAdBinding>inflate(inflater, R.layout.fragment_splash_ad, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentSplashAdBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * With attachToRoot true the inflated layout is added to root; root is also used for layout
     * parameters.
     */
    @NonNull
    public static FragmentSplashAdBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentSplashAdBinding>inflate(inflater, R.layout.fragment_splash_ad, root, attachToRoot, bindingComponent);
    }
    public static FragmentSplashAdBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Ties an already inflated view to this layout id and casts the result to this binding type.
     */
    public static FragmentSplashAdBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentSplashAdBinding)bind(bindingComponent, view, R.layout.fragment_splash_ad);
    }
}
