package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.item_achievement: the image the adapter loads and the
 * achievement variable.
 */
public abstract class ItemAchievementBinding extends android.databinding.ViewDataBinding {

    /**
     * Never null: it is filled from id slot 3. No expression sets its image, so the binding never
     * changes it.
     */
    @NonNull
    public final android.widget.ImageView achievementImage;
    /**
     * Set through setAchievement. A null achievement clears the title and description text.
     */
    @Bindable
    protected com.syvatia.batterycalibration.models.achievement.Achievement mAchievement;

    protected ItemAchievementBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView achievementImage
        ) {
        super(bindingComponent, root, localFieldCount);
        this.achievementImage = achievementImage;
    }

    /**
     * Implementations store the achievement, mark it dirty and request a rebind. Null is accepted.
     */
    public abstract void setAchievement(@Nullable com.syvatia.batterycalibration.models.achievement.Achievement Achievement);
    @Nullable
    public com.syvatia.batterycalibration.models.achievement.Achievement getAchievement() {
        return mAchievement;
    }

    @NonNull
    public static ItemAchievementBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAchievementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view is inflated without a parent, so it is not attached until the caller adds it.
        return android.databinding.DataBindingUtil.<ItemAchievementBinding>inflate(inflater, R.layout.item_achievement, null, false, bindingComponent);
    }
    @NonNull
    public static ItemAchievementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemAchievementBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemAchievementBinding>inflate(inflater, R.layout.item_achievement, root, attachToRoot, bindingComponent);
    }
    public static ItemAchievementBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemAchievementBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root inflated from item_achievement, because the binding is looked
        // up by that layout id.
        return (ItemAchievementBinding)bind(bindingComponent, view, R.layout.item_achievement);
    }
}
