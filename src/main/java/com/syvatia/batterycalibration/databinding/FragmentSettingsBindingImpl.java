/*
 * Binds a settings screen's views to a SettingsViewModel and sends their clicks to a
 * SettingsScreenClickListener. Setting either variable, or a whole-object change on the observed
 * view model, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes and
 * clears those bits. Only for the view-model bit or the full-invalidate bit does it re-read every
 * view-model value and push it into checkbox states, texts, row visibility and theme-swatch
 * drawables. Thirteen click proxies, each holding a fixed source id, are attached on a
 * full-invalidate pass. They call back into _internalCallbackOnClick, which looks up the current
 * listener when the click arrives.
 */
package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.ui.main.settings.SettingsViewModel;
import com.syvatia.batterycalibration.ui.main.settings.clickevent.SettingsScreenClickListener;

/**
 * Implements the callback Listener interface so that every OnClickListener proxy created in the
 * constructor can hand its source id back to _internalCallbackOnClick on this same object.
 */
public class FragmentSettingsBindingImpl extends FragmentSettingsBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    /**
     * Both stay null, so mapBindings gets no included layouts and no extra id-to-index table;
     * every view held below is reached only by its index in the bindings array.
     */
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
    private final android.widget.ScrollView mboundView0;
    /**
     * Row whose click (source id 1) calls onChangeLanguage.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Shows the view model's selectedLanguageOriginalName; it is null when no view model is set.
     */
    @NonNull
    private final android.support.v7.widget.AppCompatTextView mboundView2;
    /**
     * Image whose click (source id 4) calls selectFullChargeNotificationSound; no value from the
     * view model is bound to it.
     */
    @NonNull
    private final android.widget.ImageView mboundView5;
    /**
     * mboundView7 to mboundView10 are the four theme swatches for THEME_1 to THEME_4 in that
     * order. Each one gets a selected or plain drawable and a click that passes its own theme to
     * themeSelected.
     */
    @NonNull
    private final android.support.v7.widget.AppCompatImageView mboundView7;
    @NonNull
    private final android.support.v7.widget.AppCompatImageView mboundView8;
    @NonNull
    private final android.support.v7.widget.AppCompatImageView mboundView9;
    @NonNull
    private final android.support.v7.widget.AppCompatImageView mboundView10;
    /**
     * Row shown only when the view model reports userInEEA, and gone otherwise; its click (source
     * id 10) calls changeConsentStatus.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView11;
    /**
     * Holds the view model's consentStatus text inside the mboundView11 row.
     */
    @NonNull
    private final android.support.v7.widget.AppCompatTextView mboundView12;
    /**
     * Row made VISIBLE or GONE from its own view-model boolean; its click is source id 11.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView13;
    /**
     * Row with no bound value, only a click (source id 12) that calls onCheckTutorialClicked.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView14;
    /**
     * Row shown only when isUserLoggedIn is true; its click (source id 13) calls logout.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView15;
    /**
     * Shows loggedInUserUserEmail inside the mboundView15 row.
     */
    @NonNull
    private final android.support.v7.widget.AppCompatTextView mboundView16;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    /**
     * Each mCallbackN proxy is built in the constructor with source id N minus 3 (mCallback4
     * carries 1, mCallback16 carries 13), and that id picks the case in _internalCallbackOnClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    /**
     * mapBindings walks the inflated root and returns an array of 17 views indexed 0 to 16, which
     * the private constructor casts into fields.
     */
    public FragmentSettingsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves one observable slot, slot 0, which setViewModel fills through
        // updateRegistration. The CheckBoxes at indices 6, 3 and 4 are handed to the parent
        // constructor.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.CheckBox) bindings[4]
            );
        // Clears the tag of each mapped view once the view is held in a field.
        this.cbPlannedCalibration.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.support.v7.widget.AppCompatImageView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.LinearLayout) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.support.v7.widget.AppCompatTextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (android.widget.LinearLayout) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (android.widget.LinearLayout) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (android.widget.LinearLayout) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (android.support.v7.widget.AppCompatTextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView2 = (android.support.v7.widget.AppCompatTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.support.v7.widget.AppCompatImageView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.support.v7.widget.AppCompatImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.support.v7.widget.AppCompatImageView) bindings[9];
        this.mboundView9.setTag(null);
        this.settingsCalibrationReminder.setTag(null);
        this.settingsFullyChargedAlert.setTag(null);
        // Links this binding to its root view so the binding can later be found from that view.
        setRootTag(root);
        // listeners
        mCallback15 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 12);
        mCallback16 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 13);
        mCallback9 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 6);
        mCallback13 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 10);
        mCallback8 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 5);
        mCallback14 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 11);
        mCallback7 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 4);
        mCallback11 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 8);
        mCallback6 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 3);
        mCallback12 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 9);
        mCallback5 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 2);
        mCallback4 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        mCallback10 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 7);
        // Runs last, once every field and proxy exists. It overwrites the all-ones starting value
        // of mDirtyFlags with 0x4, so the first executeBindings both pushes view-model values and
        // attaches listeners.
        invalidateAll();
    }

    /**
     * mDirtyFlags bits here are 0x1 for the view model, 0x2 for the click listener and 0x4 for a
     * full pass. The view-model block tests mask 0x5 and the listener block tests 0x4, so this
     * single bit reruns both.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the setters write under, and returns true until
        // executeBindings takes and clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 13 is the click listener and id 10 is the view model. Any other id returns false
     * and changes nothing. A value of the wrong type fails with ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (13 == variableId) {
            setClickListener((SettingsScreenClickListener) variable);
        }
        else if (10 == variableId) {
            setViewModel((SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x2, which executeBindings never tests, so this only schedules a pass. The new
     * listener still takes effect at the next click, because the proxies read mClickListener when
     * a click arrives.
     */
    @Override
    public void setClickListener(@Nullable SettingsScreenClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable SettingsViewModel ViewModel) {
        // Registers the new view model in observable slot 0, so its change notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 falls inside mask 0x5, so the next pass re-reads every view-model value but
            // leaves the listeners alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Slot 0 is the only registered slot, so any other localFieldId is ignored.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SettingsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Acts only on fieldId 0, the id notifyChange reports for a whole-object change: it marks bit
     * 0x1 and returns true so a rebind follows. A notifyPropertyChanged for any single property id
     * returns false, and the views keep their old values until the next full or view-model pass.
     */
    private boolean onChangeViewModel(SettingsViewModel ViewModel, int fieldId) {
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
        // Takes and clears the flags under the lock. A setter that runs while this pass is binding
        // sets fresh bits and requests another pass, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // clickListener
        com.syvatia.batterycalibration.ui.main.settings.clickevent.SettingsScreenClickListener clickListener = mClickListener;
        // viewModel.fullChargeNotificationEnabled
        boolean viewModelFullChargeNotificationEnabled = false;
        // viewModel.selectedNotificationSound
        java.lang.String viewModelSelectedNotificationSound = null;
        // viewModel.userInEEA
        boolean viewModelUserInEEA = false;
        // viewModel.colorTemplate
        com.syvatia.batterycalibration.ui.main.ColorTemplates viewModelColorTemplateSelected = null;
        // viewModel
        com.syvatia.batterycalibration.ui.main.settings.SettingsViewModel viewModel = mViewModel;
        // viewModel.isLuminatiOn
        boolean viewModelIsLuminatiOn = false;
        // viewModel.selectedLanguageOriginalName
        java.lang.String viewModelSelectedLanguageOriginalName = null;
        // viewModel.loggedInUserUserEmail
        java.lang.String viewModelLoggedInUserUserEmail = null;
        // viewModel.isUserLoggedIn
        boolean viewModelIsUserLoggedIn = false;
        // viewModel.consentStatus
        java.lang.String viewModelConsentStatus = null;
        // viewModel.plannedCalibrationNotificationEnabled
        boolean viewModelPlannedCalibrationNotificationEnabled = false;
        // viewModel.colorTemplate == THEME_2
        boolean viewModelColorTemplateSelectedTHEME2 = false;
        // viewModel.colorTemplate == THEME_4
        boolean viewModelColorTemplateSelectedTHEME4 = false;
        // viewModel.colorTemplate == THEME_1
        boolean viewModelColorTemplateSelectedTHEME1 = false;
        // viewModel.userInEEA ? View.VISIBLE : View.GONE
        int viewModelDisplayConsentStatus = 0;
        // viewModel.isLuminatiOn ? View.VISIBLE : View.GONE
        int viewModelLuminatiVisibility = 0;
        // viewModel.isUserLoggedIn ? View.VISIBLE : View.GONE
        int viewModelDisplayLoginState = 0;
        // viewModel.colorTemplate == THEME_3
        boolean viewModelColorTemplateSelectedTHEME3 = false;
        // viewModel.colorTemplate == THEME_2 ? @drawable/bg_blue_theme_selected : @drawable/bg_blue_theme
        android.graphics.drawable.Drawable viewModelColorTemplateSelectedTHEME2mboundView8AndroidDrawableBgBlueThemeMboundView8AndroidDrawableBgBlueThemeSelected = null;
        // viewModel.colorTemplate == THEME_4 ? @drawable/bg_dark_theme_selected : @drawable/bg_dark_theme
        android.graphics.drawable.Drawable viewModelColorTemplateSelectedTHEME4mboundView10AndroidDrawableBgDarkThemeMboundView10AndroidDrawableBgDarkThemeSelected = null;
        // viewModel.colorTemplate == THEME_1 ? @drawable/bg_green_theme_selected : @drawable/bg_green_theme
        android.graphics.drawable.Drawable viewModelColorTemplateSelectedTHEME1mboundView7AndroidDrawableBgGreenThemeMboundView7AndroidDrawableBgGreenThemeSelected = null;
        // viewModel.colorTemplate == THEME_3 ? @drawable/bg_purple_theme_selected : @drawable/bg_purple_theme
        android.graphics.drawable.Drawable viewModelColorTemplateSelectedTHEME3mboundView9AndroidDrawableBgPurpleThemeMboundView9AndroidDrawableBgPurpleThemeSelected = null;

        // Entered for bit 0x1 or 0x4. With a null view model the reads are skipped and the
        // defaults stand: unchecked boxes, null texts and GONE rows. A null colorTemplate equals
        // no theme, so all four swatches show their plain drawable.
        if ((dirtyFlags & 0x5L) != 0) {



                if (viewModel != null) {
                    // read viewModel.fullChargeNotificationEnabled
                    viewModelFullChargeNotificationEnabled = viewModel.isFullChargeNotificationEnabled();
                    // read viewModel.selectedNotificationSound
                    viewModelSelectedNotificationSound = viewModel.getSelectedNotificationSound();
                    // read viewModel.userInEEA
                    viewModelUserInEEA = viewModel.isUserInEEA();
                    // read viewModel.colorTemplate
                    viewModelColorTemplateSelected = viewModel.getColorTemplate();
                    // read viewModel.isLuminatiOn
                    viewModelIsLuminatiOn = viewModel.isLuminatiOn();
                    // read viewModel.selectedLanguageOriginalName
                    viewModelSelectedLanguageOriginalName = viewModel.getSelectedLanguageOriginalName();
                    // read viewModel.loggedInUserUserEmail
                    viewModelLoggedInUserUserEmail = viewModel.getLoggedInUserUserEmail();
                    // read viewModel.isUserLoggedIn
                    viewModelIsUserLoggedIn = viewModel.isUserLoggedIn();
                    // read viewModel.consentStatus
                    viewModelConsentStatus = viewModel.getConsentStatus();
                    // read viewModel.plannedCalibrationNotificationEnabled
                    viewModelPlannedCalibrationNotificationEnabled = viewModel.isPlannedCalibrationNotificationEnabled();
                }
            // These branches only record which side of each condition was taken, by setting bits
            // in the local dirtyFlags copy; mDirtyFlags is not touched.
            if((dirtyFlags & 0x5L) != 0) {
                if(viewModelUserInEEA) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(viewModelIsLuminatiOn) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(viewModelIsUserLoggedIn) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                // read viewModel.colorTemplate == THEME_2
                viewModelColorTemplateSelectedTHEME2 = (viewModelColorTemplateSelected) == (com.syvatia.batterycalibration.ui.main.ColorTemplates.THEME_2);
                // read viewModel.colorTemplate == THEME_4
                viewModelColorTemplateSelectedTHEME4 = (viewModelColorTemplateSelected) == (com.syvatia.batterycalibration.ui.main.ColorTemplates.THEME_4);
                // read viewModel.colorTemplate == THEME_1
                viewModelColorTemplateSelectedTHEME1 = (viewModelColorTemplateSelected) == (com.syvatia.batterycalibration.ui.main.ColorTemplates.THEME_1);
                // read viewModel.colorTemplate == THEME_3
                viewModelColorTemplateSelectedTHEME3 = (viewModelColorTemplateSelected) == (com.syvatia.batterycalibration.ui.main.ColorTemplates.THEME_3);
            // read viewModel.userInEEA ? View.VISIBLE : View.GONE
            viewModelDisplayConsentStatus = ((viewModelUserInEEA) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read viewModel.isLuminatiOn ? View.VISIBLE : View.GONE
            viewModelLuminatiVisibility = ((viewModelIsLuminatiOn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read viewModel.isUserLoggedIn ? View.VISIBLE : View.GONE
            viewModelDisplayLoginState = ((viewModelIsUserLoggedIn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // The theme comparisons above use reference equality against the ColorTemplates
            // constants, so at most one of the four can be true for a given colorTemplate.
            if((dirtyFlags & 0x5L) != 0) {
                if(viewModelColorTemplateSelectedTHEME2) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(viewModelColorTemplateSelectedTHEME4) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(viewModelColorTemplateSelectedTHEME1) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(viewModelColorTemplateSelectedTHEME3) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            // read viewModel.colorTemplate == THEME_2 ? @drawable/bg_blue_theme_selected : @drawable/bg_blue_theme
            viewModelColorTemplateSelectedTHEME2mboundView8AndroidDrawableBgBlueThemeMboundView8AndroidDrawableBgBlueThemeSelected = ((viewModelColorTemplateSelectedTHEME2) ? (getDrawableFromResource(mboundView8, R.drawable.bg_blue_theme_selected)) : (getDrawableFromResource(mboundView8, R.drawable.bg_blue_theme)));
            // read viewModel.colorTemplate == THEME_4 ? @drawable/bg_dark_theme_selected : @drawable/bg_dark_theme
            viewModelColorTemplateSelectedTHEME4mboundView10AndroidDrawableBgDarkThemeMboundView10AndroidDrawableBgDarkThemeSelected = ((viewModelColorTemplateSelectedTHEME4) ? (getDrawableFromResource(mboundView10, R.drawable.bg_dark_theme_selected)) : (getDrawableFromResource(mboundView10, R.drawable.bg_dark_theme)));
            // read viewModel.colorTemplate == THEME_1 ? @drawable/bg_green_theme_selected : @drawable/bg_green_theme
            viewModelColorTemplateSelectedTHEME1mboundView7AndroidDrawableBgGreenThemeMboundView7AndroidDrawableBgGreenThemeSelected = ((viewModelColorTemplateSelectedTHEME1) ? (getDrawableFromResource(mboundView7, R.drawable.bg_green_theme_selected)) : (getDrawableFromResource(mboundView7, R.drawable.bg_green_theme)));
            // read viewModel.colorTemplate == THEME_3 ? @drawable/bg_purple_theme_selected : @drawable/bg_purple_theme
            viewModelColorTemplateSelectedTHEME3mboundView9AndroidDrawableBgPurpleThemeMboundView9AndroidDrawableBgPurpleThemeSelected = ((viewModelColorTemplateSelectedTHEME3) ? (getDrawableFromResource(mboundView9, R.drawable.bg_purple_theme_selected)) : (getDrawableFromResource(mboundView9, R.drawable.bg_purple_theme)));
        }

        // Pushes every derived value in one go. For example, colorTemplate THEME_3 makes only the
        // THEME_3 comparison true, so mboundView9 gets bg_purple_theme_selected while mboundView7,
        // mboundView8 and mboundView10 get their plain drawables.
        if ((dirtyFlags & 0x5L) != 0) {

            // Overwrites whatever the user last toggled with the view model's
            // plannedCalibrationNotificationEnabled value.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbPlannedCalibration, viewModelPlannedCalibrationNotificationEnabled);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView10, viewModelColorTemplateSelectedTHEME4mboundView10AndroidDrawableBgDarkThemeMboundView10AndroidDrawableBgDarkThemeSelected);
            // Visibility is only VISIBLE or GONE, never INVISIBLE, so a hidden row takes no space
            // in the layout.
            this.mboundView11.setVisibility(viewModelDisplayConsentStatus);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, viewModelConsentStatus);
            this.mboundView13.setVisibility(viewModelLuminatiVisibility);
            this.mboundView15.setVisibility(viewModelDisplayLoginState);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, viewModelLoggedInUserUserEmail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelSelectedLanguageOriginalName);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView7, viewModelColorTemplateSelectedTHEME1mboundView7AndroidDrawableBgGreenThemeMboundView7AndroidDrawableBgGreenThemeSelected);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView8, viewModelColorTemplateSelectedTHEME2mboundView8AndroidDrawableBgBlueThemeMboundView8AndroidDrawableBgBlueThemeSelected);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView9, viewModelColorTemplateSelectedTHEME3mboundView9AndroidDrawableBgPurpleThemeMboundView9AndroidDrawableBgPurpleThemeSelected);
            // settingsFullyChargedAlert is a CheckBox that gets both its checked state and, as its
            // label, the selected notification sound.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.settingsFullyChargedAlert, viewModelFullChargeNotificationEnabled);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.settingsFullyChargedAlert, viewModelSelectedNotificationSound);
        }
        // Only bit 0x4, set by invalidateAll, re-attaches the proxies. The proxies are fixed
        // objects that look up mClickListener per click, so swapping the listener needs no
        // re-attaching.
        if ((dirtyFlags & 0x4L) != 0) {

            this.cbPlannedCalibration.setOnClickListener(mCallback8);
            this.mboundView1.setOnClickListener(mCallback4);
            this.mboundView10.setOnClickListener(mCallback12);
            this.mboundView11.setOnClickListener(mCallback13);
            this.mboundView13.setOnClickListener(mCallback14);
            this.mboundView14.setOnClickListener(mCallback15);
            this.mboundView15.setOnClickListener(mCallback16);
            this.mboundView5.setOnClickListener(mCallback7);
            this.mboundView7.setOnClickListener(mCallback9);
            this.mboundView8.setOnClickListener(mCallback10);
            this.mboundView9.setOnClickListener(mCallback11);
            this.settingsCalibrationReminder.setOnClickListener(mCallback5);
            this.settingsFullyChargedAlert.setOnClickListener(mCallback6);
        }
    }

    /**
     * A proxy calls this with its source id. mClickListener is read once into a local, and for
     * every id a null listener means the click is dropped without effect. The view argument is not
     * used.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickListener
        com.syvatia.batterycalibration.ui.main.settings.clickevent.SettingsScreenClickListener clickListener = mClickListener;
        boolean clickListenerOnChangeLanguageJavaLangObjectNull = false;
        boolean clickListenerOnCalibrationReminderToggledJavaLangObjectNull = false;
        boolean clickListenerOnFullyChargedAlertToggledJavaLangObjectNull = false;
        boolean clickListenerSelectFullChargeNotificationSoundJavaLangObjectNull = false;
        boolean clickListenerOnPlannedCalibrationToggledJavaLangObjectNull = false;
        boolean clickListenerThemeSelectedJavaLangObjectNull = false;
        com.syvatia.batterycalibration.ui.main.ColorTemplates clickListenerThemeSelectedColorTemplatesTHEME1 = null;
        boolean clickListenerThemeSelectedJavaLangObjectNull_1 = false;
        com.syvatia.batterycalibration.ui.main.ColorTemplates clickListenerThemeSelectedColorTemplatesTHEME2 = null;
        boolean clickListenerThemeSelectedJavaLangObjectNull_2 = false;
        com.syvatia.batterycalibration.ui.main.ColorTemplates clickListenerThemeSelectedColorTemplatesTHEME3 = null;
        boolean clickListenerThemeSelectedJavaLangObjectNull_3 = false;
        com.syvatia.batterycalibration.ui.main.ColorTemplates clickListenerThemeSelectedColorTemplatesTHEME4 = null;
        boolean clickListenerChangeConsentStatusJavaLangObjectNull = false;
        boolean clickListenerTurnOffLuminatiJavaLangObjectNull = false;
        boolean clickListenerLogoutJavaLangObjectNull = false;
        boolean clickListenerOnCheckTutorialClickedJavaLangObjectNull = false;


        // Source ids map to views as attached in executeBindings: 1 mboundView1, 2
        // settingsCalibrationReminder, 3 settingsFullyChargedAlert, 4 mboundView5, 5
        // cbPlannedCalibration, 6 to 9 the swatches mboundView7 to mboundView10, 10 mboundView11,
        // 11 mboundView13, 12 mboundView14 and 13 mboundView15. An id outside 1 to 13 matches no
        // case and does nothing.
        switch(sourceId) {
            case 1: {
                // clickListener != null
                clickListenerOnChangeLanguageJavaLangObjectNull = (clickListener) != (null);
                if(clickListenerOnChangeLanguageJavaLangObjectNull) {


                    clickListener.onChangeLanguage();
                }
                break;
            }
            case 11: {
                // clickListener != null
                clickListenerTurnOffLuminatiJavaLangObjectNull = (clickListener) != (null);
                if(clickListenerTurnOffLuminatiJavaLangObjectNull) {


                    clickListener.turnOffLuminati();
                }
                break;
            }
            // The CheckBox has already toggled its own state when this runs. The view model's
            // value is pushed back onto it only on the next pass with bit 0x1 or 0x4.
            case 5: {
                // clickListener != null
                clickListenerOnPlannedCalibrationToggledJavaLangObjectNull = (clickListener) != (null);
                if(clickListenerOnPlannedCalibrationToggledJavaLangObjectNull) {


                    clickListener.onPlannedCalibrationToggled();
                }
                break;
            }
            case 13: {
                // clickListener != null
                clickListenerLogoutJavaLangObjectNull = (clickListener) != (null);
                if(clickListenerLogoutJavaLangObjectNull) {


                    clickListener.logout();
                }
                break;
            }
            case 3: {
                // clickListener != null
                clickListenerOnFullyChargedAlertToggledJavaLangObjectNull = (clickListener) != (null);
                if(clickListenerOnFullyChargedAlertToggledJavaLangObjectNull) {


                    clickListener.onFullyChargedAlertToggled();
                }
                break;
            }
            // Ids 6 to 9 all call themeSelected and differ only in the constant: 6 gives THEME_1,
            // 7 THEME_2, 8 THEME_3 and 9 THEME_4. Each matches the swatch whose drawable tests
            // that same theme.
            case 7: {
                // clickListener != null
                clickListenerThemeSelectedJavaLangObjectNull_1 = (clickListener) != (null);
                if(clickListenerThemeSelectedJavaLangObjectNull_1) {
                    // clickListener.themeSelected(ColorTemplates.THEME_2)
                    clickListenerThemeSelectedColorTemplatesTHEME2 = com.syvatia.batterycalibration.ui.main.ColorTemplates.THEME_2;


                    clickListener.themeSelected(clickListenerThemeSelectedColorTemplatesTHEME2);
                }
                break;
            }
            case 2: {
                // clickListener != null
                clickListenerOnCalibrationReminderToggledJavaLangObjectNull = (clickListener) != (null);
                if(clickListenerOnCalibrationReminderToggledJavaLangObjectNull) {


                    clickListener.onCalibrationReminderToggled();
                }
                break;
            }
            case 9: {
                // clickListener != null
                clickListenerThemeSelectedJavaLangObjectNull_3 = (clickListener) != (null);
                if(clickListenerThemeSelectedJavaLangObjectNull_3) {
                    // clickListener.themeSelected(ColorTemplates.THEME_4)
                    clickListenerThemeSelectedColorTemplatesTHEME4 = com.syvatia.batterycalibration.ui.main.ColorTemplates.THEME_4;


                    clickListener.themeSelected(clickListenerThemeSelectedColorTemplatesTHEME4);
                }
                break;
            }
            case 10: {
                // clickListener != null
                clickListenerChangeConsentStatusJavaLangObjectNull = (clickListener) != (null);
                if(clickListenerChangeConsentStatusJavaLangObjectNull) {


                    clickListener.changeConsentStatus();
                }
                break;
            }
            case 6: {
                // clickListener != null
                clickListenerThemeSelectedJavaLangObjectNull = (clickListener) != (null);
                if(clickListenerThemeSelectedJavaLangObjectNull) {
                    // clickListener.themeSelected(ColorTemplates.THEME_1)
                    clickListenerThemeSelectedColorTemplatesTHEME1 = com.syvatia.batterycalibration.ui.main.ColorTemplates.THEME_1;


                    clickListener.themeSelected(clickListenerThemeSelectedColorTemplatesTHEME1);
                }
                break;
            }
            case 8: {
                // clickListener != null
                clickListenerThemeSelectedJavaLangObjectNull_2 = (clickListener) != (null);
                if(clickListenerThemeSelectedJavaLangObjectNull_2) {
                    // clickListener.themeSelected(ColorTemplates.THEME_3)
                    clickListenerThemeSelectedColorTemplatesTHEME3 = com.syvatia.batterycalibration.ui.main.ColorTemplates.THEME_3;


                    clickListener.themeSelected(clickListenerThemeSelectedColorTemplatesTHEME3);
                }
                break;
            }
            case 4: {
                // clickListener != null
                clickListenerSelectFullChargeNotificationSoundJavaLangObjectNull = (clickListener) != (null);
                if(clickListenerSelectFullChargeNotificationSoundJavaLangObjectNull) {


                    clickListener.selectFullChargeNotificationSound();
                }
                break;
            }
            case 12: {
                // clickListener != null
                clickListenerOnCheckTutorialClickedJavaLangObjectNull = (clickListener) != (null);
                if(clickListenerOnCheckTutorialClickedJavaLangObjectNull) {


                    clickListener.onCheckTutorialClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
