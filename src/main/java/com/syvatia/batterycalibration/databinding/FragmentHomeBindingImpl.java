/*
 * Binds the home screen to a HomeViewModel and a HomeScreenClickListener. setViewModel registers
 * the model as observable slot 0, so both that setter and a change notification from the model set
 * dirty bit 0x1. setClickListener sets bit 0x2, and invalidateAll sets bit 0x4. executeBindings
 * reads every displayed model value again when bit 0x1 or 0x4 is set, and it attaches four click
 * callbacks when bit 0x4 is set. Each callback carries a source id that _internalCallbackOnClick
 * maps to one listener method.
 */
package com.syvatia.batterycalibration.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views in slots 13 to 17 are found by id; slots 0 to 12 are views that have bindings and
        // are located by mapBindings through their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layout_health, 13);
        sViewsWithIds.put(R.id.layout_ranking, 14);
        sViewsWithIds.put(R.id.layout_voltage, 15);
        sViewsWithIds.put(R.id.level, 16);
        sViewsWithIds.put(R.id.button_joker, 17);
    }
    // views
    @NonNull
    private final android.support.v7.widget.AppCompatTextView mboundView2;
    @NonNull
    private final android.support.v7.widget.AppCompatTextView mboundView3;
    @NonNull
    private final android.support.v7.widget.AppCompatTextView mboundView4;
    @NonNull
    private final android.support.v7.widget.AppCompatTextView mboundView5;
    @NonNull
    private final android.support.v7.widget.AppCompatTextView mboundView6;
    @NonNull
    private final android.support.v7.widget.AppCompatTextView mboundView7;
    @NonNull
    private final android.view.View mboundView8;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback67;
    @Nullable
    private final android.view.View.OnClickListener mCallback68;
    @Nullable
    private final android.view.View.OnClickListener mCallback65;
    @Nullable
    private final android.view.View.OnClickListener mCallback66;

    public FragmentHomeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks mapBindings for 18 slots, enough for the highest index used, 17.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private FragmentHomeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves the single observable slot that updateRegistration(0, ...) uses for the
        // view model.
        super(bindingComponent, root, 1
            , (com.syvatia.batterycalibration.helpers.joker.JokerActionButton) bindings[17]
            , (android.support.v7.widget.CardView) bindings[1]
            , (android.support.v7.widget.LinearLayoutCompat) bindings[13]
            , (android.support.v7.widget.LinearLayoutCompat) bindings[14]
            , (android.support.v7.widget.LinearLayoutCompat) bindings[15]
            , (android.support.v7.widget.AppCompatTextView) bindings[16]
            , (android.widget.ViewFlipper) bindings[0]
            , (android.support.v7.widget.AppCompatTextView) bindings[10]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.Button) bindings[12]
            );
        // Only views located by their binding tags have the tag cleared; the five found by id
        // (slots 13 to 17) keep theirs.
        this.homeUpdateCard.setTag(null);
        this.loadingViewFlipper.setTag(null);
        this.mboundView2 = (android.support.v7.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.support.v7.widget.AppCompatTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.support.v7.widget.AppCompatTextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.support.v7.widget.AppCompatTextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.support.v7.widget.AppCompatTextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.support.v7.widget.AppCompatTextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.view.View) bindings[8];
        this.mboundView8.setTag(null);
        this.percentage.setTag(null);
        this.progressBar.setTag(null);
        this.removeAds.setTag(null);
        this.startCalibrationButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback67 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 3);
        mCallback68 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 4);
        mCallback65 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        mCallback66 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 2);
        // Runs after all four callbacks exist, so the pass it schedules attaches non-null
        // listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting only 0x4 still refreshes everything, because the view model block tests
                // the mask 0x5, which is 0x1 or 0x4.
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
        // 13 and 10 are the same ids these setters pass to notifyPropertyChanged; any other id is
        // rejected with false.
        if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.home.clickEvent.HomeScreenClickListener) variable);
        }
        else if (10 == variableId) {
            setViewModel((com.syvatia.batterycalibration.ui.main.home.HomeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.home.clickEvent.HomeScreenClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            // Nothing in executeBindings tests 0x2. The callbacks read clickListener when clicked,
            // so a new listener takes effect without rebinding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.home.HomeViewModel viewModel) {
        // Moves observation from any previous model to this one, so later notifications from it
        // arrive in onFieldChange as local field 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the view model registered in setViewModel; with only one observable
            // slot there is no other case.
            case 0 :
                return onChangeViewModel((com.syvatia.batterycalibration.ui.main.home.HomeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.syvatia.batterycalibration.ui.main.home.HomeViewModel ViewModel, int fieldId) {
        // Only field id 0 marks the model dirty; a notification with any other field id returns
        // false and schedules no rebind.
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
        // These defaults are bound when viewModel is null. The progress is 0 and the texts are
        // null. Both flags are false, which hides homeUpdateCard and mboundView8 and shows
        // removeAds.
        int viewModelBatteryPercentInt = 0;
        java.lang.String viewModelBatteryTemperatureFormattedJavaLangStringMboundView6AndroidStringHomeScreenTemperatureCelsius = null;
        java.lang.String viewModelBatteryTemperatureFormatted = null;
        int viewModelShouldShowNewVersionAvailableCardViewVISIBLEViewGONE = 0;
        boolean viewModelShouldShowNewVersionAvailableCard = false;
        java.lang.String viewModelBatteryHealth = null;
        java.lang.String viewModelBatteryVoltageFormattedJavaLangStringMboundView7AndroidStringHomeScreenVoltageMilivoltShort = null;
        java.lang.String viewModelBatteryVoltageFormatted = null;
        java.lang.String viewModelRemainingTime = null;
        java.lang.String viewModelBatteryPercentString = null;
        int viewModelAdFreeMboundView8ViewVISIBLEViewGONE = 0;
        int viewModelAdFreeRemoveAdsViewGONEViewVISIBLE = 0;
        boolean viewModelAdFree = false;

        // Snapshot and clear under the lock, so a change that arrives during this pass sets new
        // bits and causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvatia.batterycalibration.ui.main.home.clickEvent.HomeScreenClickListener clickListener = this.clickListener;
        // Copied to a local once, so every read in this pass uses the same model even if
        // setViewModel runs concurrently.
        com.syvatia.batterycalibration.ui.main.home.HomeViewModel viewModel = this.viewModel;
        if ((dirtyFlags & 0x5L) != 0) {

                // Each getter is called only for a non-null model; otherwise the default from
                // above stays in place.
                if (viewModel != null) {
                    // read viewModel.batteryPercent
                    viewModelBatteryPercentInt = viewModel.getBatteryPercent();
                }

                if (viewModel != null) {
                    // read viewModel.batteryTemperatureFormatted
                    viewModelBatteryTemperatureFormatted = viewModel.getBatteryTemperatureFormatted();
                }

                if (viewModel != null) {
                    // read viewModel.shouldShowNewVersionAvailableCard
                    viewModelShouldShowNewVersionAvailableCard = viewModel.shouldShowNewVersionAvailableCard();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(viewModelShouldShowNewVersionAvailableCard) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                if (viewModel != null) {
                    // read viewModel.remainingTime
                    viewModelRemainingTime = viewModel.getRemainingTime();
                }

                if (viewModel != null) {
                    // read viewModel.batteryHealth
                    viewModelBatteryHealth = viewModel.getBatteryHealth();
                }

                if (viewModel != null) {
                    // read viewModel.batteryVoltageFormatted
                    viewModelBatteryVoltageFormatted = viewModel.getBatteryVoltageFormatted();
                }

                if (viewModel != null) {
                    // read viewModel.batteryPercentString
                    viewModelBatteryPercentString = viewModel.getBatteryPercentString();
                }

                if (viewModel != null) {
                    // read viewModel.adFree
                    viewModelAdFree = viewModel.isAdFree();
                }
            if((dirtyFlags & 0x5L) != 0) {
                if(viewModelAdFree) {
                        dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x80L;
                }
            }

                // read viewModel.batteryTemperatureFormatted + @string/home_screen_temperature_celsius
                viewModelBatteryTemperatureFormattedJavaLangStringMboundView6AndroidStringHomeScreenTemperatureCelsius = ((viewModelBatteryTemperatureFormatted) + (mboundView6.getResources().getString(R.string.home_screen_temperature_celsius)));
            // read viewModel.shouldShowNewVersionAvailableCard ? View.VISIBLE : View.GONE
            viewModelShouldShowNewVersionAvailableCardViewVISIBLEViewGONE = ((viewModelShouldShowNewVersionAvailableCard) ? (View.VISIBLE) : (View.GONE));
                // read viewModel.batteryVoltageFormatted + @string/home_screen_voltage_milivolt_short
                viewModelBatteryVoltageFormattedJavaLangStringMboundView7AndroidStringHomeScreenVoltageMilivoltShort = ((viewModelBatteryVoltageFormatted) + (mboundView7.getResources().getString(R.string.home_screen_voltage_milivolt_short)));
            // read viewModel.adFree ? View.VISIBLE : View.GONE
            viewModelAdFreeMboundView8ViewVISIBLEViewGONE = ((viewModelAdFree) ? (View.VISIBLE) : (View.GONE));
            // read viewModel.adFree ? View.GONE : View.VISIBLE
            viewModelAdFreeRemoveAdsViewGONEViewVISIBLE = ((viewModelAdFree) ? (View.GONE) : (View.VISIBLE));
        }
        // Applies the computed values. For example, adFree true makes mboundView8 VISIBLE and
        // removeAds GONE, adFree false the reverse, and shouldShowNewVersionAvailableCard true
        // shows homeUpdateCard.
        if ((dirtyFlags & 0x5L) != 0) {
            this.homeUpdateCard.setVisibility(viewModelShouldShowNewVersionAvailableCardViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelRemainingTime);
            TextViewBindingAdapter.setText(this.mboundView5, viewModelBatteryHealth);
            // The temperature and voltage texts are the model's formatted value immediately
            // followed by a unit string resource, read through that same view's resources, with
            // nothing between them.
            TextViewBindingAdapter.setText(this.mboundView6, viewModelBatteryTemperatureFormattedJavaLangStringMboundView6AndroidStringHomeScreenTemperatureCelsius);
            TextViewBindingAdapter.setText(this.mboundView7, viewModelBatteryVoltageFormattedJavaLangStringMboundView7AndroidStringHomeScreenVoltageMilivoltShort);
            this.mboundView8.setVisibility(viewModelAdFreeMboundView8ViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.percentage, viewModelBatteryPercentString);
            // The bar takes the integer percent from getBatteryPercent, while the percentage text
            // uses the separate getBatteryPercentString, so the two can be changed independently.
            this.progressBar.setProgress(viewModelBatteryPercentInt);
            this.removeAds.setVisibility(viewModelAdFreeRemoveAdsViewGONEViewVISIBLE);
        }
        // Listeners are attached only when bit 0x4 is set; the callback objects are final and
        // never need replacing.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView2.setOnClickListener(mCallback65);
            this.mboundView3.setOnClickListener(mCallback66);
            this.removeAds.setOnClickListener(mCallback67);
            this.startCalibrationButton.setOnClickListener(mCallback68);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;
        // clickListener
        com.syvatia.batterycalibration.ui.main.home.clickEvent.HomeScreenClickListener clickListener = this.clickListener;

        // Source ids match the constructor: 1 is mboundView2, 2 is mboundView3, 3 is removeAds, 4
        // is startCalibrationButton; any other id does nothing.
        switch(sourceId) {
            case 3: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                // Every case skips the listener call when no listener has been set, so an early
                // click is dropped.
                if (clickListenerJavaLangObjectNull) {
                    clickListener.removeAdsClicked();
                }
                break;
            }
            case 4: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.startCalibration();
                }
                break;
            }
            case 1: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.hideUpdateCardClicked();
                }
                break;
            }
            case 2: {
                // clickListener != null
                clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.updateClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
