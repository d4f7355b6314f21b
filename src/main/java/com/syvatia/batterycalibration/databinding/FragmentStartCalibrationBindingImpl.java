package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * Shows the lock on the full calibration while the app is not ad free and sends the two
 * calibration choices to the click listener.
 */
public class FragmentStartCalibrationBindingImpl extends FragmentStartCalibrationBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 4 and 5 are found by id; slots 0 to 3 carry bindings.
        sViewsWithIds.put(R.id.full_time_text, 4);
        sViewsWithIds.put(R.id.quick_time_text, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public FragmentStartCalibrationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots, 0 to 5; the highest slot is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentStartCalibrationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1: the view model is observed object 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // The casts assume slot 0 and slots 1 and 3 are LinearLayouts and slot 2 is an ImageView.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 2);
        // Ensures the first pass sets both the lock visibility and the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flags: 0x1 view model, 0x2 click listener, 0x4 full rebind. Assigning 0x4 covers
                // the other two.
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
        // 10 is the viewModel id and 13 the clickListener id; both must match the
        // notifyPropertyChanged calls.
        if (10 == variableId) {
            setViewModel((com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationViewModel) variable);
        }
        else if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartCalibrationScreenClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationViewModel ViewModel) {
        // Replaces the observation in slot 0 before the field is stored, so only the current view
        // model can dirty this binding.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartCalibrationScreenClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // executeBindings never tests 0x2. A new listener needs no rebind because clicks read
            // the field.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the view model. Any other slot is unknown and reports no change.
                return onChangeViewModel((com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationViewModel ViewModel, int fieldId) {
        // Only a whole-object change (BR._all) marks the view model dirty; a single property id
        // returns false and rebinds nothing.
        if (fieldId == com.syvatia.batterycalibration.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvatia.batterycalibration.ui.main.calibration.StartCalibrationViewModel viewModel = this.mViewModel;
        boolean viewModelAdFree = false;
        int viewModelAdFreeViewGONEViewVISIBLE = 0;

        // 0x5 is 0x1 or 0x4, so a new view model or a full rebind recomputes the lock. For
        // example, adFree true hides it.
        if ((dirtyFlags & 0x5L) != 0) {

                // With no view model, adFree stays false and the lock image stays VISIBLE.
                if (viewModel != null) {
                    // read viewModel.adFree
                    viewModelAdFree = viewModel.isAdFree();
                }
                // viewModel.adFree ? View.GONE : View.VISIBLE
                viewModelAdFreeViewGONEViewVISIBLE = ((viewModelAdFree) ? (View.GONE) : (View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            this.mboundView2.setVisibility(viewModelAdFreeViewGONEViewVISIBLE);
        }
        // Only a full rebind attaches listeners: view 1 calls the full calibration, view 3 the
        // quick one.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView1.setOnClickListener(mCallback1);
            this.mboundView3.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // clickListener
                com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartCalibrationScreenClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                // Read once into a local; a null listener ignores the tap even while the lock is
                // shown.
                if (clickListenerJavaLangObjectNull) {
                    clickListener.startFullCalibration();
                }
                break;
            }
            case 2: {
                // clickListener
                com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartCalibrationScreenClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.startQuickCalibration();
                }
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
    //end
}
