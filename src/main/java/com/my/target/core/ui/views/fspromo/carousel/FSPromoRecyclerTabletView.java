/*
 * Shows promo cards for the tablet layout in a RecyclerView driven by the layout manager nested in
 * FSPromoCarouselTabletView. createFSPromoCardAdapter stores the card list, builds an adapter with
 * the shared card and button listeners and sets an 8dp divider. It then installs the layout
 * manager and the adapter. Each bound card gets a title, description, CTA text, image, and either
 * a votes line or a star rating. The card's CTA button reports through the parent walk that maps a
 * clicked view back to its card position.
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
import android.widget.TextView;

import com.my.target.core.models.banners.PromoCard;
import com.my.target.core.net.ImageLoader;
import com.my.target.core.ui.views.CacheImageView;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.views.MediaAdView;
import com.my.target.nativeads.views.StarsRatingView;

import java.util.List;

public class FSPromoRecyclerTabletView extends FSPromoRecyclerView {
	private final FSPromoCarouselTabletView.TabletLayoutManager layoutManager;

	/**
	 * The CTA button sits inside the card, so parents are walked until a tablet card view is
	 * reached or the hierarchy ends at null. The layout manager's position for that card then
	 * indexes the stored card list.
	 */
	private final View.OnClickListener promoButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// walk up to the card that contains the clicked button
			ViewParent view = v.getParent();
			while (view != null && !(view instanceof FSPromoCardTabletView)) {
				view = view.getParent();
			}
			if (onPromoCarouseleClickListener != null && cards != null && view != null) {
				final int cardPosition = getCardLayoutManager().getPosition((View) view);
				onPromoCarouseleClickListener.onCardClick(cards.get(cardPosition), getVisibleCards());
			}
		}
	};

	@Override
	public void createFSPromoCardAdapter(List<PromoCard> cards, boolean hasExtendedClickArea) {
		this.cards = cards;
		// Replaces any previous adapter; the adapter keeps its own extended-click-area flag from
		// this argument.
		fspromoAdapter = new FSPromoTabletAdapter(cards, getContext(), hasExtendedClickArea);
		fspromoAdapter.setCardClickListener(cardClickListener);
		fspromoAdapter.setButtonClickListener(promoButtonClickListener);
		ViewUtils utils = new ViewUtils(getContext());
		// Tablet cards are spaced by 8dp, twice the horizontal variant's divider.
		layoutManager.setExactDividerWidth(utils.dpToPx(8));
		setCardLayoutManager(layoutManager);
		setAdapter(fspromoAdapter);
		this.extendedClickArea = hasExtendedClickArea;
	}

	public FSPromoRecyclerTabletView(Context context) {
		this(context, null);
	}

	public FSPromoRecyclerTabletView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FSPromoRecyclerTabletView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		layoutManager = new FSPromoCarouselTabletView.TabletLayoutManager(context);
		// The recycler's own size does not depend on its content, so item changes do not force a
		// relayout of its bounds.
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

	private static class FSPromoTabletAdapter extends FSPromoAdapter<TabletCardHolder> {

		FSPromoTabletAdapter(@NonNull List<PromoCard> nativeAdCards, @NonNull Context context, boolean hasExtendedClickArea) {
			super(nativeAdCards, context, hasExtendedClickArea);
		}

		@Override
		public TabletCardHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			return new TabletCardHolder(new FSPromoCardTabletView(context));
		}

		@Override
		public void onBindViewHolder(final TabletCardHolder holder, final int position) {
			final FSPromoCardTabletView cardView = holder.getCard();
			final PromoCard promoCard = nativeAdCards.get(position);
			setBannerToView(promoCard, cardView);
			cardView.setOnClickListener(cardClickListener, extendedClickArea);
			// The CTA listener is set on each bind and cleared in onViewRecycled. A reused card
			// therefore reports only through its current binding.
			cardView.getCtaButton().setOnClickListener(buttonClickListener);
		}

		@Override
		public void onViewRecycled(TabletCardHolder holder) {
			final FSPromoCardTabletView cardView = holder.getCard();
			cardView.setOnClickListener(null, extendedClickArea);
			cardView.getCtaButton().setOnClickListener(null);
		}

		private void setBannerToView(final PromoCard promoCard, final FSPromoCardTabletView cardView) {
			ImageData image = promoCard.getImage();
			if (image != null) {
				MediaAdView mediaAdView = cardView.getMediaView();
				// The placeholder takes the image's width and height first. A bitmap already held
				// is shown at once; otherwise ImageLoader loads it into the image view.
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
			cardView.getDescriptionView().setText(promoCard.getDescription());
			cardView.getCtaButton().setText(promoCard.getCtaText());
			TextView votesView = cardView.getVotesView();
			String votes = promoCard.getVotesText();
			StarsRatingView ratingView = cardView.getStarsRatingView();
			// For "web" navigation the votes text is shown and the stars are hidden. For any other
			// type the votes are hidden, and stars appear only for a positive rating: 4.5 shows
			// 4.5 stars, 0 hides both. A null type takes the non-web branch because equals is
			// called on the literal.
			if ("web".equals(promoCard.getNavigationType())) {
				ratingView.setVisibility(View.GONE);
				votesView.setVisibility(View.VISIBLE);
				votesView.setText(votes);
			} else {
				votesView.setVisibility(View.GONE);
				float rating = promoCard.getRating();
				if (rating > 0) {
					ratingView.setVisibility(View.VISIBLE);
					ratingView.setRating(rating);
				} else {
					ratingView.setVisibility(View.GONE);
				}
			}
		}
	}

	static final class TabletCardHolder extends RecyclerView.ViewHolder {
		private final FSPromoCardTabletView card;

		final FSPromoCardTabletView getCard() {
			return card;
		}

		TabletCardHolder(FSPromoCardTabletView card) {
			super(card);
			// Tablet cards wrap content in both directions.
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			card.setLayoutParams(params);
			this.card = card;
		}
	}
}
