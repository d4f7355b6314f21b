package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.item_calibration_row: the row views the calibration
 * service animates, and the row data variable.
 */
public abstract class ItemCalibrationRowBinding extends android.databinding.ViewDataBinding {

    /**
     * Never null. It is shown only when the row has floating apps, and the Impl sets its
     * visibility.
     */
    @NonNull
    public final android.widget.ImageView calibrationFloatingAppIcon;
    @NonNull
    public final android.widget.ImageView calibrationRowIcon;
    /**
     * The progress bar and its text are visible only when hasProgressBar is set. The bar starts at
     * loadFrom.
     */
    @NonNull
    public final android.widget.ProgressBar calibrationRowProgressBar;
    @NonNull
    public final android.widget.TextView calibrationRowProgressText;
    /**
     * Never null: it is filled from id slot 7. No expression touches it, so only caller code
     * changes the side line.
     */
    @NonNull
    public final android.view.View calibrationRowSideLine;
    @NonNull
    public final android.widget.TextView calibrationRowSubtitle;
    @NonNull
    public final android.widget.TextView calibrationRowTitle;
    /**
     * Set through setRowData. A null row hides the progress views, the app icon and the subtitle,
     * and clears the texts and icon.
     */
    @Bindable
    protected com.syvatia.batterycalibration.calibration.CalibrationRow mRowData;

    /**
     * The parameter order must match the casts in the Impl: slots 3, 1, 5, 6, 7, 4 and 2. Swapping
     * two parameters of the same type compiles but binds the wrong views.
     */
    protected ItemCalibrationRowBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView calibrationFloatingAppIcon
        , android.widget.ImageView calibrationRowIcon
        , android.widget.ProgressBar calibrationRowProgressBar
        , android.widget.TextView calibrationRowProgressText
        , android.view.View calibrationRowSideLine
        , android.widget.TextView calibrationRowSubtitle
        , android.widget.TextView calibrationRowTitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.calibrationFloatingAppIcon = calibrationFloatingAppIcon;
        this.calibrationRowIcon = calibrationRowIcon;
        this.calibrationRowProgressBar = calibrationRowProgressBar;
        this.calibrationRowProgressText = calibrationRowProgressText;
        this.calibrationRowSideLine = calibrationRowSideLine;
        this.calibrationRowSubtitle = calibrationRowSubtitle;
        this.calibrationRowTitle = calibrationRowTitle;
    }

    /**
     * Implementations store the row, mark it dirty and request a rebind. Null is accepted.
     */
    public abstract void setRowData(@Nullable com.syvatia.batterycalibration.calibration.CalibrationRow RowData);
    @Nullable
    public com.syvatia.batterycalibration.calibration.CalibrationRow getRowData() {
        return mRowData;
    }

    @NonNull
    public static ItemCalibrationRowBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCalibrationRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, so it is not attached until the caller adds it.
        return android.databinding.DataBindingUtil.<ItemCalibrationRowBinding>inflate(inflater, R.layout.item_calibration_row, null, false, bindingComponent);
    }
    @NonNull
    public static ItemCalibrationRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCalibrationRowBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemCalibrationRowBinding>inflate(inflater, R.layout.item_calibration_row, root, attachToRoot, bindingComponent);
    }
    public static ItemCalibrationRowBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCalibrationRowBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root inflated from item_calibration_row, because the binding is
        // looked up by that layout id.
        return (ItemCalibrationRowBinding)bind(bindingComponent, view, R.layout.item_calibration_row);
    }
}
