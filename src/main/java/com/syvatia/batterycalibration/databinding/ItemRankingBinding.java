package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.item_ranking: the flipper between another device's
 * row (child 0) and this device's row (child 1), their texts, the extra line and the health
 * check button, and the click listener variable.
 */
public abstract class ItemRankingBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.view.View extraLine;
    /**
     * Which of the two rows is shown is not set by any bound expression here. The holder of the
     * binding has to choose the flipper's child.
     */
    @NonNull
    public final android.widget.ViewFlipper mainViewFlipper;
    @NonNull
    public final android.widget.TextView myDeviceName;
    @NonNull
    public final android.widget.TextView myDevicePoints;
    @NonNull
    public final android.widget.TextView myDevicePosition;
    @NonNull
    public final android.widget.TextView otherDeviceName;
    @NonNull
    public final android.widget.TextView otherDevicePoints;
    @NonNull
    public final android.widget.TextView otherDevicePosition;
    @NonNull
    public final android.widget.Button startHealthCheckButton;
    /**
     * The click listener is the only variable, and no ranking data is bound. The texts on the
     * public views must be set directly by whoever holds the binding.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.ranking.clickEvent.RankingItemClickListener mClickListener;

    /**
     * Each view is passed in by the implementation and stored in the matching public field. This
     * includes both rows' name, points and position texts.
     */
    protected ItemRankingBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.view.View extraLine
        , android.widget.ViewFlipper mainViewFlipper
        , android.widget.TextView myDeviceName
        , android.widget.TextView myDevicePoints
        , android.widget.TextView myDevicePosition
        , android.widget.TextView otherDeviceName
        , android.widget.TextView otherDevicePoints
        , android.widget.TextView otherDevicePosition
        , android.widget.Button startHealthCheckButton
        ) {
        super(bindingComponent, root, localFieldCount);
        this.extraLine = extraLine;
        this.mainViewFlipper = mainViewFlipper;
        this.myDeviceName = myDeviceName;
        this.myDevicePoints = myDevicePoints;
        this.myDevicePosition = myDevicePosition;
        this.otherDeviceName = otherDeviceName;
        this.otherDevicePoints = otherDevicePoints;
        this.otherDevicePosition = otherDevicePosition;
        this.startHealthCheckButton = startHealthCheckButton;
    }

    /**
     * Abstract so the implementation can mark the listener dirty and schedule a rebind along with
     * storing it.
     */
    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.ranking.clickEvent.RankingItemClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.ranking.clickEvent.RankingItemClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ItemRankingBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemRankingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the caller must attach the returned root view
        // itself.
        return android.databinding.DataBindingUtil.<ItemRankingBinding>inflate(inflater, R.layout.item_ranking, null, false, bindingComponent);
    }
    @NonNull
    public static ItemRankingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemRankingBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemRankingBinding>inflate(inflater, R.layout.item_ranking, root, attachToRoot, bindingComponent);
    }
    public static ItemRankingBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemRankingBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of an inflated item_ranking layout, because the result is cast
        // to this type.
        return (ItemRankingBinding)bind(bindingComponent, view, R.layout.item_ranking);
    }
}
