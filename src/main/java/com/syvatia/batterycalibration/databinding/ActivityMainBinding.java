package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.activity_main. The drawer, its navigation view, the toolbar, the fragment container and the banner of the main screen.
 */
public abstract class ActivityMainBinding extends android.databinding.ViewDataBinding {

    /**
     * The banner and its close button are separate from the fragment container, so showing or
     * hiding the banner leaves the current screen in place.
     */
    @NonNull
    public final android.widget.FrameLayout banner;
    @NonNull
    public final android.widget.ImageView closeAd;
    @NonNull
    public final android.widget.FrameLayout container;
    /**
     * Non-null because the generated subclass passes each view found in the inflated layout.
     */
    @NonNull
    public final android.support.v4.widget.DrawerLayout drawerLayout;
    @NonNull
    public final android.support.design.widget.NavigationView navView;
    @NonNull
    public final android.support.v7.widget.Toolbar toolbar;
    /**
     * Null until setViewModel is called; getViewModel returns this field as it stands.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.MainActivityViewModel mViewModel;
    /**
     * Null until setClickListener is called. Expressions that use it then get a null listener.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.MainActivityClickListener mClickListener;

    /**
     * Views are passed in this fixed order. The generated subclass must cast its slots in the same
     * order.
     */
    protected ActivityMainBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.FrameLayout banner
        , android.widget.ImageView closeAd
        , android.widget.FrameLayout container
        , android.support.v4.widget.DrawerLayout drawerLayout
        , android.support.design.widget.NavigationView navView
        , android.support.v7.widget.Toolbar toolbar
        ) {
        super(bindingComponent, root, localFieldCount);
        this.banner = banner;
        this.closeAd = closeAd;
        this.container = container;
        this.drawerLayout = drawerLayout;
        this.navView = navView;
        this.toolbar = toolbar;
    }
    /**
     * Accepts null; the binding then has no view model to read values from.
     */
    public abstract void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.MainActivityViewModel ViewModel);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.MainActivityViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.MainActivityClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.MainActivityClickListener getClickListener() {
        return mClickListener;
    }

    /**
     * These overloads use the component from DataBindingUtil.getDefaultComponent(), which is null
     * unless one was set.
     */
    @NonNull
    public static ActivityMainBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the drawer root's layout parameters are not resolved against a
        // container.
        return android.databinding.DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, null, false, bindingComponent);
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityMainBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only with attachToRoot true is the root added to the given parent.
        return android.databinding.DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, bindingComponent);
    }
    public static ActivityMainBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityMainBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from activity_main.
        return (ActivityMainBinding)bind(bindingComponent, view, R.layout.activity_main);
    }
}
