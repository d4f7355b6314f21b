package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_about_us. Version, update notice and the share, bug report, rate, web page and like rows.
 */
public abstract class FragmentAboutUsBinding extends android.databinding.ViewDataBinding {

    /**
     * The update button, its description and the version number are exposed for code to set. No
     * expression in this binding sets them.
     */
    @NonNull
    public final android.widget.Button aboutUsUpdateButton;
    @NonNull
    public final android.widget.TextView aboutUsUpdateDescription;
    @NonNull
    public final android.widget.TextView versionNumber;
    /**
     * The only variable is the click listener. This screen has no view model.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.aboutUs.clickEvent.AboutUsClickListener mClickListener;

    protected FragmentAboutUsBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.Button aboutUsUpdateButton
        , android.widget.TextView aboutUsUpdateDescription
        , android.widget.TextView versionNumber
        ) {
        // The views arrive already cast by the subclass, from the slots it maps.
        super(bindingComponent, root, localFieldCount);
        this.aboutUsUpdateButton = aboutUsUpdateButton;
        this.aboutUsUpdateDescription = aboutUsUpdateDescription;
        this.versionNumber = versionNumber;
    }
    /**
     * Implementations must mark the listener dirty and request a rebind.
     */
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.aboutUs.clickEvent.AboutUsClickListener ClickListener);
    /**
     * Returns the last listener set, or null before the first call.
     */
    @Nullable
    public com.syvatia.batterycalibration.ui.main.aboutUs.clickEvent.AboutUsClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the default binding component, as every overload without one does.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Without a parent, the root's layout_ attributes are not applied and the view is not
        // attached.
        return android.databinding.DataBindingUtil.<FragmentAboutUsBinding>inflate(inflater, R.layout.fragment_about_us, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the view is added to root. With false, root only supplies layout
        // parameters.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<FragmentAboutUsBinding>inflate(inflater, R.layout.fragment_about_us, root, attachToRoot, bindingComponent);
    }
    public static FragmentAboutUsBinding bind(@NonNull android.view.View view) {
        // Binds a view that is already inflated instead of inflating a new one.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAboutUsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_about_us.
        return (FragmentAboutUsBinding)bind(bindingComponent, view, R.layout.fragment_about_us);
    }
}
