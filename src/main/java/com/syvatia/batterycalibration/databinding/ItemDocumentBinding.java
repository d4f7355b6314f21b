package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.item_document: the document image the adapter loads,
 * and the document and click listener variables.
 */
public abstract class ItemDocumentBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final android.widget.ImageView documentIcon;
    @Bindable
    protected com.syvatia.batterycalibration.models.documents.Document mDocument;
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.documents.clickEvent.DocumentItemClickListener mClickListener;

    /**
     * The subclass finds the image view and passes it in. localFieldCount is the number of
     * observed fields, and the implementation passes 0 because neither variable is observed for
     * changes.
     */
    protected ItemDocumentBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView documentIcon
        ) {
        super(bindingComponent, root, localFieldCount);
        this.documentIcon = documentIcon;
    }

    /**
     * This is abstract because setting the variable must also mark it dirty and schedule a rebind.
     * Assigning the field alone would leave the views stale.
     */
    public abstract void setDocument(@Nullable com.syvatia.batterycalibration.models.documents.Document Document);
    @Nullable
    public com.syvatia.batterycalibration.models.documents.Document getDocument() {
        return mDocument;
    }

    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.documents.clickEvent.DocumentItemClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.documents.clickEvent.DocumentItemClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ItemDocumentBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDocumentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the row is not attached anywhere, and the caller
        // has to add the root view itself.
        return android.databinding.DataBindingUtil.<ItemDocumentBinding>inflate(inflater, R.layout.item_document, null, false, bindingComponent);
    }
    @NonNull
    public static ItemDocumentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemDocumentBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemDocumentBinding>inflate(inflater, R.layout.item_document, root, attachToRoot, bindingComponent);
    }
    public static ItemDocumentBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemDocumentBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of an inflated item_document layout, because the result is
        // cast to this type.
        return (ItemDocumentBinding)bind(bindingComponent, view, R.layout.item_document);
    }
}
