package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.fragment_documents. The pull-to-refresh list with its network-error and no-data screens.
 */
public abstract class FragmentDocumentsBinding extends android.databinding.ViewDataBinding {

    /**
     * ShimmerRecyclerView from the shimmer library. The subclass feeds it through
     * ListBindingAdapter.setResource.
     */
    @NonNull
    public final com.cooltechworks.views.shimmer.ShimmerRecyclerView documentsRecycler;
    /**
     * The error screens are plain Views. No binding expression touches them, so showing and hiding
     * them is left to callers.
     */
    @NonNull
    public final android.view.View networkErrorScreen;
    @NonNull
    public final android.view.View noDataErrorScreen;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout swipeRefresh;
    /**
     * Null until set, and passed as is to the list's resource adapter.
     */
    @Bindable
    protected com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.documents.Document>> mDocumentsResource;

    /**
     * Bindings slot order: recycler 1, swipeRefresh 2, network error 3, no-data 4. The argument
     * order here differs from that.
     */
    protected FragmentDocumentsBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , com.cooltechworks.views.shimmer.ShimmerRecyclerView documentsRecycler
        , android.view.View networkErrorScreen
        , android.view.View noDataErrorScreen
        , android.support.v4.widget.SwipeRefreshLayout swipeRefresh
        ) {
        super(bindingComponent, root, localFieldCount);
        this.documentsRecycler = documentsRecycler;
        this.networkErrorScreen = networkErrorScreen;
        this.noDataErrorScreen = noDataErrorScreen;
        this.swipeRefresh = swipeRefresh;
    }
    /**
     * Null is allowed. The last value set is what getDocumentsResource returns.
     */
    public abstract void setDocumentsResource(@Nullable com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.documents.Document>> DocumentsResource);
    @Nullable
    public com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.documents.Document>> getDocumentsResource() {
        return mDocumentsResource;
    }

    @NonNull
    public static FragmentDocumentsBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDocumentsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, so no container layout params are applied.
        return android.databinding.DataBindingUtil.<FragmentDocumentsBinding>inflate(inflater, R.layout.fragment_documents, null, false, bindingComponent);
    }
    @NonNull
    public static FragmentDocumentsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentDocumentsBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true the view is also added to root.
        return android.databinding.DataBindingUtil.<FragmentDocumentsBinding>inflate(inflater, R.layout.fragment_documents, root, attachToRoot, bindingComponent);
    }
    /**
     * Uses the default DataBindingComponent from DataBindingUtil, which may be null.
     */
    public static FragmentDocumentsBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static FragmentDocumentsBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Fails with a cast error if the view was not inflated from fragment_documents.
        return (FragmentDocumentsBinding)bind(bindingComponent, view, R.layout.fragment_documents);
    }
}
