/*
 * Builds a full-screen promo view: a horizontally scrolling row of promo cards sits above a bottom
 * bar that holds an icon, a title, a category line and a call-to-action button, with a close
 * button that stays hidden until showCloseButton is called. The constructor builds the view tree
 * once. setBanner then fills it from a Banner and passes the banner's cards to the recycler.
 * setBanner must run before the listener setters, because they read the clickable flag it stores.
 * The playback overrides do nothing, and the nested layout manager sizes each card as a fraction
 * of the recycler width.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class FSPromoCarouselHorizontalView extends FSPromoView implements View.OnClickListener {
    /**
     * The ids are generated once per class load and shared by every instance. The RelativeLayout
     * rules below refer to them, so each view must get its id before layout runs.
     */
    private final static int closeButtonId = ViewUtils.generateViewId();
    private final static int iconId = ViewUtils.generateViewId();
    private final static int titleId = ViewUtils.generateViewId();
    private final static int containerId = ViewUtils.generateViewId();
    private final static int ctaButtonId = ViewUtils.generateViewId();
    /**
     * Copied from the banner in setBanner. It stays false until then, so listener setters called
     * before setBanner leave the whole view not clickable.
     */
    private boolean clickable;

    @NonNull
    private final IconButton closeButton;
    private @NonNull final ViewUtils utils;
    private @NonNull final IconButton iconButton;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView categoryView;
    @NonNull
    private final CacheImageView iconView;
    @NonNull
    private final Button ctaButton;
    @NonNull
    private final RelativeLayout container;
    @NonNull
    private final FSPromoRecyclerHorizontalView cardsRecycler;
    /**
     * Set by setCardsListener and read by onClick. While it is null, clicks routed to this view do
     * nothing.
     */
    private @Nullable FSPromoView.CardsListener cardsListener;
    /**
     * Stored by setBanner so that onClick can pass it back to the cards listener together with the
     * visible cards.
     */
    private @Nullable Banner banner;

    /**
     * Builds the whole view tree but fills no content. The views stay empty until setBanner runs.
     */
    public FSPromoCarouselHorizontalView(@NonNull Context context) {
        super(context);
        // This pressed-state background is kept only if a later listener setter finds the banner
        // clickable. Otherwise it is replaced by a plain background.
        ViewUtils.setSelectorBackground(this, -1, 0xFFC5EAF8);

        closeButton = new IconButton(context);
        utils = new ViewUtils(context);
        iconButton = new IconButton(context);
        titleView = new TextView(context);
        categoryView = new TextView(context);
        iconView = new CacheImageView(context);

        ctaButton = new Button(context);
        ctaButton.setId(ctaButtonId);
        ctaButton.setPadding(utils.dpToPx(15), utils.dpToPx(10), utils.dpToPx(15), utils.dpToPx(10));
        ctaButton.setMinimumWidth(utils.dpToPx(100));
        // Removing the transformation method turns off the button's default all-caps display, so
        // the call-to-action text appears exactly as given.
        ctaButton.setTransformationMethod(null);
        ctaButton.setSingleLine();
        ctaButton.setTextSize(18);
        ctaButton.setEllipsize(TextUtils.TruncateAt.END);

        // View.setElevation exists only from API 21, so older devices skip the shadow.
        if (ViewUtils.isSdkAtLeast(21)) {
            ctaButton.setElevation(utils.dpToPx(2));
        }

        ViewUtils.setButtonBackground(ctaButton, 0xFF00ABF2, 0xFF0076A9, utils.dpToPx(2));
        ctaButton.setTextColor(-1);

        RelativeLayout.LayoutParams ctaParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The -1 value is RelativeLayout.TRUE, which pins the button to the right edge of the
        // bottom bar.
        ctaParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        ctaParams.setMargins(utils.dpToPx(12), utils.dpToPx(12), 0, utils.dpToPx(12));

        ctaButton.setLayoutParams(ctaParams);

        container = new RelativeLayout(context);
        container.setId(containerId);
        container.setPadding(utils.dpToPx(10), utils.dpToPx(0), utils.dpToPx(10), utils.dpToPx(0));


        closeButton.setId(closeButtonId);
        closeButton.setContentDescription("close");

        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // The close button starts hidden. Only showCloseButton makes it visible again.
        closeButton.setVisibility(GONE);
        closeButton.setLayoutParams(closeButtonParams);

        iconView.setId(iconId);
        iconView.setContentDescription("icon");

        titleView.setId(titleId);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);

        // The title is constrained both right of the icon and left of the button, so long titles
        // are cut with an ellipsis before they reach the button. The category line below uses the
        // same pair of rules.
        textParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        textParams.addRule(RelativeLayout.LEFT_OF, ctaButtonId);

        titleView.setTextSize(22);
        titleView.setLayoutParams(textParams);

        RelativeLayout.LayoutParams textParamsDescription = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        textParamsDescription.addRule(RelativeLayout.RIGHT_OF, iconId);
        textParamsDescription.addRule(RelativeLayout.BELOW, titleId);
        textParamsDescription.addRule(RelativeLayout.LEFT_OF, ctaButtonId);

        categoryView.setTextSize(18);
        categoryView.setLines(1);
        categoryView.setEllipsize(TextUtils.TruncateAt.END);
        categoryView.setLayoutParams(textParamsDescription);

        cardsRecycler = new FSPromoRecyclerHorizontalView(context);
        cardsRecycler.setPadding(0, utils.dpToPx(16), 0, utils.dpToPx(12));
        // This margin is what the layout manager puts before the first card and after the last.
        // Cards in between use the divider width instead.
        cardsRecycler.setSideSlidesMargins(utils.dpToPx(10));

        // The icon, title and category views have no vertical rules to each other apart from the
        // category sitting below the title.
        container.addView(ctaButton);
        container.addView(iconView);
        container.addView(titleView);
        container.addView(categoryView);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The bar is pinned to the bottom of this view, and its id lets the recycler be placed
        // above it.
        containerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);

        container.setLayoutParams(containerParams);

        addView(container);

        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Anchoring above the bar gives the recycler all of the height the bottom bar does not
        // use.
        scrollViewParams.addRule(RelativeLayout.ABOVE, containerId);

        cardsRecycler.setLayoutParams(scrollViewParams);

        addView(cardsRecycler);
        // The close button is added last so that it draws over the recycler at the top right.
        addView(closeButton);
    }

    /**
     * Fills every view from the banner and replaces the recycler's adapter with the banner's
     * cards. A close icon with bitmap data is preferred; otherwise a built-in close bitmap sized
     * to 28dp is used, and if that is null the button keeps whatever bitmap it had.
     */
    @Override
    public void setBanner(@NonNull Banner banner) {
        super.setBanner(banner);
        this.banner = banner;
        this.clickable = banner.isClickable();
        ctaButton.setText(banner.getCtaText());

        ImageData closeIcon = banner.getCloseIcon();

        if (closeIcon != null && closeIcon.getData() != null) {
            closeButton.setBitmap(closeIcon.getData(), true);
        } else {
            Bitmap bitmap = ResourceBitmaps.getCloseBitmap(utils.dpToPx(28));

            if (bitmap != null) {
                closeButton.setBitmap(bitmap, false);
            }
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageData iconImageData = banner.getIcon();

        int width = 0;
        int height = 0;

        if (iconImageData != null) {
            width = iconImageData.getWidth();
            height = iconImageData.getHeight();
        }

        // If the icon or either of its dimensions is missing, the icon view stays WRAP_CONTENT.
        // Otherwise its width is fixed at 64dp and its height keeps the aspect ratio. For example,
        // a 200x100 icon at density 2 gets 128px by 64px.
        if (width != 0 && height != 0) {
            layoutParams.width = utils.dpToPx(64);
            layoutParams.height = (int) ((height / (float) width) * utils.dpToPx(64));
        }

        iconView.setLayoutParams(layoutParams);

        // A null icon leaves the previous bitmap in place, although the layout params were reset
        // above.
        if (iconImageData != null) {
            iconView.setImageBitmap(iconImageData.getData());
        }

        titleView.setTextColor(Color.BLACK);
        titleView.setText(banner.getTitle());

        String category = banner.getCategory();
        String subCategory = banner.getSubcategory();

        String categoryText = "";

        if (!TextUtils.isEmpty(category)) {
            categoryText += category;
        }

        // The separator is added only when both parts are non-empty. So "Games" and "Puzzle" give
        // "Games, Puzzle", a subcategory alone gives "Puzzle", and if both are empty the line is
        // hidden.
        if (!TextUtils.isEmpty(categoryText) && !TextUtils.isEmpty(subCategory)) {
           categoryText += ", ";
        }

        if (!TextUtils.isEmpty(subCategory)) {
            categoryText += subCategory;
        }

        if (!TextUtils.isEmpty(categoryText)) {
            categoryView.setText(categoryText);
            categoryView.setVisibility(View.VISIBLE);
        } else {
            categoryView.setVisibility(View.GONE);
        }

        List<PromoCard> cards = banner.getCards();

        // The adapter gets the banner's clickable flag directly, independent of the listener
        // setters.
        cardsRecycler.createFSPromoCardAdapter(cards, banner.isClickable());
    }

    /**
     * The playback hooks below do nothing. isPaused and isPlaying always report false.
     */
    @Override
    public final void pause() {

    }

    @Override
    public final void play(Banner banner) {

    }

    @Override
    public final void showCloseButton() {
        closeButton.setVisibility(VISIBLE);
    }

    @Override
    public final boolean isPaused() {
        return false;
    }

    @Override
    public final boolean isPlaying() {
        return false;
    }

    @NonNull
    @Override
    public final IconButton getIconButton() {
        return iconButton;
    }

    @Override
    public final void resume() {

    }

    @Override
    public final void stop() {

    }

    @Override
    public void setTimeChanged(float timeElapsed) {

    }

    /**
     * Clicks on the close button go straight to the given listener. A null argument clears it.
     */
    @Override
    public void setCloseListener(@Nullable View.OnClickListener closeListener) {
        closeButton.setOnClickListener(closeListener);
    }

    @Override
    public void setVideoListener(@Nullable VideoTextureView.VideoTextureListener listener) {

    }

    @Override
    public final void destroy() {

    }

    @Override
    public void setOnVideoClickListener(@Nullable VideoClickListener listener) {

    }

    /**
     * The call-to-action button always gets this listener. The whole view gets it only when the
     * banner was clickable at the time of the call; otherwise the pressed background is replaced
     * by a plain one. A later setCardsListener call replaces both listeners with this view.
     */
    @Override
    public void setOnCTAClickListener(@Nullable View.OnClickListener ctaClickListener) {
        ctaButton.setOnClickListener(ctaClickListener);

        if (clickable) {
            setOnClickListener(ctaClickListener);
            ViewUtils.setSelectorBackground(this, -1, 0xFFC5EAF8);
            setClickable(true);
        } else {
            setBackgroundColor(-1);
        }
    }

    /**
     * This points the button and, when the banner is clickable, the whole view at onClick, which
     * reports the visible cards. It overrides any earlier setOnCTAClickListener call. The recycler
     * gets the listener separately for clicks on individual cards.
     */
    @Override
    public void setCardsListener(@Nullable CardsListener cardsListener) {
        this.cardsListener = cardsListener;
        ctaButton.setOnClickListener(this);
        if (clickable) {
            setOnClickListener(this);
            ViewUtils.setSelectorBackground(this, -1, 0xFFC5EAF8);
            setClickable(true);
        } else {
            setBackgroundColor(-1);
        }
        cardsRecycler.setOnPromoCarouseleClickListener(cardsListener);
    }

    @Override
    public final void finish(boolean completed) {

    }

    @Override
    public final void release() {

    }

    @Override
    public final void applyOrientation(int orientation) {

    }

    /**
     * Does nothing until both a cards listener and a banner have been set.
     */
    @Override
    public void onClick(View v) {
        if (cardsListener != null && banner != null) {
            cardsListener.onCardsClick(banner, cardsRecycler.getVisibleCards());
        }
    }

    /**
     * Gives each card a width that is a fraction of the recycler width and sets its horizontal
     * margins by its position in the row.
     */
    static final class HorizontalLayoutManager extends FSPromoLayoutManager {

        HorizontalLayoutManager(Context context) {
            super(context);
        }

        /**
         * Measures twice: first at width / 2.5, then at width / 3.5 when the leftover space at the
         * row's end is under 20% or over 80% of a card. For example, with a width of 1000px, a
         * card measured at 400px and a divider of 100px, 1000 % 500 is 0, the ratio 0 is below
         * 0.2, and the card is measured again at 285px.
         */
        @Override
        public final void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

            int widthSize = getWidth();
            int notFullyVisibleCardWidth = (int) (widthSize / 2.5f);

            int dividerWidth = exactDividerWidth;

            // When no side margin was given, the divider width becomes the side margin. This write
            // persists on the manager, so later cards skip this step.
            if (sideSlidesMargins == 0) {
                sideSlidesMargins = dividerWidth;
            }

            // view type 1 is the first card, 2 is the last one
            if (getItemViewType(child) == 1) {
                lp.leftMargin = sideSlidesMargins;
                lp.rightMargin = dividerWidth;
            } else if (getItemViewType(child) == 2) {
                lp.rightMargin = sideSlidesMargins;
                lp.leftMargin = dividerWidth;
            } else {
                lp.leftMargin = dividerWidth;
                lp.rightMargin = dividerWidth;
            }

            measureChild(child, widthUsed, heightUsed, lp, notFullyVisibleCardWidth, lp.height);
            float overheadWidth = child.getMeasuredWidth() + dividerWidth;
            // The remainder is taken on floats, so it is whatever width is left after the last
            // whole card plus divider that fits.
            float excessWidth = widthSize % overheadWidth;
            float excessRatio = excessWidth / child.getMeasuredWidth();

            // make cards narrower when the partly visible card would be almost hidden or almost whole
            if (excessRatio < 0.2f || excessRatio > 0.8f) {
                notFullyVisibleCardWidth = (int) (widthSize / 3.5f);
            }

            // This second measure always runs, even when the width is unchanged, so the child's
            // final size comes from this call.
            measureChild(child, widthUsed, heightUsed, lp, notFullyVisibleCardWidth, lp.height);
        }

        /**
         * Builds exact-size measure specs from the given size and subtracts the padding, the
         * card's margins and the space already used. It passes lp.height for the height, so
         * WRAP_CONTENT and MATCH_PARENT cards are handled by getChildMeasureSpec.
         */
        private void measureChild(View child, int widthUsed, int heightUsed, RecyclerView.LayoutParams lp,
                                  int widthSize, int heightSize) {
            final int childWidthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(getWidth(),
                    getWidthMode(), getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin
                            + widthUsed, widthSize, canScrollHorizontally());
            final int childHeightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(getHeight(),
                    getHeightMode(), getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin
                            + heightUsed, heightSize, canScrollVertically());

            child.measure(childWidthSpec, childHeightSpec);
        }
    }
}
