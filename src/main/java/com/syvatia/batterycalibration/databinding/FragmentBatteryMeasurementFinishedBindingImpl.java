/*
 * Binds the finished-measurement screen to a BatteryMeasurementFinishedViewModel and sends taps on
 * three cards to a BatteryMeasurementFinishedClickListener. The constructor captures nine tagged
 * views, hands slot 1 to the parent as measureFinalHealthPoints, builds click callbacks with ids 1
 * to 3, and invalidates everything. Setters and view-model notifications OR bits into mDirtyFlags
 * and request a rebind. executeBindings reads rank, best and measurePoints once, derives two
 * visibilities and three strings, then applies them together. Clicks look up mClickListener when
 * they happen, so changing the listener needs no rebind.
 */
package com.syvatia.batterycalibration.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.generated.callback.OnClickListener;
import com.syvatia.batterycalibration.ui.main.batteryHealth.BatteryMeasurementFinishedViewModel;
import com.syvatia.batterycalibration.ui.main.batteryHealth.clickEvent.BatteryMeasurementFinishedClickListener;

public class FragmentBatteryMeasurementFinishedBindingImpl extends FragmentBatteryMeasurementFinishedBinding implements OnClickListener.Listener {

    /**
     * No includes and no id-only views are declared, so mapBindings receives null tables.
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
    private final ScrollView mboundView0;
    /**
     * Slots 2 and 3 are shown only while best is nonzero.
     */
    @NonNull
    private final LinearLayout mboundView2;
    @NonNull
    private final LinearLayout mboundView3;
    /**
     * Slot 4 shows best followed by the measurement_points string.
     */
    @NonNull
    private final AppCompatTextView mboundView4;
    /**
     * Card 5 is hidden when rank is 0, and a tap on it calls onRankingClicked.
     */
    @NonNull
    private final CardView mboundView5;
    /**
     * Slot 6 shows the ranking sentence built from rank.
     */
    @NonNull
    private final TextView mboundView6;
    /**
     * Cards 7 and 8 carry only click listeners.
     */
    @NonNull
    private final CardView mboundView7;
    @NonNull
    private final CardView mboundView8;

    public FragmentBatteryMeasurementFinishedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 slots, indexes 0 to 8, cover the root ScrollView and every tagged child.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private FragmentBatteryMeasurementFinishedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed local field, the view model. Slot 1 becomes
        // measureFinalHealthPoints in the parent.
        super(bindingComponent, root, 1
            , (AppCompatTextView) bindings[1]
            );
        mboundView0 = (ScrollView) bindings[0];
        mboundView0.setTag(null);
        this.mboundView2 = (LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (CardView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (CardView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (CardView) bindings[8];
        this.mboundView8.setTag(null);
        // The parent only stores this view, so its tag is cleared here like the others.
        this.measureFinalHealthPoints.setTag(null);
        setRootTag(root);
        // listeners
        mCallback35 = new OnClickListener(this, 3);
        // Ids 1 to 3 are the case labels in _internalCallbackOnClick.
        mCallback33 = new OnClickListener(this, 1);
        mCallback34 = new OnClickListener(this, 2);
        // Only 0x4 is set, but it passes both the 0x5 and 0x4 tests in executeBindings, so all
        // text, visibility and listeners are applied on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including 0x2, which drives no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 13 is the click listener and 10 the view model. Unknown ids return false.
        if (13 == variableId) {
            setClickListener((BatteryMeasurementFinishedClickListener) variable);
        }
        else if (10 == variableId) {
            setViewModel((BatteryMeasurementFinishedViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setClickListener(@Nullable BatteryMeasurementFinishedClickListener ClickListener) {
        // The listener only matters at tap time, so bit 0x2 refreshes no view.
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setViewModel(@Nullable BatteryMeasurementFinishedViewModel ViewModel) {
        // This moves the observer on local field 0 to the new view model, so its notifications
        // reach onFieldChange.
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
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BatteryMeasurementFinishedViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(BatteryMeasurementFinishedViewModel viewModel, int fieldId) {
        // Only field id 0 marks the view model dirty. Other ids return false and leave the views
        // as they are until the next such notification or setViewModel call.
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
            // The snapshot and reset happen under the lock, so bits set during binding wait for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults of 0 remain when the view model is null. That hides slots 2, 3 and 5 and
        // shows "0" followed by the points suffix.
        int rank = 0;
        String viewModelMeasurePointsText = null;
        int viewModelBestIntegerZeroViewGONEViewVISIBLE = 0;
        String androidStringMeasurementRankingViewModelPoints = null;
        int viewModelBest = 0;
        String viewModelBestPointsText = null;
        BatteryMeasurementFinishedClickListener clickListener = mClickListener;
        boolean viewModelRankIntegerZeroBoolean = false;
        boolean viewModelBestIntegerZeroBoolean = false;
        BatteryMeasurementFinishedViewModel viewModel = mViewModel;
        // measurePoints is a long and is formatted with Long.toString, while rank and best are
        // ints.
        long viewModelMeasurePoints = 0;
        int viewModelRankIntegerZeroViewGONEViewVISIBLE = 0;

        // Bit 0x1 means the view model was replaced or notified, and 0x4 means a full
        // invalidation. Either one recomputes every derived value.
        if ((dirtyFlags & 0x5L) != 0) {

                if (viewModel != null) {
                    // read viewModel.rank
                    rank = viewModel.getRank();
                    // read viewModel.best
                    viewModelBest = viewModel.getBest();
                    // read viewModel.measurePoints
                    viewModelMeasurePoints = viewModel.getMeasurePoints();
                }


                // read viewModel.rank == 0
                viewModelRankIntegerZeroBoolean = (rank) == (0);
                // read viewModel.best == 0
                viewModelBestIntegerZeroBoolean = (viewModelBest) == (0);
            if((dirtyFlags & 0x5L) != 0) {
                if(viewModelRankIntegerZeroBoolean) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(viewModelBestIntegerZeroBoolean) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read viewModel.rank == 0 ? View.GONE : View.VISIBLE
                viewModelRankIntegerZeroViewGONEViewVISIBLE = ((viewModelRankIntegerZeroBoolean) ? (View.GONE) : (View.VISIBLE));
                // read viewModel.best == 0 ? View.GONE : View.VISIBLE
                viewModelBestIntegerZeroViewGONEViewVISIBLE = ((viewModelBestIntegerZeroBoolean) ? (View.GONE) : (View.VISIBLE));
                // read Integer.toString(viewModel.best) + @string/measurement_points
                viewModelBestPointsText = Integer.toString(viewModelBest) + mboundView4.getResources().getString(R.string.measurement_points);
                // read Long.toString(viewModel.measurePoints) + @string/measurement_points
                viewModelMeasurePointsText = Long.toString(viewModelMeasurePoints) + measureFinalHealthPoints.getResources().getString(R.string.measurement_points);
                // read @string/measurement_ranking + ":\n" + Integer.toString(viewModel.rank) + @string/measurement_best_battery
                androidStringMeasurementRankingViewModelPoints = mboundView6.getResources().getString(R.string.measurement_ranking) + ":\n" + Integer.toString(rank) + mboundView6.getResources().getString(R.string.measurement_best_battery);
        }

        // Example: rank 0, best 1500 and measurePoints 1200 hide card 5 and show slots 2 and 3.
        // Slot 4 gets "1500" plus measurement_points, measureFinalHealthPoints gets "1200" plus
        // the same suffix, and slot 6 still gets measurement_ranking + ":\n0" +
        // measurement_best_battery.
        if ((dirtyFlags & 0x5L) != 0) {

            // Slots 2 and 3 share one visibility value, so they appear and disappear together.
            this.mboundView2.setVisibility(viewModelBestIntegerZeroViewGONEViewVISIBLE);
            this.mboundView3.setVisibility(viewModelBestIntegerZeroViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelBestPointsText);
            this.mboundView5.setVisibility(viewModelRankIntegerZeroViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.mboundView6, androidStringMeasurementRankingViewModelPoints);
            TextViewBindingAdapter.setText(this.measureFinalHealthPoints, viewModelMeasurePointsText);
        }
        // The callbacks are final, so they are attached only on a full invalidation.
        if ((dirtyFlags & 0x4L) != 0) {

                this.mboundView5.setOnClickListener(mCallback33);
                this.mboundView7.setOnClickListener(mCallback34);
                this.mboundView8.setOnClickListener(mCallback35);
        }
    }
    // callback impls
    @Nullable
    private final View.OnClickListener mCallback35;
    @Nullable
    private final View.OnClickListener mCallback33;
    @Nullable
    private final View.OnClickListener mCallback34;
    /**
     * sourceId 1 is card 5 and calls onRankingClicked, 2 is card 7 and calls
     * navigateToTrainingPlan, 3 is card 8 and calls navigateToHealthLog.
     */
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        switch(sourceId) {
            case 3: {
                // clickListener
                BatteryMeasurementFinishedClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                // A tap with no listener set, or with it set to null, does nothing.
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.navigateToHealthLog();
                }
                break;
            }
            case 1: {
                // clickListener
                BatteryMeasurementFinishedClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.onRankingClicked();
                }
                break;
            }
            case 2: {
                // clickListener
                BatteryMeasurementFinishedClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = false;



                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {




                    clickListener.navigateToTrainingPlan();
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
        flag 3 (0x8L): viewModel.rank == 0 is false
        flag 4 (0x10L): viewModel.rank == 0 is true
        flag 5 (0x20L): viewModel.best == 0 is false
        flag 6 (0x40L): viewModel.best == 0 is true
    flag mapping end*/
}
