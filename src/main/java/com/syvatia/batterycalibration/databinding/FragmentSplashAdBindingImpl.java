/*
 * Wires the splash-ad layout's image and button to a SplashAdClickListener. Two click proxies with
 * source ids 1 and 2 are attached on a full-invalidate pass. They send clicks to
 * _internalCallbackOnClick, which calls adClicked for the image and nextButtonClicked for the
 * button on the listener current at that moment. Nothing is observed, so the only dirty bits are
 * 0x1 for the listener and 0x2 for a full pass.
 */
package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.ui.splash.clickEvent.SplashAdClickListener;

public class FragmentSplashAdBindingImpl extends FragmentSplashAdBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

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
    private final android.widget.LinearLayout mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;

    public FragmentSplashAdBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns three views: the LinearLayout root at index 0, the image at 1 and
        // the button at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentSplashAdBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 0 reserves no observable slots, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.splashAdButton.setTag(null);
        this.splashAdImage.setTag(null);
        setRootTag(root);
        // listeners
        mCallback17 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        mCallback18 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 2);
        // Runs last, once both proxies exist; it replaces the all-ones starting value of
        // mDirtyFlags with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit executeBindings tests, so this is what attaches the proxies.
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
        // Id 13 is the click listener; any other id returns false and changes nothing.
        if (13 == variableId) {
            setClickListener((SplashAdClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable SplashAdClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings. A new listener still takes effect at the
            // next click, because the proxies read mClickListener when the click arrives.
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
        // Takes and clears the flags under the lock, so a setter that runs during this pass sets
        // fresh bits and requests another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // clickListener
        com.syvatia.batterycalibration.ui.splash.clickEvent.SplashAdClickListener clickListener = mClickListener;

        // Attached only on a full pass: mCallback18 (id 2) goes on the button and mCallback17 (id
        // 1) goes on the image.
        if ((dirtyFlags & 0x2L) != 0) {

            this.splashAdButton.setOnClickListener(mCallback18);
            this.splashAdImage.setOnClickListener(mCallback17);
        }
    }

    /**
     * With a null listener either click does nothing, and an id other than 1 or 2 matches no case.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.syvatia.batterycalibration.ui.splash.clickEvent.SplashAdClickListener clickListener = mClickListener;
        boolean clickListenerAdClickedJavaLangObjectNull = false;
        boolean clickListenerNextButtonClickedJavaLangObjectNull = false;


        switch(sourceId) {
            case 1: {
                // clickListener != null
                clickListenerAdClickedJavaLangObjectNull = (clickListener) != (null);
                if(clickListenerAdClickedJavaLangObjectNull) {


                    clickListener.adClicked();
                }
                break;
            }
            case 2: {
                // clickListener != null
                clickListenerNextButtonClickedJavaLangObjectNull = (clickListener) != (null);
                if(clickListenerNextButtonClickedJavaLangObjectNull) {


                    clickListener.nextButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
