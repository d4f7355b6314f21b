package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * Binds the main screen to MainActivityViewModel: the content background (the gradient while a game runs during calibration, otherwise the primary background) and the toolbar, shown while the screen has a navigation bar; the banner's close button calls the click listener.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no expression follow the tagged slots 0 to 2 (and slot 5).
        sViewsWithIds.put(R.id.container, 3);
        sViewsWithIds.put(R.id.nav_view, 4);
        sViewsWithIds.put(R.id.banner, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityMainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots, 0 to 6, the highest index in use plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the view model at local id 0. Each cast trusts its slot number: tags
        // give 0 the drawer, 1 the content, 2 the toolbar and 5 the close button. sViewsWithIds
        // gives 3, 4 and 6. A layout change that moves a slot must move the cast with it.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.FrameLayout) bindings[3]
            , (android.support.v4.widget.DrawerLayout) bindings[0]
            , (android.support.design.widget.NavigationView) bindings[4]
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        // The binding tags are cleared once the views are mapped, so getTag on these views is free
        // for other use.
        this.closeAd.setTag(null);
        this.drawerLayout.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        // The first pass is only requested here, so the views are not set until the next rebind
        // runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit. It is also inside the 0x5 mask below, so one full
                // pass sets the background, the toolbar and the close listener together.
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
        // 10 selects the view model and 13 the click listener, the same ids sent to
        // notifyPropertyChanged. Any other id changes nothing and returns false.
        if (10 == variableId) {
            setViewModel((com.syvatia.batterycalibration.ui.main.MainActivityViewModel) variable);
        }
        else if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.MainActivityClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.MainActivityViewModel ViewModel) {
        // Moves change tracking from the previous view model to this one. A null view model stops
        // tracking.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.MainActivityClickListener ClickListener) {
        // The listener is not observed. Its flag 0x2 is never tested in executeBindings, because
        // the click callback reads the field at tap time.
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
                return onChangeViewModel((com.syvatia.batterycalibration.ui.main.MainActivityViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.syvatia.batterycalibration.ui.main.MainActivityViewModel viewModel, int fieldId) {
        // The view model calls notifyChange, which reports field id 0 (all properties).
        if (fieldId == 0) {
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
        // The flags are copied and cleared under the lock, so a change that arrives during binding
        // marks a new pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        com.syvatia.batterycalibration.ui.main.MainActivityViewModel viewModel = mViewModel;
        android.graphics.drawable.Drawable viewModelBackground = null;
        int viewModelHasNavBarViewVISIBLEViewGONE = 0;

        if ((dirtyFlags & 0x5L) != 0) {

                if (viewModel != null) {
                    // read viewModel.gameWhileCalibrationFragment ? viewModel.gradientBackGround : viewModel.primaryBackground
                    viewModelBackground = viewModel.isGameWhileCalibrationFragment() ? viewModel.getGradientBackGround() : viewModel.getPrimaryBackground();
                    // read viewModel.hasNavBar ? View.VISIBLE : View.GONE
                    viewModelHasNavBarViewVISIBLEViewGONE = viewModel.isHasNavBar() ? android.view.View.VISIBLE : android.view.View.GONE;
                }
                else {
                    // Without a view model the toolbar is gone and the background stays null,
                    // which clears it.
                    viewModelHasNavBarViewVISIBLEViewGONE = android.view.View.GONE;
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView1, viewModelBackground);
            this.toolbar.setVisibility(viewModelHasNavBarViewVISIBLEViewGONE);
        }
        // The close listener is attached only on a full pass. Later view model changes leave it in
        // place.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.closeAd.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.syvatia.batterycalibration.ui.main.MainActivityClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
        // With no listener set, a tap on the close button does nothing.
        if (clickListenerJavaLangObjectNull) {
            clickListener.closeAdClicked();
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
