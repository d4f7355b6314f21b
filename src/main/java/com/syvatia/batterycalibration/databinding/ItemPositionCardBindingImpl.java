package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Shows the position's name and description; the join button hands the position's id to
 * the click listener.
 */
public class ItemPositionCardBindingImpl extends ItemPositionCardBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.support.v7.widget.CardView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemPositionCardBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of tagged views: card root (0), name (1), description (2) and join
        // button (3).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemPositionCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        // The tags only served to locate views by index, so they are cleared after mapping.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone refreshes the name, the description and the button listener, since
                // every check below includes it.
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
        // 12 is the position variable id and 13 is clickListener. Any other id returns false.
        if (12 == variableId) {
            setPosition((com.syvatia.batterycalibration.models.position.Position) variable);
        }
        else if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.improvements.clickEvent.ImprovementsClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPosition(@Nullable com.syvatia.batterycalibration.models.position.Position Position) {
        this.mPosition = Position;
        synchronized(this) {
            // Guarded by the lock so the bit survives if executeBindings clears the flags
            // concurrently.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.improvements.clickEvent.ImprovementsClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Flag 0x2 refreshes no view, because the listener is read only on click.
            mDirtyFlags |= 0x2L;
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
            // Copy and clear under the lock, so flags set during this pass are handled by the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvatia.batterycalibration.models.position.Position position = this.mPosition;
        java.lang.String positionName = null;
        java.lang.String positionDescription = null;

        // 0x5 means the position changed or a full refresh was requested. A null position sets
        // both texts to null.
        if ((dirtyFlags & 0x5L) != 0) {

                if (position != null) {
                    // read position.name
                    positionName = position.getName();
                    // read position.description
                    positionDescription = position.getDescription();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, positionName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, positionDescription);
        }
        // The join listener is attached only on a full refresh. It reads the current position when
        // clicked, so it needs no re-attach.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView3.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // clickListener
                com.syvatia.batterycalibration.ui.main.improvements.clickEvent.ImprovementsClickListener clickListener = mClickListener;
                // position
                com.syvatia.batterycalibration.models.position.Position position = mPosition;
                // position.id
                java.lang.Integer positionId = null;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                // The position is read only when a listener exists. Without one the click is
                // ignored.
                if (clickListenerJavaLangObjectNull) {
                    // position != null
                    if ((position) != (null)) {
                        // getId returns an Integer, which may be null.
                        positionId = position.getId();
                    }
                    // safeUnbox turns a null id, or a missing position, into 0. joinTeam then gets
                    // 0 instead of a NullPointerException being thrown.
                    clickListener.joinTeam(android.databinding.ViewDataBinding.safeUnbox(positionId));
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): position
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
