/*
 * Binds HealthLogItem rows into row_health_log layouts for a list adapter base class. It also
 * supplies the comparisons that class uses to tell whether two rows are the same item and whether
 * they hold the same contents.
 */
package com.syvatia.batterycalibration.ui.main.healthlog;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.common.ui.DataBoundListAdapter;
import com.syvatia.batterycalibration.databinding.RowHealthLogBinding;

import java.util.Objects;

import javax.inject.Inject;

public class HealthLogAdapter extends DataBoundListAdapter {

    /**
     * Holds only the most recently inflated row binding; each inflateBinding call overwrites it.
     */
    private RowHealthLogBinding binding;

    @Inject
    public HealthLogAdapter() {
    }

    @Override
    protected ViewDataBinding createBinding(ViewGroup parent) {
        return inflateBinding(parent);
    }

    protected RowHealthLogBinding inflateBinding(ViewGroup parent) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.row_health_log, parent, false);
        return binding;
    }

    @Override
    protected void bind(ViewDataBinding binding, Object item) {
        // Casts both arguments, so a binding of another type, or an item that is not a
        // HealthLogItem, throws ClassCastException.
        bindItem((RowHealthLogBinding) binding, (HealthLogItem) item);
    }

    protected void bindItem(RowHealthLogBinding binding, HealthLogItem item) {
        binding.setLog(item);
    }

    protected boolean itemsEqual(HealthLogItem oldItem, HealthLogItem newItem) {
        // Compares date and score through HealthLogItem.equals; oldItem must not be null or this
        // throws.
        return oldItem.equals(newItem);
    }

    protected boolean contentsEqual(HealthLogItem oldItem, HealthLogItem newItem) {
        // Null-safe form of the same date-and-score comparison.
        return Objects.equals(oldItem, newItem);
    }

    @Override
    protected boolean areItemsTheSame(Object oldItem, Object newItem) {
        return itemsEqual((HealthLogItem) oldItem, (HealthLogItem) newItem);
    }

    @Override
    protected boolean areContentsTheSame(Object oldItem, Object newItem) {
        return contentsEqual((HealthLogItem) oldItem, (HealthLogItem) newItem);
    }
}
