package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * The calibration screen binds only its click listener: the button under the calendar ends the calibration.
 */
public class FragmentCalibrationBindingImpl extends FragmentCalibrationBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no expression follow the tagged slots 0 to 1.
        sViewsWithIds.put(R.id.calibration_fragment_root, 2);
        sViewsWithIds.put(R.id.calibration_end_root, 3);
        // The calendar at slot 4 is the highest slot, so the array size passed to mapBindings is
        // 5.
        sViewsWithIds.put(R.id.calendar, 4);
    }
    // views
    @NonNull
    private final android.widget.Button mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback63;

    public FragmentCalibrationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentCalibrationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 because nothing is observed. Slot 0 is the scroll view, which is also
        // the root, so it goes to the superclass field.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.support.v4.widget.NestedScrollView) bindings[0]
            );
        // The tag is cleared through the superclass field because the scroll view has no private
        // field of its own.
        this.calibrationFragmentScrollView.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback63 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        // Marks bit 1, so the first executeBindings attaches the button listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks the one-time listener attachment. Bit 0 only records listener
                // changes, which need no view update.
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
        // 13 is the clickListener id and the only variable. Other ids return false.
        if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.calibration.clickEvent.CalibrationClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.calibration.clickEvent.CalibrationClickListener ClickListener) {
        // Only stored, not observed. The click callback reads it at click time.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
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
            // Flags are read and cleared under the lock, so a concurrent change triggers a later
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // clickListener
        com.syvatia.batterycalibration.ui.main.calibration.clickEvent.CalibrationClickListener clickListener = mClickListener;
        if ((dirtyFlags & 0x2L) != 0) {
            // Click listeners are attached once; the listener variable is read at click time.
            this.mboundView1.setOnClickListener(mCallback63);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.syvatia.batterycalibration.ui.main.calibration.clickEvent.CalibrationClickListener clickListener = mClickListener;
        // A null listener makes every click a no-op.
        if (clickListener == null) {
            return;
        }
        // Source id 1 is the button under the calendar. No other id is handled.
        switch(sourceId) {
            case 1: {
                clickListener.endCalibration();
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
