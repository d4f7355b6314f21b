/*
 * Base adapter for a RecyclerView of promo cards. It holds the card list, the context, the
 * extended-click-area flag, and the button and card click listeners, all of which subclasses read
 * when binding holders. It reports one item per card and gives the first and last positions their
 * own view types.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.target.core.models.banners.PromoCard;

import java.util.List;

abstract class FSPromoAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    private static final int VIEW_TYPE_COMMON = 0;
    private static final int VIEW_TYPE_FIRST = 1;
    private static final int VIEW_TYPE_LAST = 2;
    View.OnClickListener buttonClickListener;
    @Nullable
    View.OnClickListener cardClickListener;

    @NonNull
    final Context context;
    final boolean extendedClickArea;
    @NonNull
    final List<PromoCard> nativeAdCards;

    @Override
    public int getItemCount() {
        return getNativeAdCards().size();
    }

    /**
     * The first-position check runs first, so a single card gets VIEW_TYPE_FIRST and never LAST;
     * with three cards the types are 1, 0, 2.
     */
    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_FIRST : position == getItemCount() - 1 ? VIEW_TYPE_LAST
                : VIEW_TYPE_COMMON;
    }

    @NonNull
    List<PromoCard> getNativeAdCards() {
        return nativeAdCards;
    }

    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    void setCardClickListener(@Nullable View.OnClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    protected RecyclerView.Adapter getAdapter() {
        return this;
    }

    /**
     * The given list is stored as is, so the adapter sees later changes made to that same list
     * object.
     */
    FSPromoAdapter(@NonNull List<PromoCard> nativeAdCards, @NonNull Context context, boolean extendedClickArea) {
        this.nativeAdCards = nativeAdCards;
        this.context = context;
        this.extendedClickArea = extendedClickArea;
    }
}
