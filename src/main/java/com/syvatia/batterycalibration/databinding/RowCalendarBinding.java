package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.row_calendar: the day cell the calendar adapter fills;
 * the layout has no variables.
 */
public abstract class RowCalendarBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView imageViewCalibrated;
    @NonNull
    public final android.widget.ImageView imageViewMeasured;
    @NonNull
    public final android.widget.LinearLayout linearLayout;
    @NonNull
    public final android.widget.TextView textViewDate;

    /**
     * The subclass passes the views in this parameter order. localFieldCount is the number of
     * observed fields, 0 for this layout.
     */
    protected RowCalendarBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView imageViewCalibrated
        , android.widget.ImageView imageViewMeasured
        , android.widget.LinearLayout linearLayout
        , android.widget.TextView textViewDate
        ) {
        super(bindingComponent, root, localFieldCount);
        this.imageViewCalibrated = imageViewCalibrated;
        this.imageViewMeasured = imageViewMeasured;
        this.linearLayout = linearLayout;
        this.textViewDate = textViewDate;
    }

    @NonNull
    public static RowCalendarBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the app-wide default binding component, which may be null.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RowCalendarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent, the root's layout_* attributes are not resolved against a container.
        // Prefer the overload taking a parent for rows.
        return android.databinding.DataBindingUtil.<RowCalendarBinding>inflate(inflater, R.layout.row_calendar, null, false, bindingComponent);
    }
    @NonNull
    public static RowCalendarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RowCalendarBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true, the row is added to root. The caller must not add it again.
        return android.databinding.DataBindingUtil.<RowCalendarBinding>inflate(inflater, R.layout.row_calendar, root, attachToRoot, bindingComponent);
    }
    public static RowCalendarBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowCalendarBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of an inflated row_calendar layout.
        return (RowCalendarBinding)bind(bindingComponent, view, R.layout.row_calendar);
    }
}
