package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * Shows the running calibration step from GameWhileCalibrationViewModel (icon, row title, progress and its percentage) above the game; the icon goes back to the calibration.
 */
public class FragmentGameWhileCalibrationBindingImpl extends FragmentGameWhileCalibrationBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers index the array that mapBindings fills: slots 0 to 4 are the tagged views
        // and slot 5 is the web view.
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no expression follow the tagged slots 0 to 4.
        sViewsWithIds.put(R.id.game_web_view, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback66;

    public FragmentGameWhileCalibrationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 6 must cover the highest slot, 5; a smaller count would leave the web view
        // out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentGameWhileCalibrationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single observed field is the view model at local id 0, matching
        // updateRegistration(0, ...) and onFieldChange.
        super(bindingComponent, root, 1
            , (android.webkit.WebView) bindings[5]
            );
        // Each tag only served to find its view in mapBindings, so it is cleared once the view is
        // held.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback66 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        // The first pass attaches the click listener and pushes the view model values. Before
        // setViewModel runs, those values are null and 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. 0x4 matches both masks in executeBindings (0x5 &
                // 0x4 and 0x4 & 0x4), so one pass redoes every view.
                mDirtyFlags = 0x4L;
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
        // Ids 10 and 13 stand for viewModel and clickListener. Any other id returns false so the
        // caller knows nothing was set.
        if (10 == variableId) {
            setViewModel((com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationViewModel) variable);
        }
        else if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.calibration.clickEvent.GameWhileCalibrationScreenClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationViewModel ViewModel) {
        // Moves observation to this view model before it is stored, so its notifyChange calls
        // reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.calibration.clickEvent.GameWhileCalibrationScreenClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // No mask in executeBindings tests 0x2 alone. A new listener changes no view and takes
            // effect on the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0 is registered. Any other id returns false and schedules no
                // rebind.
                return onChangeViewModel((com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationViewModel viewModel, int fieldId) {
        // The view model calls notifyChange, which reports field id 0 (all properties).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class schedule a rebind for the flag just set.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock. A change that arrives during the bind sets
        // flags for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        com.syvatia.batterycalibration.ui.main.calibration.GameWhileCalibrationViewModel viewModel = mViewModel;
        // clickListener
        com.syvatia.batterycalibration.ui.main.calibration.clickEvent.GameWhileCalibrationScreenClickListener clickListener = mClickListener;
        android.graphics.drawable.Drawable viewModelIconDrawable = null;
        java.lang.String viewModelRowTitleStart = null;
        int viewModelProcess = 0;
        java.lang.String viewModelProcessString = null;

        // Mask 0x5 is the viewModel flag (0x1) or a full invalidation (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null view model or null row, the defaults are pushed: no drawable, no
                // text, progress 0.
                if (viewModel != null) {
                    // read viewModel.iconDrawable
                    viewModelIconDrawable = viewModel.getIconDrawable();
                    // read viewModel.process
                    viewModelProcess = viewModel.getProcess();
                    // read viewModel.processString
                    viewModelProcessString = viewModel.getProcessString();
                    // read viewModel.row
                    com.syvatia.batterycalibration.calibration.CalibrationRow viewModelRow = viewModel.getRow();
                    if (viewModelRow != null) {
                        // read viewModel.row.titleStart
                        viewModelRowTitleStart = viewModelRow.getTitleStart();
                    }
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, viewModelIconDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelRowTitleStart);
            // The value goes to the bar unchanged, and ProgressBar clamps it to its own range.
            this.mboundView3.setProgress(viewModelProcess);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelProcessString);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Click listeners are attached once; the listener variable is read at click time.
            this.mboundView1.setOnClickListener(mCallback66);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.syvatia.batterycalibration.ui.main.calibration.clickEvent.GameWhileCalibrationScreenClickListener clickListener = mClickListener;
        // A null listener makes every click a no-op.
        if (clickListener == null) {
            return;
        }
        // Source id 1 is the one mCallback66 was built with, the icon.
        switch(sourceId) {
            case 1: {
                clickListener.back();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
}
