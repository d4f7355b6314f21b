package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * Shows the three games of CalibrationPlayGameDialogViewModel (a slot without a game is hidden) and reports a tapped slot 0 to 2 to the click listener.
 */
public class DialogStartGameBindingImpl extends DialogStartGameBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no expression follow the tagged slots 0 to 6.
        sViewsWithIds.put(R.id.game1_icon, 7);
        sViewsWithIds.put(R.id.game2_icon, 8);
        sViewsWithIds.put(R.id.game3_icon, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback50;
    @Nullable
    private final android.view.View.OnClickListener mCallback51;
    @Nullable
    private final android.view.View.OnClickListener mCallback52;

    public DialogStartGameBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 to 6 come from tags and 7 to 9 are the icons. Any change to the layout's
        // ids must keep these numbers and the casts below in step.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private DialogStartGameBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the view model at local id 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The binding tags are cleared once the views are mapped, so getTag on these views is free
        // for other use.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback50 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        mCallback51 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 2);
        mCallback52 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit. It is also inside the 0x5 mask below, so one full
                // pass fills titles and visibility and attaches the click listeners.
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
        // 10 selects the view model and 13 the click listener. Any other id changes nothing and
        // returns false.
        if (10 == variableId) {
            setViewModel((com.syvatia.batterycalibration.calibration.CalibrationPlayGameDialogViewModel) variable);
        }
        else if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartGameDialogClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.syvatia.batterycalibration.calibration.CalibrationPlayGameDialogViewModel ViewModel) {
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

    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartGameDialogClickListener ClickListener) {
        // The listener is not observed. Its flag 0x2 is never tested in executeBindings, because
        // clicks read the field directly.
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
                return onChangeViewModel((com.syvatia.batterycalibration.calibration.CalibrationPlayGameDialogViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.syvatia.batterycalibration.calibration.CalibrationPlayGameDialogViewModel viewModel, int fieldId) {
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
        com.syvatia.batterycalibration.calibration.CalibrationPlayGameDialogViewModel viewModel = mViewModel;
        // clickListener
        com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartGameDialogClickListener clickListener = mClickListener;
        java.lang.String viewModelGame1Title = null;
        java.lang.String viewModelGame2Title = null;
        java.lang.String viewModelGame3Title = null;
        int viewModelGame1JavaLangObjectNullViewVISIBLEViewINVISIBLE = 0;
        int viewModelGame2JavaLangObjectNullViewVISIBLEViewINVISIBLE = 0;
        int viewModelGame3JavaLangObjectNullViewVISIBLEViewINVISIBLE = 0;

        if ((dirtyFlags & 0x5L) != 0) {
                com.syvatia.batterycalibration.models.game.Game viewModelGame1 = null;
                com.syvatia.batterycalibration.models.game.Game viewModelGame2 = null;
                com.syvatia.batterycalibration.models.game.Game viewModelGame3 = null;

                // With no view model all three games stay null. Every slot is then hidden and
                // every title cleared.
                if (viewModel != null) {
                    // read viewModel.game1, viewModel.game2, viewModel.game3
                    viewModelGame1 = viewModel.getGame1();
                    viewModelGame2 = viewModel.getGame2();
                    viewModelGame3 = viewModel.getGame3();
                }
                // A slot without a game stays in place but is hidden, so the others keep their positions.
                viewModelGame1JavaLangObjectNullViewVISIBLEViewINVISIBLE = viewModelGame1 != null ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                viewModelGame2JavaLangObjectNullViewVISIBLEViewINVISIBLE = viewModelGame2 != null ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                viewModelGame3JavaLangObjectNullViewVISIBLEViewINVISIBLE = viewModelGame3 != null ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
                // A title is read only for a game that is present. A missing game leaves its title
                // null, which shows no text.
                if (viewModelGame1 != null) {
                    viewModelGame1Title = viewModelGame1.getTitle();
                }
                if (viewModelGame2 != null) {
                    viewModelGame2Title = viewModelGame2.getTitle();
                }
                if (viewModelGame3 != null) {
                    viewModelGame3Title = viewModelGame3.getTitle();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Visibility and titles are always written together for all three slots, even when
            // only one game changed.
            this.mboundView1.setVisibility(viewModelGame1JavaLangObjectNullViewVISIBLEViewINVISIBLE);
            this.mboundView2.setVisibility(viewModelGame2JavaLangObjectNullViewVISIBLEViewINVISIBLE);
            this.mboundView3.setVisibility(viewModelGame3JavaLangObjectNullViewVISIBLEViewINVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelGame1Title);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelGame2Title);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, viewModelGame3Title);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Click listeners are attached once; the listener variable is read at click time.
            this.mboundView1.setOnClickListener(mCallback50);
            this.mboundView2.setOnClickListener(mCallback51);
            this.mboundView3.setOnClickListener(mCallback52);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.syvatia.batterycalibration.ui.main.calibration.clickEvent.StartGameDialogClickListener clickListener = mClickListener;
        // A null listener makes every click a no-op.
        if (clickListener == null) {
            return;
        }
        // Any other source id is ignored. Only ids 1 to 3 are ever created above.
        switch(sourceId) {
            case 1: {
                // The index is zero-based: the first slot starts game 0.
                clickListener.startGame(0);
                break;
            }
            case 2: {
                clickListener.startGame(1);
                break;
            }
            case 3: {
                clickListener.startGame(2);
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
