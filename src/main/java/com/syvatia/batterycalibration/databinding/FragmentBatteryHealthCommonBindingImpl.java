/*
 * Keeps the battery-health screen's views in step with a HealthLogCommonViewModel and routes taps
 * on four cards to a HealthLogCommonClickListener. The constructor maps the six tagged views from
 * the inflated layout, creates four click callbacks with source ids 1 to 4, and calls
 * invalidateAll, which queues the first rebind. Setters and view-model change notifications set
 * bits in mDirtyFlags under a lock and request a rebind. executeBindings later takes and zeroes
 * those bits and updates only the views whose inputs changed. Click callbacks read mClickListener
 * when the tap happens, not during binding, so a replaced listener takes effect without a rebind.
 */
package com.syvatia.batterycalibration.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.generated.callback.OnClickListener;
import com.syvatia.batterycalibration.ui.main.healthlog.HealthLogCommonViewModel;
import com.syvatia.batterycalibration.ui.main.healthlog.clickevent.HealthLogCommonClickListener;

public class FragmentBatteryHealthCommonBindingImpl extends FragmentBatteryHealthCommonBinding implements OnClickListener.Listener {

    /**
     * No included layouts and no id-only views are declared, so both lookup tables passed to
     * mapBindings are null.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Slot 1 is the only view that shows data: the health points text.
     */
    @NonNull
    private final TextView mboundView1;
    /**
     * The four cards in slots 2 to 5 carry no data, only click listeners, which executeBindings
     * attaches on a full invalidation.
     */
    @NonNull
    private final CardView mboundView2;
    @NonNull
    private final CardView mboundView3;
    @NonNull
    private final CardView mboundView4;
    @NonNull
    private final CardView mboundView5;

    public FragmentBatteryHealthCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers the root's tagged views into an array of 6 slots indexed by their
        // binding tags; slot 0 is the root LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentBatteryHealthCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields: only the view model, registered as local
        // field 0 in setViewModel.
        super(bindingComponent, root, 1);
        mboundView0 = (LinearLayout) bindings[0];
        // Each view's tag held its binding marker, and it is cleared once the view is captured.
        mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (CardView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (CardView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (CardView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (CardView) bindings[5];
        this.mboundView5.setTag(null);
        // setRootTag ties the root view to this binding, so a later lookup on the same view
        // returns this instance.
        setRootTag(root);
        // listeners
        mCallback25 = new OnClickListener(this, 3);
        // The source ids passed here are the case labels in _internalCallbackOnClick. The field
        // suffixes don't follow them: for example, mCallback25 carries id 3.
        mCallback26 = new OnClickListener(this, 4);
        mCallback23 = new OnClickListener(this, 1);
        mCallback24 = new OnClickListener(this, 2);
        // Only 0x4 is set, but executeBindings tests 0x5 for the text, so this first pass both
        // fills the text and attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, replacing any pending bits, because 0x4 alone
                // already covers every bound output.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including 0x2 from setClickListener, even though
            // no view depends on that bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 13 selects the click listener and 10 the view model. Any other id returns
        // false, which tells the caller this layout has no such variable.
        if (13 == variableId) {
            setClickListener((HealthLogCommonClickListener) variable);
        }
        else if (10 == variableId) {
            setViewModel((HealthLogCommonViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable HealthLogCommonClickListener ClickListener) {
        // The listener is not observed. Clicks read mClickListener directly, so setting bit 0x2
        // refreshes no view.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setViewModel(@Nullable HealthLogCommonViewModel ViewModel) {
        // updateRegistration moves the observer on local field 0 from the old view model to the
        // new one, so later changes arrive through onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one and is tied to the view model. Any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((HealthLogCommonViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(HealthLogCommonViewModel viewModel, int fieldId) {
        // Only a notification with field id 0 marks the view model dirty and returns true so a
        // rebind is scheduled. Other field ids return false and leave the text as it was.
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
        synchronized(this) {
            // Copying and zeroing under the lock means a setter that runs during binding sets
            // fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HealthLogCommonClickListener clickListener = mClickListener;
        HealthLogCommonViewModel viewModel = mViewModel;

        String viewModelHealthPointsText = null;
        boolean methodAndLocalFieldAndViewModelHealthPointsIntegerNegativeOneBoolean = false;
        int viewModelHealthPoints = 0;

        // Bit 0x1 means the view model was replaced or notified, and 0x4 means a full
        // invalidation. Either one rebuilds the text.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null view model the points stay 0, so the text reads "0" rather than the
                // unknown string.
                if (viewModel != null) {
                    // read viewModel.healthPoints
                    viewModelHealthPoints = viewModel.getHealthPoints();
                }


                // read viewModel.healthPoints == -1
                methodAndLocalFieldAndViewModelHealthPointsIntegerNegativeOneBoolean = (viewModelHealthPoints) == (-1);
            if((dirtyFlags & 0x5L) != 0) {
                if(methodAndLocalFieldAndViewModelHealthPointsIntegerNegativeOneBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read viewModel.healthPoints == -1 ? @string/battery_health_unknown : Integer.toString(viewModel.healthPoints)
                viewModelHealthPointsText = methodAndLocalFieldAndViewModelHealthPointsIntegerNegativeOneBoolean ?
                mboundView1.getResources().getString(R.string.battery_health_unknown) : Integer.toString(viewModelHealthPoints);
        }

        // Example: healthPoints 87 gives the text "87". A value of -1 gives the
        // battery_health_unknown string from mboundView1's resources.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView1, viewModelHealthPointsText);
        }
        // The callback objects are final, so attaching them once on a full invalidation is enough.
        if ((dirtyFlags & 0x4L) != 0) {

                this.mboundView2.setOnClickListener(mCallback23);
                this.mboundView3.setOnClickListener(mCallback24);
                this.mboundView4.setOnClickListener(mCallback25);
                this.mboundView5.setOnClickListener(mCallback26);
        }
    }
    // callback impls
    @Nullable
    private final View.OnClickListener mCallback25;
    @Nullable
    private final View.OnClickListener mCallback26;
    @Nullable
    private final View.OnClickListener mCallback23;
    @Nullable
    private final View.OnClickListener mCallback24;
    /**
     * sourceId is the id given to each callback in the constructor: 1 is card 2 and calls
     * navigateToTrainingPlans, 2 is card 3 and calls navigateToHealthLog, 3 is card 4 and calls
     * navigateToRanking, 4 is card 5 and calls startHealthCheck.
     */
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 3: {
                // clickListener
                HealthLogCommonClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                // A tap before any listener is set, or after it is set to null, does nothing.
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.navigateToRanking();
                }
                break;
            }
            case 4: {
                // clickListener
                HealthLogCommonClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.startHealthCheck();
                }
                break;
            }
            case 1: {
                // clickListener
                HealthLogCommonClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.navigateToTrainingPlans();
                }
                break;
            }
            case 2: {
                // clickListener
                HealthLogCommonClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.navigateToHealthLog();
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
        flag 3 (0x8L): viewModel.healthPoints == -1 is false
        flag 4 (0x10L): viewModel.healthPoints == -1 is true
    flag mapping end*/
}
