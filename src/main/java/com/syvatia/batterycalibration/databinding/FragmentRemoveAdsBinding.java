package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_remove_ads; it has no views by id, only the
 * click listener variable.
 */
public abstract class FragmentRemoveAdsBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected com.syvatia.batterycalibration.ui.main.ads.clickEvent.RemoveAdsClickListener mClickListener;

    /**
     * The layout has no views with ids, so only the local field count is passed.
     */
    protected FragmentRemoveAdsBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Null is accepted; clicks are then ignored. The new listener is used from the next click on.
     */
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.ads.clickEvent.RemoveAdsClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.ads.clickEvent.RemoveAdsClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentRemoveAdsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRemoveAdsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached: no parent and attachToRoot false, so no parent layout params are
        // applied.
        return android.databinding.DataBindingUtil.<FragmentRemoveAdsBinding>inflate(inflater, R.layout.fragment_remove_ads, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentRemoveAdsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentRemoveAdsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a non-null root and attachToRoot true, the view is added to root.
        return android.databinding.DataBindingUtil.<FragmentRemoveAdsBinding>inflate(inflater, R.layout.fragment_remove_ads, root, attachToRoot, bindingComponent);
    }
    public static FragmentRemoveAdsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentRemoveAdsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on the layout id being fragment_remove_ads.
        return (FragmentRemoveAdsBinding)bind(bindingComponent, view, R.layout.fragment_remove_ads);
    }
}
