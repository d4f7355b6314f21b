package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.row_health_log; it has no views by id, only the log
 * variable.
 */
public abstract class RowHealthLogBinding extends android.databinding.ViewDataBinding {

    /**
     * Read by the generated bindings. Setters must go through setLog so the row is marked dirty.
     */
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.healthlog.HealthLogItem mLog;

    /**
     * No views are exposed by id, so the constructor takes only the observed-field count.
     */
    protected RowHealthLogBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * The implementation also sets the dirty flag and requests a rebind. The views update on the
     * next binding pass, not at once.
     */
    public abstract void setLog(@Nullable com.syvatia.batterycalibration.ui.main.healthlog.HealthLogItem Log);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.healthlog.HealthLogItem getLog() {
        return mLog;
    }

    @NonNull
    public static RowHealthLogBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RowHealthLogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // No parent is given, so the root's layout_* attributes are not applied.
        return android.databinding.DataBindingUtil.<RowHealthLogBinding>inflate(inflater, R.layout.row_health_log, null, false, bindingComponent);
    }
    @NonNull
    public static RowHealthLogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static RowHealthLogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<RowHealthLogBinding>inflate(inflater, R.layout.row_health_log, root, attachToRoot, bindingComponent);
    }
    public static RowHealthLogBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static RowHealthLogBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (RowHealthLogBinding)bind(bindingComponent, view, R.layout.row_health_log);
    }
}
