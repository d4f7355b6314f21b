package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * The about screen binds only its click listener: the update button and five rows call it.
 */
public class FragmentAboutUsBindingImpl extends FragmentAboutUsBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no expression follow the tagged slots 0 to 6.
        sViewsWithIds.put(R.id.version_number, 7);
        sViewsWithIds.put(R.id.about_us_update_description, 8);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback53;
    @Nullable
    private final android.view.View.OnClickListener mCallback54;
    @Nullable
    private final android.view.View.OnClickListener mCallback55;
    @Nullable
    private final android.view.View.OnClickListener mCallback56;
    @Nullable
    private final android.view.View.OnClickListener mCallback57;
    @Nullable
    private final android.view.View.OnClickListener mCallback58;

    public FragmentAboutUsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root at 0, the update button at 1, the five rows at 2 to 6, and the two
        // id-only text views at 7 and 8 from sViewsWithIds. The count must cover the highest
        // index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentAboutUsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are watched, so the count is 0. The button comes from slot 1, and
        // the description and version views from slots 8 and 7.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // Clearing each tag drops the binding marker once the view is mapped, which leaves the tag
        // free for other use.
        this.mboundView0.setTag(null);
        this.aboutUsUpdateButton.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        // Ties this binding to the root so later lookups on that view find it.
        setRootTag(root);
        // listeners
        mCallback53 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        mCallback54 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 2);
        mCallback55 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 3);
        mCallback56 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 4);
        mCallback57 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 5);
        mCallback58 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 6);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so it replaces any pending flag. 0x2 is the only
                // flag executeBindings acts on.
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
        // 13 is the clickListener variable id. Any other id returns false so the caller knows it
        // was not taken.
        if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.aboutUs.clickEvent.AboutUsClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.aboutUs.clickEvent.AboutUsClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Flag 0x1 causes no view work, because the listeners already attached read
            // mClickListener on each click.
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
        // Flags are copied and cleared under the lock, so a change made while binding runs marks a
        // new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // clickListener
        com.syvatia.batterycalibration.ui.main.aboutUs.clickEvent.AboutUsClickListener clickListener = mClickListener;
        if ((dirtyFlags & 0x2L) != 0) {
            // Click listeners are attached once; the listener variable is read at click time.
            this.aboutUsUpdateButton.setOnClickListener(mCallback53);
            this.mboundView2.setOnClickListener(mCallback54);
            this.mboundView3.setOnClickListener(mCallback55);
            this.mboundView4.setOnClickListener(mCallback56);
            this.mboundView5.setOnClickListener(mCallback57);
            this.mboundView6.setOnClickListener(mCallback58);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.syvatia.batterycalibration.ui.main.aboutUs.clickEvent.AboutUsClickListener clickListener = mClickListener;
        // A null listener makes every click a no-op.
        if (clickListener == null) {
            return;
        }
        // Ids outside 1 to 6 fall through and do nothing.
        switch(sourceId) {
            case 1: {
                clickListener.updateClicked();
                break;
            }
            case 2: {
                clickListener.shareClicked();
                break;
            }
            case 3: {
                clickListener.bugReportClicked();
                break;
            }
            case 4: {
                clickListener.rateUsClicked();
                break;
            }
            case 5: {
                clickListener.webPageClicked();
                break;
            }
            case 6: {
                clickListener.likeUsClicked();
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
