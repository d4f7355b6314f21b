package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Shows the view model's unlocked/total text and hands the achievements resource to the list's "resource" binding adapter.
 */
public class FragmentAchievementsBindingImpl extends FragmentAchievementsBinding {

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
    @NonNull
    private final android.widget.TextView mboundView1;

    public FragmentAchievementsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the status text at 1 and the list at 2. No id-only views
        // exist, so sViewsWithIds stays null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentAchievementsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, index 0, holds the view model.
        super(bindingComponent, root, 1
            , (com.cooltechworks.views.shimmer.ShimmerRecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.achievementsRecycler.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough because both masks in executeBindings, 0x5 and 0x6, include
                // it. A full invalidate therefore rebinds both the text and the list.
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
        // Variable id 10 is the view model and 9 is the resource. Unknown ids return false.
        if (10 == variableId) {
            setViewModel((com.syvatia.batterycalibration.ui.main.achievements.AchievementsViewModel) variable);
        }
        else if (9 == variableId) {
            setAchievementsResource((com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.achievement.Achievement>>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.achievements.AchievementsViewModel ViewModel) {
        // Moves the change observer from the previous view model to this one. Passing null just
        // drops it.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    public void setAchievementsResource(@Nullable com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.achievement.Achievement>> AchievementsResource) {
        // The resource is not observed. Only setting a new reference marks it dirty, so changes
        // inside the same object are not picked up.
        this.mAchievementsResource = AchievementsResource;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.syvatia.batterycalibration.ui.main.achievements.AchievementsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.syvatia.batterycalibration.ui.main.achievements.AchievementsViewModel viewModel, int fieldId) {
        // The view model calls notifyChange, which reports field id 0 (all properties).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class schedule a rebind. Other field ids are ignored.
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
        // viewModel
        com.syvatia.batterycalibration.ui.main.achievements.AchievementsViewModel viewModel = mViewModel;
        // achievementsResource
        com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.achievement.Achievement>> achievementsResource = mAchievementsResource;
        // Stays null when the view model is null, and null is still passed to the text view.
        java.lang.String viewModelStatusText = null;

        if ((dirtyFlags & 0x5L) != 0) {

                if (viewModel != null) {
                    // read viewModel.statusText
                    viewModelStatusText = viewModel.getStatusText();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelStatusText);
        }
        // Runs when the resource was set (0x2) or on a full invalidate (0x4). A null resource is
        // handed to the adapter as is.
        if ((dirtyFlags & 0x6L) != 0) {

            com.syvatia.batterycalibration.common.data.webservice.model.ListBindingAdapter.setResource(this.achievementsRecycler, achievementsResource);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): achievementsResource
        flag 2 (0x4L): null
    flag mapping end*/
}
