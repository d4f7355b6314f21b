/*
 * Shows promo cards for the vertical full-screen layout in a RecyclerView driven by a plain
 * FSPromoLayoutManager. createFSPromoCardAdapter stores the card list, builds an adapter wired to
 * the shared card and button listeners, and sets the manager's ear proportion and minimum divider.
 * It then installs the layout manager and the adapter. Each bound card shows a title, description,
 * CTA text, image, and either a votes line or a star rating. A CTA click is mapped to its card
 * through the enclosing card view's position in the layout manager.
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

public class FSPromoRecyclerVerticalView extends FSPromoRecyclerView {
	private final FSPromoLayoutManager layoutManager;

	/**
	 * The clicked button is nested inside the card, so parents are walked until a vertical card
	 * view is found or the hierarchy ends at null. Nothing is reported when the listener, the
	 * cards or the card view is missing.
	 */
	private final View.OnClickListener promoButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// walk up to the card that contains the clicked button
			ViewParent view = v.getParent();
			while (view != null && !(view instanceof FSPromoCardVerticalView)) {
				view = view.getParent();
			}
			if (onPromoCarouseleClickListener != null && cards != null && view != null) {
				final int cardPosition = getCardLayoutManager().getPosition((View) view);
				onPromoCarouseleClickListener.onCardClick(cards.get(cardPosition), getVisibleCards());
			}
		}
	};

	public FSPromoRecyclerVerticalView(Context context) {
		this(context, null);
	}

	public FSPromoRecyclerVerticalView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FSPromoRecyclerVerticalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The layout manager is created once and reused across adapter rebuilds; its settings are
		// applied in createFSPromoCardAdapter.
		layoutManager = new FSPromoLayoutManager(context);
	}

	@Override
	protected FSPromoLayoutManager getCardLayoutManager() {
		return layoutManager;
	}

	@Override
	public void createFSPromoCardAdapter(@NonNull List<PromoCard> nativeAdCards, boolean hasExtendedClickArea) {
		final Context context = getContext();
		// The local adapter shadows the field and is stored into it just below.
		FSPromoVerticalAdapter fspromoAdapter = new FSPromoVerticalAdapter(nativeAdCards, context, hasExtendedClickArea);
		this.cards = nativeAdCards;
		this.fspromoAdapter = fspromoAdapter;
		this.fspromoAdapter.setCardClickListener(cardClickListener);
		this.fspromoAdapter.setButtonClickListener(promoButtonClickListener);
		// Both layout settings are applied before the manager and adapter are installed, so the
		// first layout already uses them.
		layoutManager.setEarProportion(0.175f);
		ViewUtils utils = new ViewUtils(context);
		// The divider is given as a 6dp minimum, unlike the exact widths the horizontal and tablet
		// variants set.
		layoutManager.setMinimumDividerWidth(utils.dpToPx(6));
		setCardLayoutManager(layoutManager);
		setAdapter(fspromoAdapter);
		this.extendedClickArea = hasExtendedClickArea;
	}

	private static class FSPromoVerticalAdapter extends FSPromoAdapter<VerticalCardHolder> {

		FSPromoVerticalAdapter(@NonNull List<PromoCard> nativeAdCards, @NonNull Context context, boolean hasExtendedClickArea) {
			super(nativeAdCards, context, hasExtendedClickArea);
		}

		@Override
		public VerticalCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new VerticalCardHolder(new FSPromoCardVerticalView(context));
		}

		@Override
		public void onBindViewHolder(VerticalCardHolder holder, int position) {
			final FSPromoCardVerticalView cardView = holder.getCard();
			// Reads the same list through getNativeAdCards(), the list stored as cards in
			// createFSPromoCardAdapter.
			final PromoCard promoCard = getNativeAdCards().get(position);
			setBannerToView(promoCard, cardView);
			cardView.setOnClickListener(cardClickListener, extendedClickArea);
			// The CTA listener is set on each bind and cleared in onViewRecycled, so a pooled card
			// does not report clicks for a position it no longer shows.
			cardView.getCtaButton().setOnClickListener(buttonClickListener);
		}

		@Override
		public void onViewRecycled(VerticalCardHolder holder) {
			FSPromoCardVerticalView view = holder.getCard();
			view.setOnClickListener(null, extendedClickArea);
			view.getCtaButton().setOnClickListener(null);
		}

		private void setBannerToView(final PromoCard promoCard, final FSPromoCardVerticalView cardView) {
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
			// For "web" navigation the votes text is shown and the stars are hidden. For other
			// types the votes are hidden, and stars appear only for a positive rating: 4.0 shows 4
			// stars, 0 hides both. A null type falls to the non-web branch.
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

	static final class VerticalCardHolder extends RecyclerView.ViewHolder {
		private final FSPromoCardVerticalView card;

		final FSPromoCardVerticalView getCard() {
			return card;
		}

		VerticalCardHolder(FSPromoCardVerticalView card) {
			super(card);
			// Vertical cards span the full recycler width and wrap their height.
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			card.setLayoutParams(params);
			this.card = card;
		}
	}
}
