package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * The ad-free offer binds only its click listener: the premium button on the first page, the Luminati and ads buttons on the second.
 */
public class FragmentBuyAdFreeBindingImpl extends FragmentBuyAdFreeBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no expression follow the tagged slots 0 to 3.
        sViewsWithIds.put(R.id.toggle, 4);
        sViewsWithIds.put(R.id.toggle_button1, 5);
        sViewsWithIds.put(R.id.toggle_button2, 6);
        // Slots 4 to 7 hold the toggle group, its two buttons and the ViewFlipper that go to the
        // superclass.
        sViewsWithIds.put(R.id.vf, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView1;
    @NonNull
    private final android.widget.Button mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback60;
    @Nullable
    private final android.view.View.OnClickListener mCallback61;
    @Nullable
    private final android.view.View.OnClickListener mCallback62;

    public FragmentBuyAdFreeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 8 covers slots 0 to 7, the highest being the ViewFlipper.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentBuyAdFreeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing is observed, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (co.ceryle.radiorealbutton.RadioRealButtonGroup) bindings[4]
            , (co.ceryle.radiorealbutton.RadioRealButton) bindings[5]
            , (co.ceryle.radiorealbutton.RadioRealButton) bindings[6]
            , (android.widget.ViewFlipper) bindings[7]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.Button) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback60 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        // Each callback carries a source id. Ids 1, 2 and 3 map to buyPremium, useLuminati and
        // seeAds in _internalCallbackOnClick.
        mCallback61 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 2);
        mCallback62 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks the one-time listener attachment. Bit 0 only records that the
                // listener variable changed.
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
        // 13 is the clickListener id and the only variable here. Every other id returns false.
        if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.auth.buyAdFree.clickEvent.IntroBuyAdFreeClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.auth.buyAdFree.clickEvent.IntroBuyAdFreeClickListener ClickListener) {
        // Changing the listener needs no view update, because clicks read mClickListener at the
        // moment they happen.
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
            // Copying and clearing under the lock keeps a change made mid-pass from being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // clickListener
        com.syvatia.batterycalibration.ui.auth.buyAdFree.clickEvent.IntroBuyAdFreeClickListener clickListener = mClickListener;
        if ((dirtyFlags & 0x2L) != 0) {
            // Click listeners are attached once; the listener variable is read at click time.
            this.mboundView1.setOnClickListener(mCallback60);
            this.mboundView2.setOnClickListener(mCallback61);
            this.mboundView3.setOnClickListener(mCallback62);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.syvatia.batterycalibration.ui.auth.buyAdFree.clickEvent.IntroBuyAdFreeClickListener clickListener = mClickListener;
        // A null listener makes every click a no-op.
        if (clickListener == null) {
            return;
        }
        // A source id outside 1 to 3 falls through and does nothing.
        switch(sourceId) {
            case 1: {
                clickListener.buyPremium();
                break;
            }
            case 2: {
                clickListener.useLuminati();
                break;
            }
            case 3: {
                clickListener.seeAds();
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
