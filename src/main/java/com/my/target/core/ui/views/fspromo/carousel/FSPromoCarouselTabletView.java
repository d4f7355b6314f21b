/*
 * Builds a tablet full-screen promo view. A vertically centred block holds a header with an icon,
 * a title and a category line, then a description, then a horizontally scrolling row of promo
 * cards, and a hidden close button sits at the top right. The constructor first derives text and
 * icon sizes from the screen and stores them in static fields shared by all instances, then builds
 * the view tree. setBanner fills the views and hands the cards to the recycler. Listener setters
 * rely on the clickable flag it stores, and title clicks stand in for a call-to-action button.
 * Orientation changes set the card width ratio on the nested layout manager.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class FSPromoCarouselTabletView extends FSPromoView implements View.OnClickListener {
    /**
     * Generated once per class load and shared by all instances. The layout rules refer to these
     * ids, so each view is given its id before being added.
     */
    private final static int closeButtonId = ViewUtils.generateViewId();
    private final static int iconId = ViewUtils.generateViewId();
    private final static int titleId = ViewUtils.generateViewId();
    private final static int descriptionId = ViewUtils.generateViewId();
    private final static int layoutId = ViewUtils.generateViewId();
    private final static int categoryId = ViewUtils.generateViewId();
    private final static int cardsId = ViewUtils.generateViewId();

    /**
     * These static values are overwritten by every constructor call from the current display. All
     * instances therefore share the sizes computed by the most recent one.
     */
    static  int titleTextSize = 30;
    static  int subTextSize = 18;
    static  int iconSize = 96;
    static  int sideTextSize = 18;
    private boolean clickable;
    /**
     * This is the recycler-width-to-card-width ratio used in portrait. It is 1.5 by default, and
     * the constructor raises it to 2.5 on screens whose long side is less than 1.5 times the short
     * side.
     */
    private float scale = 1.5f;
    private @Nullable Banner banner;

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
    private final TextView descriptionView;
    @NonNull
    private final FSPromoRecyclerTabletView cardsRecycler;
    private @Nullable FSPromoView.CardsListener cardsListener;

    /**
     * Reads the display metrics before creating any child view, because the text and icon sizes
     * used below depend on them.
     */
    public FSPromoCarouselTabletView(@NonNull Context context) {
        super(context);
        ViewUtils.setSelectorBackground(this, -1, 0xFFC5EAF8);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float largeSide = Math.max(width, height);
        float smallSize = Math.min(width, height);
        float ratio = largeSide / smallSize;
        // screens close to square show wider cards in portrait
        if (ratio < 1.5) {
            scale = 2.5f;
        }
        // This local shadows the field, so the size formula below uses 1.0 while the field keeps
        // the portrait ratio chosen above.
        float scale = 1.0f;
        // sizes grow linearly with the smaller screen side relative to 600dp
        float dpRatio = Math.min(metrics.widthPixels / density, metrics.heightPixels / density);
        // With the local scale at 1.0 this reduces to the smaller side in dp divided by 600. For
        // example, 800dp gives about 1.333, so the title is 40, the sub text 24, the icon 128 and
        // the side text 24.
        float deltaFromStandard = 1 + (dpRatio - 600) * scale / 600;
        titleTextSize = (int) (30 * deltaFromStandard);
        subTextSize = (int) (18 * deltaFromStandard);
        iconSize = (int) (96 * deltaFromStandard);
        sideTextSize = (int) (18 * deltaFromStandard);

        closeButton = new IconButton(context);
        utils = new ViewUtils(context);
        iconButton = new IconButton(context);
        titleView = new TextView(context);
        categoryView = new TextView(context);
        iconView = new CacheImageView(context);

        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(layoutId);
        layout.setPadding(utils.dpToPx(20), utils.dpToPx(0), utils.dpToPx(20), utils.dpToPx(0));


        closeButton.setId(closeButtonId);
        closeButton.setContentDescription("close");

        RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The close button has 10dp of margin on every side and is pinned to the right. With no
        // vertical rule, it sits at the top.
        closeButtonParams.setMargins(utils.dpToPx(10), utils.dpToPx(10), utils.dpToPx(10), utils.dpToPx(10));

        closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        closeButton.setVisibility(GONE);
        closeButton.setLayoutParams(closeButtonParams);

        descriptionView = new TextView(context);
        descriptionView.setId(descriptionId);
        descriptionView.setTextColor(Color.BLACK);
        // The description and category sizes come from the static values that were set just above
        // in this constructor.
        descriptionView.setTextSize(subTextSize);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams textParamsDescr = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParamsDescr.setMargins(utils.dpToPx(20), 0, utils.dpToPx(20), 0);

        // The description sits below the header block, with 20dp side margins that match the
        // header padding.
        textParamsDescr.addRule(RelativeLayout.BELOW, layoutId);
        descriptionView.setLayoutParams(textParamsDescr);

        iconView.setId(iconId);
        iconView.setContentDescription("icon");

        titleView.setId(titleId);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(utils.dpToPx(4), 0, utils.dpToPx(4), 0);
        titleView.setLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title is bold and single-line, placed right of the icon. It has no right-hand
        // constraint, so it can take all remaining width before the ellipsis applies.
        titleView.setTypeface(null, Typeface.BOLD);
        textParams.addRule(RelativeLayout.RIGHT_OF, iconId);
        titleView.setTextSize(titleTextSize);
        titleView.setLayoutParams(textParams);

        RelativeLayout.LayoutParams textParamsDescription = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParamsDescription.addRule(RelativeLayout.RIGHT_OF, iconId);
        textParamsDescription.addRule(RelativeLayout.BELOW, titleId);
        textParamsDescription.setMargins(utils.dpToPx(4), 0, utils.dpToPx(4), 0);

        categoryView.setId(categoryId);
        categoryView.setTextSize(subTextSize);
        categoryView.setLines(1);
        categoryView.setEllipsize(TextUtils.TruncateAt.END);
        categoryView.setLayoutParams(textParamsDescription);

        cardsRecycler = new FSPromoRecyclerTabletView(context);
        cardsRecycler.setId(cardsId);
        cardsRecycler.setPadding(0, utils.dpToPx(16), 0, utils.dpToPx(12));
        cardsRecycler.setSideSlidesMargins(utils.dpToPx(20));

        RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The card row is placed below the description, and its height wraps its content rather
        // than filling the screen.
        cardParams.addRule(RelativeLayout.BELOW, descriptionId);
        cardsRecycler.setLayoutParams(cardParams);

        RelativeLayout verticalAlign = new RelativeLayout(context);
        RelativeLayout.LayoutParams conParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The -1 value is RelativeLayout.TRUE, which centres the whole header, description and
        // cards block vertically in this view.
        conParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        verticalAlign.setLayoutParams(conParams);
        layout.addView(iconView);
        layout.addView(titleView);
        layout.addView(categoryView);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 20dp top margin separates the header from the top of the centred block.
        containerParams.setMargins(0, utils.dpToPx(20), 0, 0);

        layout.setLayoutParams(containerParams);
        verticalAlign.addView(layout);
        verticalAlign.addView(descriptionView);
        verticalAlign.addView(cardsRecycler);
        addView(verticalAlign);
        // The close button is added last so that it draws above the centred block.
        addView(closeButton);
    }

    /**
     * Fills the header, the description and the card row from the banner. It uses the same
     * close-icon fallback as the phone layout: the banner's icon if it has bitmap data, otherwise
     * a built-in 28dp bitmap if one is available.
     */
    @Override
    public void setBanner(@NonNull Banner banner) {
        super.setBanner(banner);
        this.banner = banner;
        this.clickable = banner.isClickable();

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


        // The icon width is iconSize dp, and its height follows the aspect ratio. For example, a
        // 300x150 icon with iconSize 96 at density 2 becomes 192px by 96px. A missing icon or a
        // zero dimension keeps WRAP_CONTENT.
        if (width != 0 && height != 0) {
            layoutParams.width = utils.dpToPx(iconSize);
            layoutParams.height = (int) ((height / (float) width) * utils.dpToPx(iconSize));
        }
        iconView.setLayoutParams(layoutParams);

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

        // This uses the same joining rules as the phone layout: a comma appears only when both
        // parts are non-empty, and an empty result hides the line.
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
        descriptionView.setText(banner.getDescription());
        List<PromoCard> cards = banner.getCards();

        // This replaces the adapter with the banner's cards and passes the banner's clickable flag
        // straight to it.
        cardsRecycler.createFSPromoCardAdapter(cards, banner.isClickable());
    }

    /**
     * The playback hooks here do nothing. isPaused and isPlaying always return false.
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

    @Override
    public void setCloseListener(@Nullable OnClickListener closeListener) {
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
     * There is no call-to-action button in this layout, so the title receives the listener. The
     * whole view receives it only if the banner was clickable when this ran. A later
     * setCardsListener call replaces both.
     */
    @Override
    public void setOnCTAClickListener(@Nullable OnClickListener ctaClickListener) {
        titleView.setOnClickListener(ctaClickListener);
        if (clickable) {
            setOnClickListener(ctaClickListener);
            ViewUtils.setSelectorBackground(this, -1, 0xFFC5EAF8);
            setClickable(true);
        } else {
            setBackgroundColor(-1);
        }
    }

    /**
     * This routes title clicks, and whole-view clicks when the banner is clickable, to onClick,
     * which reports the visible cards. The recycler gets the listener separately for per-card
     * clicks.
     */
    @Override
    public void setCardsListener(@Nullable FSPromoView.CardsListener cardsListener) {
        this.cardsListener = cardsListener;
        titleView.setOnClickListener(this);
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
     * Casts the recycler's layout manager to TabletLayoutManager, so the recycler must use that
     * type. Portrait uses the scale field, either 1.5 or 2.5, and landscape uses 3.8. For example,
     * a 1000px wide recycler gives cards of 666px, 400px or 263px.
     */
    @Override
    protected final void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);
        FSPromoLayoutManager layoutManager = cardsRecycler.getCardLayoutManager();
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            ((TabletLayoutManager) layoutManager).setCardWidthRatio(scale);
        } else {
            ((TabletLayoutManager) layoutManager).setCardWidthRatio(3.8f);
        }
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
     * Sizes every card as the recycler width divided by a ratio that can be changed at runtime.
     * There is no second narrowing pass.
     */
    static final class TabletLayoutManager extends FSPromoLayoutManager {

        /**
         * The default of 2.5 holds until onOrientationChanged sets a new ratio.
         */
        private float cardWidthRatio = 2.5f;

        TabletLayoutManager(Context context) {
            super(context);
        }

        /**
         * The new ratio takes effect at the next measure pass. A ratio of zero would make the
         * computed width overflow when it is converted to int.
         */
        final void setCardWidthRatio(float ratio) {
            cardWidthRatio = ratio;
        }

        @Override
        public final void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

            int widthSize = getWidth();
            int notFullyVisibleCardWidth = (int) (widthSize / cardWidthRatio);

            int dividerWidth = exactDividerWidth;

            // An unset side margin falls back to the divider width, and this value is kept on the
            // manager for later cards.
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
        }

        /**
         * Builds measure specs that subtract the padding, the card's margins and the used space
         * from the recycler size. The card width is passed as an exact child dimension, and
         * lp.height is passed for the height.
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
