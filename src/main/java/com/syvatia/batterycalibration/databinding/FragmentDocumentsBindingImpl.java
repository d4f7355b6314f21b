package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * Hands the documentsResource to the list's "resource" binding adapter, which fills the list's adapter.
 */
public class FragmentDocumentsBindingImpl extends FragmentDocumentsBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with an id but no expression follow the tagged slots 0 to 1.
        sViewsWithIds.put(R.id.swipe_refresh, 2);
        sViewsWithIds.put(R.id.network_error_screen, 3);
        sViewsWithIds.put(R.id.no_data_error_screen, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentDocumentsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 5 slots. The root FrameLayout (0) and the recycler (1) are tagged. Slots 2 to
        // 4 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentDocumentsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.cooltechworks.views.shimmer.ShimmerRecyclerView) bindings[1]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[4]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The recycler carries an expression, so its binding tag is cleared after mapping.
        this.documentsRecycler.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone still passes the 0x3 test in executeBindings, so a full invalidation
                // re-sends the current resource.
                mDirtyFlags = 0x2L;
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
        // 5 is the id of documentsResource. A non-Resource object throws ClassCastException here,
        // but the List element type is not checked.
        if (5 == variableId) {
            setDocumentsResource((com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.documents.Document>>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDocumentsResource(@Nullable com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.documents.Document>> DocumentsResource) {
        this.mDocumentsResource = DocumentsResource;
        synchronized(this) {
            // 0x1 marks a new resource for the next executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // documentsResource
        com.syvatia.batterycalibration.common.data.webservice.model.Resource<java.util.List<com.syvatia.batterycalibration.models.documents.Document>> documentsResource = mDocumentsResource;
        // 0x3 covers both flags, so a new resource or a full invalidation re-applies it. On the
        // first pass that is null if nothing was set yet.
        if ((dirtyFlags & 0x3L) != 0) {

            // Receives null as well as a loaded resource, so the adapter must tolerate both.
            com.syvatia.batterycalibration.common.data.webservice.model.ListBindingAdapter.setResource(this.documentsRecycler, documentsResource);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): documentsResource
        flag 1 (0x2L): null
    flag mapping end*/
}
