package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * Shows a calibration row's start state: icon, title, subtitle and the progress it loads
 * from; the progress views show only for rows with a progress bar and the app icon only for
 * rows that list floating apps.
 */
public class ItemCalibrationRowBindingImpl extends ItemCalibrationRowBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the side line has an id slot. The other six views are found by binding tag, which
        // is why the constructor clears their tags.
        sViewsWithIds.put(R.id.calibration_row_side_line, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ItemCalibrationRowBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 8 covers slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ItemCalibrationRowBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags are cleared only on views found by binding tag. The side line is found by id and
        // keeps its own tag.
        this.calibrationFloatingAppIcon.setTag(null);
        this.calibrationRowIcon.setTag(null);
        this.calibrationRowProgressBar.setTag(null);
        this.calibrationRowProgressText.setTag(null);
        this.calibrationRowSubtitle.setTag(null);
        this.calibrationRowTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 makes the first pass apply every view state even with no row set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 11 is the rowData property id. Any other id returns false.
        if (11 == variableId) {
            setRowData((com.syvatia.batterycalibration.calibration.CalibrationRow) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRowData(@Nullable com.syvatia.batterycalibration.calibration.CalibrationRow RowData) {
        this.mRowData = RowData;
        synchronized(this) {
            // This bit matches the 0x3 mask, so every row view is rewritten on the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvatia.batterycalibration.calibration.CalibrationRow rowData = this.mRowData;
        android.graphics.drawable.Drawable rowDataIconStartDrawable = null;
        java.lang.String rowDataTitleStart = null;
        java.lang.String rowDataSubtitleStart = null;
        java.lang.String rowDataLoadFromString = null;
        // These are the defaults used for a null row: progress 0 and every flag false. Every
        // conditional view then ends up GONE.
        int rowDataLoadFrom = 0;
        boolean rowDataHasProgressBar = false;
        boolean rowDataHasFloatingApps = false;
        boolean rowDataHasSubtitleOrFloatingApps = false;
        int rowDataHasProgressBarViewVISIBLEViewGONE = 0;
        int rowDataHasFloatingAppsViewVISIBLEViewGONE = 0;
        int rowDataHasSubtitleOrFloatingAppsViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                if (rowData != null) {
                    // read rowData.iconStartDrawable
                    rowDataIconStartDrawable = rowData.getIconStartDrawable();
                    // read rowData.titleStart
                    rowDataTitleStart = rowData.getTitleStart();
                    // read rowData.subtitleStart
                    rowDataSubtitleStart = rowData.getSubtitleStart();
                    // read rowData.loadFromString
                    rowDataLoadFromString = rowData.getLoadFromString();
                    // read rowData.loadFrom
                    rowDataLoadFrom = rowData.getLoadFrom();
                    // read rowData.hasProgressBar
                    rowDataHasProgressBar = rowData.isHasProgressBar();
                    // read rowData.hasFloatingApps
                    rowDataHasFloatingApps = rowData.isHasFloatingApps();
                    // read rowData.hasSubtitleOrFloatingApps
                    rowDataHasSubtitleOrFloatingApps = rowData.isHasSubtitleOrFloatingApps();
                }
                // rowData.hasProgressBar ? View.VISIBLE : View.GONE
                rowDataHasProgressBarViewVISIBLEViewGONE = ((rowDataHasProgressBar) ? (View.VISIBLE) : (View.GONE));
                // rowData.hasFloatingApps ? View.VISIBLE : View.GONE
                rowDataHasFloatingAppsViewVISIBLEViewGONE = ((rowDataHasFloatingApps) ? (View.VISIBLE) : (View.GONE));
                // rowData.hasSubtitleOrFloatingApps ? View.VISIBLE : View.GONE
                rowDataHasSubtitleOrFloatingAppsViewVISIBLEViewGONE = ((rowDataHasSubtitleOrFloatingApps) ? (View.VISIBLE) : (View.GONE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.calibrationFloatingAppIcon.setVisibility(rowDataHasFloatingAppsViewVISIBLEViewGONE);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.calibrationRowIcon, rowDataIconStartDrawable);
            // loadFrom is passed straight to ProgressBar, which clamps it to the bar's range.
            this.calibrationRowProgressBar.setProgress(rowDataLoadFrom);
            this.calibrationRowProgressBar.setVisibility(rowDataHasProgressBarViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.calibrationRowProgressText, rowDataLoadFromString);
            // The progress text shares the bar's visibility value, so the two always show or hide
            // together.
            this.calibrationRowProgressText.setVisibility(rowDataHasProgressBarViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.calibrationRowSubtitle, rowDataSubtitleStart);
            // The subtitle follows hasSubtitleOrFloatingApps, not hasFloatingApps, so it can be
            // visible while the app icon is GONE.
            this.calibrationRowSubtitle.setVisibility(rowDataHasSubtitleOrFloatingAppsViewVISIBLEViewGONE);
            // The title's visibility is never changed here; only its text is set.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.calibrationRowTitle, rowDataTitleStart);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rowData
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
