package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_diary. The plan calendar, the next calibration card and the calendar import action.
 */
public abstract class FragmentDiaryBinding extends android.databinding.ViewDataBinding {

    /**
     * Typed only as View; calls specific to the calendar widget need a cast.
     */
    @NonNull
    public final android.view.View calendar;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvDescription;
    @NonNull
    public final android.widget.TextView tvImport;
    @NonNull
    public final android.widget.TextView tvTitle;
    /**
     * Stored here so getClickListener works on the base type. It is null until a listener is set.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.recipes.diary.clickevent.DiaryClickListener mClickListener;

    /**
     * The views arrive already cast from the subclass's bindings array. This parameter order must
     * match that call.
     */
    protected FragmentDiaryBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.view.View calendar
        , android.widget.TextView tvDate
        , android.widget.TextView tvDescription
        , android.widget.TextView tvImport
        , android.widget.TextView tvTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.calendar = calendar;
        this.tvDate = tvDate;
        this.tvDescription = tvDescription;
        this.tvImport = tvImport;
        this.tvTitle = tvTitle;
    }
    /**
     * Null is allowed; clicks on the card and the import text then do nothing.
     */
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.recipes.diary.clickevent.DiaryClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.recipes.diary.clickevent.DiaryClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static FragmentDiaryBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDiaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, so layout params from a container are not
        // applied.
        return android.databinding.DataBindingUtil.<FragmentDiaryBinding>inflate(inflater, R.layout.fragment_diary, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentDiaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDiaryBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true the inflated tree is added to root before the binding is
        // returned.
        return android.databinding.DataBindingUtil.<FragmentDiaryBinding>inflate(inflater, R.layout.fragment_diary, root, attachToRoot, bindingComponent);
    }
    public static FragmentDiaryBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDiaryBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_diary.
        return (FragmentDiaryBinding)bind(bindingComponent, view, R.layout.fragment_diary);
    }
}
