package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * The diary binds only its click listener: the card opens the calibration, the import text adds the plan to the calendar.
 */
public class FragmentDiaryBindingImpl extends FragmentDiaryBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no expression follow the tagged slots 0 to 2.
        sViewsWithIds.put(R.id.calendar, 3);
        sViewsWithIds.put(R.id.tv_date, 4);
        sViewsWithIds.put(R.id.tv_title, 5);
        sViewsWithIds.put(R.id.tv_description, 6);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.support.v7.widget.CardView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback64;
    @Nullable
    private final android.view.View.OnClickListener mCallback65;

    public FragmentDiaryBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 7 slots. Slots 0 to 2 are the tagged views (ScrollView root, CardView, import
        // text). Slots 3 to 6 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentDiaryBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: tvDescription is slot 6 and tvTitle is slot 5.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.support.v7.widget.CardView) bindings[1];
        this.mboundView1.setTag(null);
        // Only the views that carry expressions (root, card, import text) had binding tags to
        // clear.
        this.tvImport.setTag(null);
        setRootTag(root);
        // listeners
        mCallback64 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        mCallback65 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x2 is set, and that flag alone drives the one-time listener attachment in
                // executeBindings.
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
        // 13 is the id of clickListener. Any other id makes this return false. A wrong object type
        // throws ClassCastException.
        if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.recipes.diary.clickevent.DiaryClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.recipes.diary.clickevent.DiaryClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Marks only 0x1. executeBindings ignores that flag, so no view is touched and the new
            // listener is picked up at the next click.
            mDirtyFlags |= 0x1L;
        }
        // Tells property observers that id 13 (clickListener) changed.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // clickListener
        com.syvatia.batterycalibration.ui.main.recipes.diary.clickevent.DiaryClickListener clickListener = mClickListener;
        // Only the 0x2 flag from invalidateAll gets here; changing the listener skips this block.
        if ((dirtyFlags & 0x2L) != 0) {
            // Click listeners are attached once; the listener variable is read at click time.
            this.mboundView1.setOnClickListener(mCallback64);
            this.tvImport.setOnClickListener(mCallback65);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.syvatia.batterycalibration.ui.main.recipes.diary.clickevent.DiaryClickListener clickListener = mClickListener;
        // A null listener makes every click a no-op.
        if (clickListener == null) {
            return;
        }
        // Any other source id is ignored.
        switch(sourceId) {
            case 1: {
                clickListener.onCalibrationClicked();
                break;
            }
            case 2: {
                clickListener.onImportClicked();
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
