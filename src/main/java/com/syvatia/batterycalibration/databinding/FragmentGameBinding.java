package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_game. The web view a game is played in.
 */
public abstract class FragmentGameBinding extends android.databinding.ViewDataBinding {

    /**
     * The only view exposed. With no variables in the layout, all page setup goes through this
     * field.
     */
    @NonNull
    public final android.webkit.WebView gameWebView;

    /**
     * The game subclass passes 0 for localFieldCount because nothing is observed.
     */
    protected FragmentGameBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.webkit.WebView gameWebView
        ) {
        super(bindingComponent, root, localFieldCount);
        this.gameWebView = gameWebView;
    }

    @NonNull
    public static FragmentGameBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGameBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, so no container layout params are applied.
        return android.databinding.DataBindingUtil.<FragmentGameBinding>inflate(inflater, R.layout.fragment_game, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentGameBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentGameBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated view is also added to root.
        return android.databinding.DataBindingUtil.<FragmentGameBinding>inflate(inflater, R.layout.fragment_game, root, attachToRoot, bindingComponent);
    }
    /**
     * Uses the default DataBindingComponent from DataBindingUtil, which may be null.
     */
    public static FragmentGameBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentGameBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_game.
        return (FragmentGameBinding)bind(bindingComponent, view, R.layout.fragment_game);
    }
}
