package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Shows a health log entry's date and score.
 */
public class RowHealthLogBindingImpl extends RowHealthLogBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No ids: the root and both text views are located only by binding tag.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public RowHealthLogBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root at index 0, then the date and score text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowHealthLogBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // 2 is the log variable id, also passed to notifyPropertyChanged.
        if (2 == variableId) {
            setLog((com.syvatia.batterycalibration.ui.main.healthlog.HealthLogItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLog(@Nullable com.syvatia.batterycalibration.ui.main.healthlog.HealthLogItem Log) {
        this.mLog = Log;
        synchronized(this) {
            // Flag 0x1 marks the log as changed. Flag 0x2 is set by invalidateAll.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
        com.syvatia.batterycalibration.ui.main.healthlog.HealthLogItem log = this.mLog;
        // Defaults used when log is null: the date text is set to null and the score shows "0".
        java.lang.String logDate = null;
        int logScore = 0;
        java.lang.String javaLangStringValueOfLogScore = null;

        // 0x3 covers both a new log and a full invalidate. Either one recomputes both texts.
        if ((dirtyFlags & 0x3L) != 0) {

                if (log != null) {
                    // read log.date
                    logDate = log.date;
                    // read log.score
                    logScore = log.score;
                }
                // String.valueOf(log.score)
                javaLangStringValueOfLogScore = java.lang.String.valueOf(logScore);
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, logDate);
            // The score is converted to a String first, e.g. 87 shows "87".
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, javaLangStringValueOfLogScore);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): log
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
