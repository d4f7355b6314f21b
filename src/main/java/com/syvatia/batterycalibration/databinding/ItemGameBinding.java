package com.syvatia.batterycalibration.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.syvatia.batterycalibration.R;

/**
 * This is the typed binding for R.layout.item_game: the game icon and the surprise subtitle the
 * adapter sets, and the game and click listener variables.
 */
public abstract class ItemGameBinding extends android.databinding.ViewDataBinding {

    /**
     * gameIcon and surpriseGameSubtitle have ids but no bound expression. The holder of the
     * binding must fill them in itself.
     */
    @NonNull
    public final android.widget.ImageView gameIcon;
    @NonNull
    public final android.widget.TextView surpriseGameSubtitle;
    @Bindable
    protected com.syvatia.batterycalibration.models.game.Game mGame;
    @Bindable
    protected com.syvatia.batterycalibration.ui.main.games.GameItemClickListener mClickListener;

    /**
     * The implementation passes the two id-only views and 0 observed fields.
     */
    protected ItemGameBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.ImageView gameIcon
        , android.widget.TextView surpriseGameSubtitle
        ) {
        super(bindingComponent, root, localFieldCount);
        this.gameIcon = gameIcon;
        this.surpriseGameSubtitle = surpriseGameSubtitle;
    }

    /**
     * Abstract so the implementation can mark the game dirty and schedule a rebind along with
     * storing it.
     */
    public abstract void setGame(@Nullable com.syvatia.batterycalibration.models.game.Game Game);
    @Nullable
    public com.syvatia.batterycalibration.models.game.Game getGame() {
        return mGame;
    }

    public abstract void setClickListener(@Nullable com.syvatia.batterycalibration.ui.main.games.GameItemClickListener ClickListener);
    @Nullable
    public com.syvatia.batterycalibration.ui.main.games.GameItemClickListener getClickListener() {
        return mClickListener;
    }

    @NonNull
    public static ItemGameBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGameBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With no parent and attachToRoot false, the caller must attach the returned root view
        // itself.
        return android.databinding.DataBindingUtil.<ItemGameBinding>inflate(inflater, R.layout.item_game, null, false, bindingComponent);
    }
    @NonNull
    public static ItemGameBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGameBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemGameBinding>inflate(inflater, R.layout.item_game, root, attachToRoot, bindingComponent);
    }
    public static ItemGameBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of an inflated item_game layout, because the result is cast to
        // this type.
        return (ItemGameBinding)bind(bindingComponent, view, R.layout.item_game);
    }
}
