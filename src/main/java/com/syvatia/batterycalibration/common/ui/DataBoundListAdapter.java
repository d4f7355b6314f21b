package com.syvatia.batterycalibration.common.ui;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A RecyclerView adapter that binds each item of a list to a data-binding layout.
 * <p>
 * Subclasses create their bindings through {@link #createBinding(ViewGroup)} or
 * {@link #inflateBinding(ViewGroup)}, bind an item through {@link #bind(ViewDataBinding, Object)} or
 * {@link #bindItem(ViewDataBinding, Object)}, and compare items through
 * {@link #areItemsTheSame(Object, Object)} / {@link #areContentsTheSame(Object, Object)} or
 * {@link #areItemsSame(Object, Object)} / {@link #areContentsSame(Object, Object)}.
 *
 * @param <T> Type of the items in the list
 * @param <V> The type of the ViewDataBinding
 */
public abstract class DataBoundListAdapter<T, V extends ViewDataBinding>
        extends RecyclerView.Adapter<DataBoundListAdapter.DataBoundViewHolder<V>> {

    /**
     * Always a list this adapter owns and may modify: it starts empty and replace() swaps in a
     * fresh copy, so addItems never appends to a caller's list.
     */
    private List<T> items = new ArrayList<>();

    @NonNull
    @Override
    public DataBoundViewHolder<V> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        V binding = createBinding(parent);
        return new DataBoundViewHolder<>(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull DataBoundViewHolder<V> holder, int position) {
        // executePendingBindings applies the new values right away, so a recycled row never shows
        // the previous item's data for a frame.
        bind(holder.binding, items.get(position));
        holder.binding.executePendingBindings();
    }

    /**
     * Replaces the shown list with the given one; only the rows that changed are updated.
     */
    public void replace(List<T> update) {
        final List<T> oldItems = items;
        // A null update clears the list. The copy keeps later changes to the caller's list from
        // getting out of step with the diff.
        final List<T> newItems = update == null ? new ArrayList<T>() : new ArrayList<>(update);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return DataBoundListAdapter.this.areItemsTheSame(oldItems.get(oldItemPosition),
                        newItems.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return DataBoundListAdapter.this.areContentsTheSame(oldItems.get(oldItemPosition),
                        newItems.get(newItemPosition));
            }
        });
        // The new list must be in place before dispatchUpdatesTo, because the notifications it
        // sends can rebind rows and read items and getItemCount.
        items = newItems;
        result.dispatchUpdatesTo(this);
    }

    /**
     * Appends the given items to the end of the shown list.
     */
    public void addItems(List<T> newItems) {
        int start = items.size();
        // start is read before addAll. With 3 shown items and 2 new ones, the range inserted is
        // (3, 2). A null newItems throws here.
        items.addAll(newItems);
        notifyItemRangeInserted(start, newItems.size());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A subclass must override createBinding or inflateBinding; with neither, the first row fails
     * with the exception below.
     */
    protected V createBinding(ViewGroup parent) {
        return inflateBinding(parent);
    }

    protected V inflateBinding(ViewGroup parent) {
        throw new IllegalStateException(getClass().getName() + " overrides neither createBinding nor inflateBinding");
    }

    protected void bind(V binding, T item) {
        bindItem(binding, item);
    }

    /**
     * Does nothing by default, so a subclass that overrides neither bind nor bindItem shows
     * unbound rows.
     */
    protected void bindItem(V binding, T item) {
    }

    protected boolean areItemsTheSame(T oldItem, T newItem) {
        return areItemsSame(oldItem, newItem);
    }

    protected boolean areContentsTheSame(T oldItem, T newItem) {
        return areContentsSame(oldItem, newItem);
    }

    /**
     * Both checks default to equals. Two equal items count as the same unchanged row; an item that
     * changed counts as a removal plus an insertion, not an update.
     */
    protected boolean areItemsSame(T oldItem, T newItem) {
        return Objects.equals(oldItem, newItem);
    }

    protected boolean areContentsSame(T oldItem, T newItem) {
        return Objects.equals(oldItem, newItem);
    }

    /**
     * A view holder that keeps the binding of its row.
     */
    public static class DataBoundViewHolder<V extends ViewDataBinding> extends RecyclerView.ViewHolder {
        public final V binding;

        DataBoundViewHolder(V binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
