package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_achievements. The unlocked/total count over the achievements list.
 */
public abstract class FragmentAchievementsBinding extends android.databinding.ViewDataBinding {

    /**
     * Exposed so the fragment can reach the list directly. It is set once in the constructor.
     */
    @NonNull
    public final com.cooltechworks.views.shimmer.ShimmerRecyclerView achievementsRecycler;
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.achievements.AchievementsViewModel mViewModel;
    /**
     * Held here but written only through the abstract setters, which also mark the binding dirty.
     */
    @Bindable
    protected com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.achievement.Achievement>> mAchievementsResource;

    protected FragmentAchievementsBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.cooltechworks.views.shimmer.ShimmerRecyclerView achievementsRecycler
        ) {
        // localFieldCount is how many observable slots the subclass may register. The subclass
        // passes 1.
        super(bindingComponent, root, localFieldCount);
        this.achievementsRecycler = achievementsRecycler;
    }
    public abstract void setViewModel(@Nullable com.syvatia.batterycalibration.ui.main.achievements.AchievementsViewModel ViewModel);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.achievements.AchievementsViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setAchievementsResource(@Nullable com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.achievement.Achievement>> AchievementsResource);
    @Nullable
    public com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.achievement.Achievement>> getAchievementsResource() {
        return mAchievementsResource;
    }

    @NonNull
    public static FragmentAchievementsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the app-wide default component, which may be null.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAchievementsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout parameters from the XML are not used and the
        // view comes back unattached.
        return android.databinding.DataBindingUtil.<FragmentAchievementsBinding>inflate(inflater, R.layout.fragment_achievements, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentAchievementsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentAchievementsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a parent, the root's layout parameters apply, and attachToRoot decides whether the
        // view is also added to it.
        return android.databinding.DataBindingUtil.<FragmentAchievementsBinding>inflate(inflater, R.layout.fragment_achievements, root, attachToRoot, bindingComponent);
    }
    public static FragmentAchievementsBinding bind(@NonNull android.view.View view) {
        // Binds an already inflated view using the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentAchievementsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_achievements.
        return (FragmentAchievementsBinding)bind(bindingComponent, view, R.layout.fragment_achievements);
    }
}
