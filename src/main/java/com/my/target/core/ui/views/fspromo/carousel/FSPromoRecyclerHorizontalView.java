/*
 * Shows promo cards in a horizontally scrolling RecyclerView driven by the layout manager nested
 * in FSPromoCarouselHorizontalView. createFSPromoCardAdapter stores the card list, builds an
 * adapter with the shared card and button click listeners and sets a 4dp divider. It then installs
 * the layout manager and the adapter, in that order. A button click is mapped back to its card by
 * climbing to the enclosing card view and asking the layout manager for its adapter position. That
 * position indexes the same card list the adapter binds from.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.my.target.core.models.banners.PromoCard;
import com.my.target.core.net.ImageLoader;
import com.my.target.core.ui.views.CacheImageView;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.views.MediaAdView;

import java.util.List;

public class FSPromoRecyclerHorizontalView extends FSPromoRecyclerView {
	private final FSPromoCarouselHorizontalView.HorizontalLayoutManager layoutManager;

	/**
	 * The clicked view may be nested several levels inside a card, so parents are walked up until
	 * a card view is found or the top of the hierarchy returns null. Nothing is reported if no
	 * card encloses the view or if the listener or the cards are missing.
	 */
	private final View.OnClickListener promoButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// walk up to the card that contains the clicked button
			ViewParent view = v.getParent();
			while (view != null && !(view instanceof FSPromoCardHorizontalView)) {
				view = view.getParent();
			}
			if (onPromoCarouseleClickListener != null && cards != null && view != null) {
				final int cardPosition = getCardLayoutManager().getPosition((View) view);
				onPromoCarouseleClickListener.onCardClick(cards.get(cardPosition), getVisibleCards());
			}
		}
	};

	public FSPromoRecyclerHorizontalView(Context context) {
		this(context, null);
	}

	public FSPromoRecyclerHorizontalView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FSPromoRecyclerHorizontalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		layoutManager = new FSPromoCarouselHorizontalView.HorizontalLayoutManager(context);
		// The recycler's own size does not depend on its content, so RecyclerView need not
		// relayout its bounds when items change.
		setHasFixedSize(true);
	}

	@Override
	protected FSPromoLayoutManager getCardLayoutManager() {
		return layoutManager;
	}

	@Override
	public void setSideSlidesMargins(int margins) {
		layoutManager.setSideSlidesMargins(margins);
	}

	@Override
	public void createFSPromoCardAdapter(List<PromoCard> cards, boolean hasExtendedClickArea) {
		this.cards = cards;
		// Replaces any previous adapter; the adapter keeps its own extended-click-area flag taken
		// from this argument.
		fspromoAdapter = new FSPromoHorizontalAdapter(cards, getContext(), hasExtendedClickArea);
		fspromoAdapter.setCardClickListener(cardClickListener);
		fspromoAdapter.setButtonClickListener(promoButtonClickListener);
		ViewUtils utils = new ViewUtils(getContext());
		layoutManager.setExactDividerWidth(utils.dpToPx(4));
		setCardLayoutManager(layoutManager);
		setAdapter(fspromoAdapter);
		this.extendedClickArea = hasExtendedClickArea;
	}

	private static class FSPromoHorizontalAdapter extends FSPromoAdapter<HorizontalCardHolder> {

		FSPromoHorizontalAdapter(@NonNull List<PromoCard> nativeAdCards, @NonNull Context context, boolean hasExtendedClickArea) {
			super(nativeAdCards, context, hasExtendedClickArea);
		}

		@Override
		public HorizontalCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new HorizontalCardHolder(new FSPromoCardHorizontalView(context));
		}

		@Override
		public void onBindViewHolder(HorizontalCardHolder holder, int position) {
			final FSPromoCardHorizontalView cardView = holder.getCard();
			final PromoCard promoCard = nativeAdCards.get(position);
			setBannerToView(promoCard, cardView);
			// Re-attached on every bind because holders are reused for other positions.
			cardView.setOnClickListener(cardClickListener, extendedClickArea);
		}

		@Override
		public void onViewRecycled(HorizontalCardHolder holder) {
			FSPromoCardHorizontalView view = holder.getCard();
			// Cleared on recycle so a pooled card reports no clicks until it is bound again.
			view.setOnClickListener(null, extendedClickArea);
		}

		private void setBannerToView(final PromoCard promoCard, final FSPromoCardHorizontalView cardView) {
			ImageData image = promoCard.getImage();
			if (image != null) {
				MediaAdView mediaAdView = cardView.getMediaView();
				// The placeholder is sized from the image's width and height first. A bitmap
				// already held in the image data is shown at once; otherwise ImageLoader loads it
				// into the image view.
				mediaAdView.setPlaceHolderDimension(image.getWidth(), image.getHeight());
				CacheImageView imageView = mediaAdView.getImageView();
				Bitmap bitmap = image.getData();
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				} else {
					ImageLoader.getInstance().loadImage(image, imageView);
				}
			}
			cardView.getTitleView().setText(promoCard.getTitle());
		}
	}

	static final class HorizontalCardHolder extends RecyclerView.ViewHolder {
		private final FSPromoCardHorizontalView card;

		final FSPromoCardHorizontalView getCard() {
			return card;
		}

		HorizontalCardHolder(FSPromoCardHorizontalView card) {
			super(card);
			// Cards wrap their width and fill the recycler's height.
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			card.setLayoutParams(params);
			this.card = card;
		}
	}
}
