package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * Shows the measuring hint of the view model's current page and sends the start button to the click listener.
 */
public class FragmentBatteryHealthBindingImpl extends FragmentBatteryHealthBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no expression follow the tagged slots 0 to 2.
        sViewsWithIds.put(R.id.battery_health_viewpager, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback59;

    public FragmentBatteryHealthBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 4 covers slot 0 for the root, slots 1 and 2 for the text and button, and slot
        // 3 for the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentBatteryHealthBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 because only the view model is observed. setViewModel registers it at
        // local slot 0.
        super(bindingComponent, root, 1
            , (android.support.v4.view.ViewPager) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback59 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        // Sets bit 2 so the first pass attaches the click listener even when no variable has been
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 2 marks one-time work such as attaching listeners. Bits 0 and 1 stay clear
                // until a setter runs.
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
        // Ids 10 and 13 select viewModel and clickListener. Any other id returns false, so the
        // caller learns this layout has no such variable.
        if (10 == variableId) {
            setViewModel((com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthViewModel) variable);
        }
        else if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.batteryHealth.clickEvent.BatteryHealthClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthViewModel ViewModel) {
        // Registers before storing, so the binding follows the new view model and stops watching
        // the old one. Passing null unregisters slot 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.batteryHealth.clickEvent.BatteryHealthClickListener ClickListener) {
        // Nothing reads this bit in executeBindings. Clicks read mClickListener when they happen.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only slot 0 is ever registered. Any other id falls through to false.
                return onChangeViewModel((com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthViewModel viewModel, int fieldId) {
        // The view model calls notifyChange, which reports field id 0 (all properties).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true tells the base class that the binding changed and must rebind.
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock. A change that arrives mid-pass sets a
            // fresh bit and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryHealthViewModel viewModel = mViewModel;
        // clickListener
        com.syvatia.batterycalibration.ui.main.batteryHealth.clickEvent.BatteryHealthClickListener clickListener = mClickListener;
        int viewModelMeasureText = 0;

        // 0x5 is bits 0 and 2. The text refreshes after a view model change or a full invalidate,
        // but not after a listener change.
        if ((dirtyFlags & 0x5L) != 0) {

                if (viewModel != null) {
                    // read viewModel.measureText
                    viewModelMeasureText = viewModel.getMeasureText();
                }
        }
        // Without a view model there is no string resource to show, so the text is left as it is.
        if ((dirtyFlags & 0x5L) != 0 && viewModelMeasureText != 0) {

            // setText(int) treats the value as a string resource id, so it must name a real
            // string.
            this.mboundView1.setText(viewModelMeasureText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Click listeners are attached once; the listener variable is read at click time.
            this.mboundView2.setOnClickListener(mCallback59);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.syvatia.batterycalibration.ui.main.batteryHealth.clickEvent.BatteryHealthClickListener clickListener = mClickListener;
        // A null listener makes every click a no-op.
        if (clickListener == null) {
            return;
        }
        // Source id 1 is the id given to mCallback59 for the start button.
        switch(sourceId) {
            case 1: {
                clickListener.startMeasuring();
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
