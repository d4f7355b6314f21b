package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * The ranking row binds only its health check button to the click listener; the adapter
 * fills the texts.
 */
public class ItemRankingBindingImpl extends ItemRankingBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 9 of the bindings array are the views found by id. Slot 0 is the root and
        // slot 1 is the button, both found by binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.main_view_flipper, 2);
        sViewsWithIds.put(R.id.my_device_position, 3);
        sViewsWithIds.put(R.id.my_device_name, 4);
        sViewsWithIds.put(R.id.my_device_points, 5);
        sViewsWithIds.put(R.id.other_device_position, 6);
        sViewsWithIds.put(R.id.other_device_name, 7);
        sViewsWithIds.put(R.id.other_device_points, 8);
        sViewsWithIds.put(R.id.extra_line, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemRankingBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root, the button and the eight views found by id, at indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ItemRankingBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow ItemRankingBinding's constructor parameter order. 0 local fields
        // means nothing here is observed for changes.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[9]
            , (android.widget.ViewFlipper) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Button) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tags used to locate these views once they are mapped.
        this.startHealthCheckButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 (full rebind) is the only flag that attaches the click callback.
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
        // 13 is the clickListener variable id, also passed to notifyPropertyChanged.
        if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.ranking.clickEvent.RankingItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.ranking.clickEvent.RankingItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Only sets flag 0x1, which executeBindings ignores. The callback is already attached
            // and reads mClickListener at click time, so a new listener takes effect without
            // rebinding.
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
            // Read and clear under the lock, so a change made during binding sets its flag again
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // api target 1

            this.startHealthCheckButton.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // clickListener
                com.syvatia.batterycalibration.ui.main.ranking.clickEvent.RankingItemClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                // Clicks made before a listener is set, or after it is set to null, are dropped.
                if (clickListenerJavaLangObjectNull) {
                    clickListener.startHealthCheck();
                }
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
    //end
}
