/*
 * Builds a full-screen promo layout with a header (icon, one-line title, one-line category), a
 * description and a vertical card carousel. Each child is placed through RelativeLayout rules
 * keyed on generated ids. setBanner fills every view from a Banner and hands its cards to the
 * recycler. setCardsListener then routes title, whole-view and card clicks to one CardsListener.
 * setBanner must run before setCardsListener, because setCardsListener reads the
 * extended-click-area flag that setBanner stores. The video and CTA listener methods do nothing
 * here, and both video state queries return false.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.PromoCard;
import com.my.target.core.resources.ResourceBitmaps;
import com.my.target.core.ui.views.CacheImageView;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.core.ui.views.video.VideoTextureView;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;

import java.util.List;

public class FSPromoCarouselVerticalView extends FSPromoView implements View.OnClickListener {
	/**
	 * The ids are static, so every instance shares the same values; they only need to differ among
	 * sibling views for the BELOW and RIGHT_OF rules to resolve.
	 */
	private static final int closeId = ViewUtils.generateId();
	private static final int iconId = ViewUtils.generateId();
	private static final int titleId = ViewUtils.generateId();
	private static final int contentLayoutId = ViewUtils.generateId();

	private static final int cardsId = ViewUtils.generateId();
	private static final int descriptionId = ViewUtils.generateId();

	@Nullable
	private Banner banner;
	@Nullable
	private CardsListener cardsListener;

	/**
	 * Copied from the banner in setBanner and read in setCardsListener; it stays false until a
	 * banner is set.
	 */
	private boolean hasExtendedClickArea;

	@NonNull
	private final IconButton closeButton;

	@NonNull
	private final ViewUtils utils;
	@NonNull
	private final IconButton ctaButton;
	@NonNull
	private final TextView titleView;
	@NonNull
	private final TextView categoryView;
	@NonNull
	private final TextView descriptionView;
	@NonNull
	private final CacheImageView iconView;
	@NonNull
	private final FSPromoRecyclerVerticalView cardsRecycler;

	public FSPromoCarouselVerticalView(@NonNull final Context context) {
		super(context);
		// The same background states are applied again in setCardsListener when the extended click
		// area is on.
		ViewUtils.setBackgroundStates(this, -1, -3806472);
		closeButton = new IconButton(context);
		utils = new ViewUtils(context);
		ctaButton = new IconButton(context);
		titleView = new TextView(context);
		categoryView = new TextView(context);
		descriptionView = new TextView(context);
		iconView = new CacheImageView(context);

		RelativeLayout contentLayout = new RelativeLayout(context);
		contentLayout.setId(contentLayoutId);
		contentLayout.setPadding(utils.dpToPx(10), utils.dpToPx(0), utils.dpToPx(10), utils.dpToPx(0));
		// Full width and wrapped height (-1 is MATCH_PARENT, -2 is WRAP_CONTENT), placed below the
		// close button.
		LayoutParams contentLayoutParams = new LayoutParams(-1, -2);
		contentLayoutParams.addRule(RelativeLayout.BELOW, closeId);
		contentLayout.setLayoutParams(contentLayoutParams);

		closeButton.setId(closeId);
		closeButton.setContentDescription("close");
		LayoutParams closeLayoutParams = new LayoutParams(-2, -2);
		closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Hidden until showCloseButton is called.
		closeButton.setVisibility(GONE);
		closeButton.setLayoutParams(closeLayoutParams);

		iconView.setId(iconId);
		iconView.setContentDescription("icon");

		titleView.setId(titleId);
		LayoutParams titleParams = new LayoutParams(-2, -2);
		titleView.setLines(1);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		// Title and category both sit right of the icon, and the category also sits below the
		// title, so the icon width chosen in setBanner shifts both of them.
		titleParams.addRule(RelativeLayout.RIGHT_OF, iconId);
		titleView.setTextSize(22);
		titleView.setLayoutParams(titleParams);

		LayoutParams categoryParams = new LayoutParams(-2, -2);
		categoryParams.addRule(RelativeLayout.RIGHT_OF, iconId);
		categoryParams.addRule(RelativeLayout.BELOW, titleId);
		categoryView.setTextSize(18);
		categoryView.setLines(1);
		categoryView.setEllipsize(TextUtils.TruncateAt.END);
		categoryView.setLayoutParams(categoryParams);

		descriptionView.setId(descriptionId);
		descriptionView.setPadding(utils.dpToPx(10), utils.dpToPx(4), utils.dpToPx(10), utils.dpToPx(4));
		LayoutParams descParams = new LayoutParams(-2, -2);
		// The description follows the header block, and the recycler is in turn anchored below the
		// description.
		descParams.addRule(RelativeLayout.BELOW, contentLayoutId);
		descParams.bottomMargin = utils.dpToPx(12);
		descriptionView.setTextSize(18);
		descriptionView.setLayoutParams(descParams);
		descriptionView.setTextColor(Color.BLACK);

		cardsRecycler = new FSPromoRecyclerVerticalView(context);
		cardsRecycler.setId(cardsId);
		// A MATCH_PARENT height below the description lets the carousel take whatever height is
		// left under the header and description.
		LayoutParams recyclerLayoutParams = new LayoutParams(-1, -1);
		recyclerLayoutParams.addRule(RelativeLayout.BELOW, descriptionId);
		cardsRecycler.setPadding(0, 0, 0, utils.dpToPx(8));
		cardsRecycler.setSideSlidesMargins(utils.dpToPx(10));
		cardsRecycler.setLayoutParams(recyclerLayoutParams);
		// Children are drawn in the order they are added, so adding the recycler first and the
		// close button last keeps the close button drawn over everything else.
		addView(cardsRecycler);

		contentLayout.addView(iconView);
		contentLayout.addView(titleView);
		contentLayout.addView(categoryView);

		addView(contentLayout);
		addView(descriptionView);
		addView(closeButton);
	}

	@Override
	public void setBanner(@NonNull Banner banner) {
		super.setBanner(banner);
		this.banner = banner;
		hasExtendedClickArea = banner.isExtendedClickArea();
		ImageData closeData = banner.getCloseIcon();
		// A close icon from the banner is used when its bitmap is present. Otherwise a bundled
		// bitmap is drawn at 28dp, and if that is also unavailable the button gets no bitmap.
		if (closeData != null && closeData.getData() != null) {
			closeButton.setBitmap(closeData.getData(), true);
		} else {
			Bitmap bitmap = ResourceBitmaps.getCloseBitmap(utils.dpToPx(28));
			if (bitmap != null) {
				closeButton.setBitmap(bitmap, false);
			}
		}

		RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ImageData iconData = banner.getIcon();
		int iconWidth = 0;
		int iconHeight = 0;
		if (iconData != null) {
			iconWidth = iconData.getWidth();
			iconHeight = iconData.getHeight();
		}
		// The icon is fixed at 64dp wide, and its height is scaled by the source aspect ratio. For
		// a 200x100 icon the height becomes 0.5 times 64dp. The float cast stops the ratio from
		// truncating to 0 for wide icons. If either dimension is 0, the icon stays WRAP_CONTENT.
		if (iconWidth != 0 && iconHeight != 0) {
			int width = utils.dpToPx(64);
			int height = (int) ((float) iconHeight / iconWidth * utils.dpToPx(64));
			iconLayoutParams.width = width;
			iconLayoutParams.height = height;
		}
		iconView.setLayoutParams(iconLayoutParams);

		if (iconData != null) {
			iconView.setImageBitmap(iconData.getData());
		}
		titleView.setTextColor(Color.BLACK);
		titleView.setText(banner.getTitle());
		// Joins category and subcategory with ", " only when both are non-empty. "Games" and
		// "Puzzle" give "Games, Puzzle", and only "Puzzle" gives "Puzzle". When both are empty,
		// the category line is hidden with GONE, so it takes no space.
		String categoryText = "";
		String banerCategory = banner.getCategory();
		String banerSubcategory = banner.getSubcategory();
		if (!TextUtils.isEmpty(banerCategory)) {
			categoryText += banerCategory;
		}
		if (!TextUtils.isEmpty(categoryText) && !TextUtils.isEmpty(banerSubcategory)) {
			categoryText += ", ";
		}
		if (!TextUtils.isEmpty(banerSubcategory)) {
			categoryText += banerSubcategory;
		}
		if (!TextUtils.isEmpty(categoryText)) {
			categoryView.setText(categoryText);
			categoryView.setVisibility(View.VISIBLE);
		} else {
			categoryView.setVisibility(View.GONE);
		}
		descriptionView.setText(banner.getDescription());

		List<PromoCard> cards = banner.getCards();
		// Each call builds a fresh adapter in the recycler for this banner's cards.
		cardsRecycler.createFSPromoCardAdapter(cards, banner.isExtendedClickArea());
	}

	@Override
	public void setCloseListener(@Nullable OnClickListener listener) {
		closeButton.setOnClickListener(listener);
	}

	/**
	 * Reports the banner together with the cards now visible in the carousel; it does nothing
	 * until both a banner and a listener are set.
	 */
	@Override
	public void onClick(final View view) {
		if (cardsListener != null && banner != null) {
			cardsListener.onBannerClick(banner, cardsRecycler.getVisibleCards());
		}
	}

	@Override
	public void setCardsListener(@Nullable CardsListener cardsListener) {
		this.cardsListener = cardsListener;
		// The title is always clickable. The whole view is clickable only with the extended click
		// area, and then it gets the pressed-state background; otherwise it gets a plain white
		// background.
		titleView.setOnClickListener(this);
		if (hasExtendedClickArea) {
			this.setOnClickListener(this);
			ViewUtils.setBackgroundStates(this, -1, -3806472);
			this.setClickable(true);
		} else {
			this.setBackgroundColor(Color.WHITE);
		}
		// Clicks on cards and their buttons inside the carousel go directly to the same listener
		// through the recycler, not through onClick.
		cardsRecycler.setOnPromoCarouseleClickListener(cardsListener);
	}

	@Override
	public void setTimeChanged(final float time) {
	}

	@Override
	public void showCloseButton() {
		closeButton.setVisibility(VISIBLE);
	}

	@NonNull
	@Override
	public IconButton getCtaButton() {
		return ctaButton;
	}

	@Override
	public void onBannerUpdated(final Banner banner) {
		//do nothing
	}

	@Override
	public void stopPlayback() {
		//do nothing
	}

	@Override
	public void setVideoListener(@Nullable VideoTextureView.VideoTextureListener videoListener) {
		//do nothing
	}

	@Override
	public void setOnCTAClickListener(@Nullable OnClickListener listener) {
		//do nothing
	}

	@Override
	public void setOnVideoClickListener(@Nullable VideoClickListener listener) {
		//do nothing
	}

	@Override
	public void setMuted(boolean isMuted) {
		//do nothing
	}

	@Override
	public void setVolume(final int volume) {
		//do nothing
	}

	@Override
	public void resumeVideo() {
		//do nothing
	}

	@Override
	public void pauseVideo() {
		//do nothing
	}

	@Override
	public void onVideoEnded() {
		//do nothing
	}

	@Override
	public boolean isVideoCompleted() {
		// This layout plays no video, so both video state queries return false.
		return false;
	}

	@Override
	public void replayVideo() {
		//do nothing
	}

	@Override
	public boolean isVideoPlaying() {
		return false;
	}
}
