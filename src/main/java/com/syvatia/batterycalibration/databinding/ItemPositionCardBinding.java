package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.item_position_card; it has no views by id, only the
 * position and click listener variables.
 */
public abstract class ItemPositionCardBinding extends android.databinding.ViewDataBinding {

    /**
     * This layout has no views with ids, so the binding is driven entirely through these two
     * variables.
     */
    @Bindable
    protected com.syvatia.batterycalibration.models.position.Position mPosition;
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.improvements.clickEvent.ImprovementsClickListener mClickListener;

    /**
     * No views are passed in, and the implementation passes 0 observed fields.
     */
    protected ItemPositionCardBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Abstract so the implementation can mark the position dirty and schedule a rebind along with
     * storing it.
     */
    public abstract void setPosition(@Nullable com.syvatia.batterycalibration.models.position.Position Position);
    @Nullable
    public com.syvatia.batterycalibration.models.position.Position getPosition() {
        return mPosition;
    }

    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.improvements.clickEvent.ImprovementsClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.improvements.clickEvent.ImprovementsClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ItemPositionCardBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPositionCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the caller must attach the returned root view
        // itself.
        return android.databinding.DataBindingUtil.<ItemPositionCardBinding>inflate(inflater, R.layout.item_position_card, null, false, bindingComponent);
    }
    @NonNull
    public static ItemPositionCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPositionCardBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemPositionCardBinding>inflate(inflater, R.layout.item_position_card, root, attachToRoot, bindingComponent);
    }
    public static ItemPositionCardBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemPositionCardBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of an inflated item_position_card layout, because the result
        // is cast to this type.
        return (ItemPositionCardBinding)bind(bindingComponent, view, R.layout.item_position_card);
    }
}
