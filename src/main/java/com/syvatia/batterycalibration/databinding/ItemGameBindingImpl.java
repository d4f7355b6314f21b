package com.syvatia.batterycalibration.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * Shows the game's title and user count and sends the play button to the click listener.
 */
public class ItemGameBindingImpl extends ItemGameBinding implements com.syvatia.batterycalibration.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found only by id get indices after the tagged ones: 4 for the icon and 5 for the
        // subtitle. These must stay below the count 6 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.game_icon, 4);
        sViewsWithIds.put(R.id.surprise_game_subtitle, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemGameBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 covers the root (0), title (1), user count (2), play button (3) and the two id-only
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemGameBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The id-only views go to the base-class fields, and their tags are left untouched.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.syvatia.batterycalibration.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set. Since every check below includes 0x4, this refreshes both texts
                // and re-attaches the play listener.
                mDirtyFlags = 0x4L;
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
        // 1 is the game variable id and 13 is clickListener. Any other id returns false.
        if (1 == variableId) {
            setGame((com.syvatia.batterycalibration.models.game.Game) variable);
        }
        else if (13 == variableId) {
            setClickListener((com.syvatia.batterycalibration.ui.main.games.GameItemClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setGame(@Nullable com.syvatia.batterycalibration.models.game.Game Game) {
        this.mGame = Game;
        synchronized(this) {
            // The lock keeps this bit from being lost if executeBindings clears the flags at the
            // same time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.games.GameItemClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Flag 0x2 refreshes no view, because the listener is read only when the button is
            // clicked.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(13);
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
            // Copy and clear under the lock, so flags set during this pass are handled by the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.syvatia.batterycalibration.models.game.Game game = this.mGame;
        java.lang.String gameTitle = null;
        java.lang.String gameUserCountString = null;

        // When the game changes (0x1) or on a full refresh (0x4), both texts are set. A null game
        // sets both to null.
        if ((dirtyFlags & 0x5L) != 0) {

                if (game != null) {
                    // read game.title
                    gameTitle = game.getTitle();
                    // read game.userCountString
                    gameUserCountString = game.getUserCountString();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x5L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, gameTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, gameUserCountString);
        }
        // The play button's listener is attached only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {
            // api target 1

            this.mboundView3.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                // clickListener
                com.syvatia.batterycalibration.ui.main.games.GameItemClickListener clickListener = mClickListener;
                // clickListener != null
                boolean clickListenerJavaLangObjectNull = (clickListener) != (null);
                if (clickListenerJavaLangObjectNull) {
                    clickListener.startGame();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): game
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
