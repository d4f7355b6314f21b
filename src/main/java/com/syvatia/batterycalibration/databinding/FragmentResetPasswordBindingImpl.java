/*
 * Concrete binding for the reset-password layout: the constructor maps four views, creates one
 * click callback object and marks the binding dirty, so the first rebind attaches that callback to
 * the button. mDirtyFlags holds the pending state and is guarded by synchronizing on this:
 * setClickListener sets bit 1, invalidateAll sets bit 2, and executeBindings snapshots and clears
 * the flags before acting. Clicks reach _internalCallbackOnClick, which reads mClickListener at
 * click time, so a new listener takes effect without rewiring the button.
 */
package com.syvatia.batterycalibration.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.ui.auth.resetpassword.clickevent.ResetPasswordClickListener;

public class FragmentResetPasswordBindingImpl extends FragmentResetPasswordBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array; the input layout goes to index 2 and the
        // edit text to 3, matching the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_input_layout_email, 2);
        sViewsWithIds.put(R.id.text_view_email, 3);
    }

    @NonNull
    private final ScrollView mboundView0;
    @Nullable
    private final View.OnClickListener mCallback60;
    /**
     * -1 sets every bit; the constructor then replaces it with 2 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public FragmentResetPasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array: index 0 is the ScrollView root, 1 the button, and 2
        // and 3 the views registered in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentResetPasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.support.v7.widget.AppCompatButton) bindings[1]
                , (android.support.design.widget.TextInputLayout) bindings[2]
                , (android.support.design.widget.TextInputEditText) bindings[3]);
        // Tags on the button and root are cleared after mapping; setRootTag then ties the root
        // view back to this binding.
        this.buttonResetPassword.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The single callback, with source id 1; it hands clicks back to this object through the
        // Listener interface the class implements.
        this.mCallback60 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending bit 1 is dropped; that loses nothing,
            // because executeBindings only tests bit 2.
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 13 is accepted, and it is the same id passed to notifyPropertyChanged below; any
        // other id returns false.
        if (13 == variableId) {
            setClickListener((ResetPasswordClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setClickListener(@Nullable ResetPasswordClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized (this) {
            // Bit 1 is recorded but never tested in executeBindings; the button needs no rewiring
            // because the callback reads mClickListener on each click.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Example: calling setClickListener right after construction leaves flags at 2|1 = 3.
            // The snapshot tests 3 & 2, which is non-zero, so the button gets mCallback60 once and
            // the flags drop to 0.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvatia.batterycalibration.ui.auth.resetpassword.clickevent.ResetPasswordClickListener clickListener = mClickListener;

        if ((dirtyFlags & 0x2L) != 0) {
            this.buttonResetPassword.setOnClickListener(mCallback60);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        com.syvatia.batterycalibration.ui.auth.resetpassword.clickevent.ResetPasswordClickListener clickListener = mClickListener;
        // A click with no listener set does nothing; sourceId is not checked because mCallback60
        // is the only callback here.
        boolean listenerBooleanIsNotNull = (clickListener != null);
        if (listenerBooleanIsNotNull) {

            clickListener.onResetPasswordClicked();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since a local field count of 0 was passed to the
        // superclass, so a change is never reported.
        return false;
    }
}
