package com.syvatia.batterycalibration.common.data.webservice.model;

import android.databinding.BindingAdapter;
import android.support.v7.widget.RecyclerView;

import com.syvatia.batterycalibration.common.ui.DataBoundListAdapter;

import java.util.List;

/**
 * Binding adapters for lists shown in a RecyclerView.
 */
@SuppressWarnings("unused")
public final class ListBindingAdapter {
    /**
     * Sets the given list to the RecyclerView, assuming it already has a {@link DataBoundListAdapter}
     *
     * @param recyclerView The View on which binding will occur.
     * @param data         The new data.
     * @param <T>          The type of the items in the list
     */
    @BindingAdapter("resource")
    public static <T> void setResource(RecyclerView recyclerView, Resource<List<T>> data) {
        // Without an adapter already attached there is nothing to push data into, so the binding
        // does nothing until one is set.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        // A null resource or a resource whose data is null (for example while loading) leaves the
        // current list on screen instead of clearing it.
        if (data != null && data.data != null && adapter instanceof DataBoundListAdapter) {
            ((DataBoundListAdapter) adapter).replace(data.data);
        }
    }
}
