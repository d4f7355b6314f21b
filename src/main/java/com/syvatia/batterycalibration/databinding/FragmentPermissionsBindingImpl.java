package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * Shows a happy or a sad icon for each of the three permissions the view model reports and
 * sends the grant button to the click listener.
 */
public class FragmentPermissionsBindingImpl extends FragmentPermissionsBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are found by id alone. All five come from layout tags: 0 is the root, 1 to 3
        // are the icons and 4 is the grant button, so the array size is 5.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView4;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentPermissionsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentPermissionsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field slot, slot 0, holds the view model. It matches updateRegistration(0,
        // ...) in setViewModel and case 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.AppCompatImageView) bindings[1]
            , (android.support.v7.widget.AppCompatImageView) bindings[2]
            , (android.support.v7.widget.AppCompatImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        this.ivGps.setTag(null);
        this.ivGsm.setTag(null);
        this.ivUsage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-bind flag. executeBindings tests it in both masks, so one pass
                // sets the icons and the button listener.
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
        // 10 and 13 are the BR ids of viewModel and clickListener. Any other id leaves the binding
        // unchanged and returns false.
        if (10 == variableId) {
            setViewModel((com.syvatia.batterycalibration.ui.main.permissions.PermissionViewModel) variable);
        }
        else if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.permissions.clickevent.PermissionScreenClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.permissions.PermissionViewModel ViewModel) {
        // Registration comes first: slot 0 stops observing the previous model and observes this
        // one, so later changes reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.permissions.clickevent.PermissionScreenClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x2 is never tested in executeBindings. The click callback reads mClickListener
            // itself, so no view needs updating here.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.syvatia.batterycalibration.ui.main.permissions.PermissionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.syvatia.batterycalibration.ui.main.permissions.PermissionViewModel ViewModel, int fieldId) {
        // Only a change of all properties (BR._all) marks the icons dirty. A single-property
        // notification returns false and changes nothing.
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
        com.syvatia.batterycalibration.ui.main.permissions.PermissionViewModel viewModel = this.mViewModel;
        boolean viewModelLocationAccessGranted = false;
        android.graphics.drawable.Drawable viewModelLocationAccessGrantedIcon = null;
        boolean viewModelPhoneAccessGranted = false;
        android.graphics.drawable.Drawable viewModelPhoneAccessGrantedIcon = null;
        boolean viewModelUsageAccessGranted = false;
        android.graphics.drawable.Drawable viewModelUsageAccessGrantedIcon = null;

        // Mask 0x5 covers a model change (0x1) or a full bind (0x4). A listener-only change (0x2)
        // skips the icon work.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null model all three flags stay false, so every icon shows ic_sad.
                if (viewModel != null) {
                    // read viewModel.isLocationAccessGranted
                    viewModelLocationAccessGranted = viewModel.isLocationAccessGranted();
                    // read viewModel.isPhoneAccessGranted
                    viewModelPhoneAccessGranted = viewModel.isPhoneAccessGranted();
                    // read viewModel.isUsageAccessGranted
                    viewModelUsageAccessGranted = viewModel.isUsageAccessGranted();
                }
                // viewModel.isLocationAccessGranted ? @drawable/ic_happy : @drawable/ic_sad
                viewModelLocationAccessGrantedIcon = ((viewModelLocationAccessGranted) ? (getDrawableFromResource(ivGps, R.drawable.ic_happy)) : (getDrawableFromResource(ivGps, R.drawable.ic_sad)));
                // viewModel.isPhoneAccessGranted ? @drawable/ic_happy : @drawable/ic_sad
                viewModelPhoneAccessGrantedIcon = ((viewModelPhoneAccessGranted) ? (getDrawableFromResource(ivGsm, R.drawable.ic_happy)) : (getDrawableFromResource(ivGsm, R.drawable.ic_sad)));
                // viewModel.isUsageAccessGranted ? @drawable/ic_happy : @drawable/ic_sad
                viewModelUsageAccessGrantedIcon = ((viewModelUsageAccessGranted) ? (getDrawableFromResource(ivUsage, R.drawable.ic_happy)) : (getDrawableFromResource(ivUsage, R.drawable.ic_sad)));
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivGps, viewModelLocationAccessGrantedIcon);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivGsm, viewModelPhoneAccessGrantedIcon);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivUsage, viewModelUsageAccessGrantedIcon);
        }
        // The button listener is set only on a full bind, because mCallback1 is final and never
        // replaced.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView4.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // clickListener
                com.syvatia.batterycalibration.ui.main.permissions.clickevent.PermissionScreenClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                // A click before any listener is set, or after it is set to null, does nothing.
                if (clickListenerJavaLangObjectNull) {
                    clickListener.grantPermissionsClicked();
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
