/*
 * Builds a promo card as a RelativeLayout with the media view at the top and, below it, a bordered
 * content area filling the rest. Inside that area the title sits at the top and the call-to-action
 * button at the bottom. The votes count, star rating and description are chained upward from the
 * button by ABOVE rules. Getters expose each child for binding, setOnClickListener(l,
 * extendedClickArea) adds the listener and optional press-highlighting backgrounds, and touches on
 * the media view or the button are intercepted so the card handles them.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.views.MediaAdView;
import com.my.target.nativeads.views.StarsRatingView;

public class FSPromoCardVerticalView extends RelativeLayout {

    /**
     * These ids are shared by all instances of this class; the RelativeLayout rules below refer to
     * them, so each child must hold its id before layout runs.
     */
    private static final int ctaButtonId = ViewUtils.generateViewId();
    private static final int mediaId = ViewUtils.generateViewId();
    private static final int titleId = ViewUtils.generateViewId();
    private static final int descriptionId = ViewUtils.generateViewId();
    private static final int starsRatingId = ViewUtils.generateViewId();
    private static final int votesId = ViewUtils.generateViewId();

    @NonNull
    private final MediaAdView mediaView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView descriptionView;
    @NonNull
    private final Button ctaButton;
    @NonNull
    private final ViewUtils dipHelper;
    @NonNull
    private final StarsRatingView starsRatingView;
    @NonNull
    private final TextView votesView;
    @NonNull
    private final RelativeLayout contentLayout;

    @NonNull
    public final Button getCtaButton() {
        return this.ctaButton;
    }

    @NonNull
    public final TextView getDescriptionView() {
        return this.descriptionView;
    }

    @NonNull
    public final TextView getVotesView() {
        return this.votesView;
    }

    @NonNull
    public final MediaAdView getMediaView() {
        return this.mediaView;
    }

    @NonNull
    public final StarsRatingView getStarsRatingView() {
        return this.starsRatingView;
    }

    @NonNull
    public final TextView getTitleView() {
        return this.titleView;
    }

    public void setOnClickListener(@Nullable View.OnClickListener l, boolean extendedClickArea) {
        super.setOnClickListener(l);
        if (extendedClickArea) {
            // With the extended area, the content area keeps its 1 dp border but gains a pressed
            // color, and the card root gets a selector too, so a press highlights the whole card.
            ViewUtils.setBorderedSelectorBackground(this.contentLayout, 0, -3806472, -3355444, this.dipHelper.dpToPx(1), 0);
            ViewUtils.setSelectorBackground(this, 0, -3806472);
        }
    }

    public FSPromoCardVerticalView(@NonNull Context context) {
        super(context);
        this.mediaView = new MediaAdView(context);
        this.titleView = new TextView(context);
        this.descriptionView = new TextView(context);
        this.ctaButton = new Button(context);
        this.dipHelper = new ViewUtils(context);
        this.starsRatingView = new StarsRatingView(context);
        this.votesView = new TextView(context);
        this.contentLayout = new RelativeLayout(context);
        // The default background is the 1 dp border only; setOnClickListener replaces it when the
        // extended area is requested.
        ViewUtils.setBorderedSelectorBackground(this.contentLayout, 0, 0, -3355444, this.dipHelper.dpToPx(1), 0);
        // -1 by -1 is MATCH_PARENT in both directions, and rule 3 is BELOW, so the content area
        // takes all the space under the media view; because mediaId is static, the rule can name
        // it before the media view gets that id.
        LayoutParams contentLayoutParams = new LayoutParams(-1, -1);
        contentLayoutParams.addRule(3, mediaId);
        this.contentLayout.setLayoutParams(contentLayoutParams);
        // media view settings
        this.mediaView.setId(mediaId);
        // banner button settings
        this.ctaButton.setId(ctaButtonId);
        this.ctaButton.setPadding(this.dipHelper.dpToPx(15), this.dipHelper.dpToPx(10), this.dipHelper.dpToPx(15), this.dipHelper.dpToPx(10));
        this.ctaButton.setMinimumWidth(this.dipHelper.dpToPx(100));
        // A null transformation keeps the button text as set, with no theme transformation such as
        // all caps.
        this.ctaButton.setTransformationMethod(null);
        this.ctaButton.setSingleLine();
        this.ctaButton.setTextSize(18.0F);
        this.ctaButton.setEllipsize(TextUtils.TruncateAt.END);
        // Elevation is set only on API 21 and up, where setElevation exists; older devices show a
        // flat button.
        if (ViewUtils.isSdkAtLeast(21)) {
            this.ctaButton.setElevation(this.dipHelper.dpToPx(2));
        }
        ViewUtils.setRoundedSelectorBackground(this.ctaButton, -16733198, -16746839, this.dipHelper.dpToPx(2));
        this.ctaButton.setTextColor(-1);
        LayoutParams ctaButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so the button is pinned to the bottom of the content area and
        // centered, which makes it the anchor the votes and stars stack on.
        ctaButtonLayoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        ctaButtonLayoutParams.addRule(CENTER_HORIZONTAL, -1);
        ctaButtonLayoutParams.setMargins(this.dipHelper.dpToPx(12), this.dipHelper.dpToPx(12), this.dipHelper.dpToPx(12), this.dipHelper.dpToPx(12));
        this.ctaButton.setLayoutParams(ctaButtonLayoutParams);
        // title settings
        this.titleView.setId(titleId);
        this.titleView.setTextSize(18.0F);
        this.titleView.setTextColor(-16777216);
        this.titleView.setTypeface(null, Typeface.BOLD);
        // maxLines, unlike a fixed line count, lets a short title take one line, which moves the
        // description, placed below it, up as well.
        this.titleView.setMaxLines(2);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setPadding(this.dipHelper.dpToPx(12), this.dipHelper.dpToPx(6), this.dipHelper.dpToPx(1), this.dipHelper.dpToPx(1));
        LayoutParams titleViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.titleView.setLayoutParams(titleViewLayoutParams);
        // description settings
        this.descriptionView.setId(descriptionId);
        this.descriptionView.setTextColor(-7829368);
        this.descriptionView.setMaxLines(2);
        this.descriptionView.setTextSize(18.0F);
        this.descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        this.descriptionView.setPadding(this.dipHelper.dpToPx(12), this.dipHelper.dpToPx(1), this.dipHelper.dpToPx(1), this.dipHelper.dpToPx(12));
        LayoutParams descriptionViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The description is placed between the title and the stars; with at most two lines and an
        // end ellipsis, longer text is cut.
        descriptionViewLayoutParams.addRule(RelativeLayout.BELOW, titleId);
        descriptionViewLayoutParams.addRule(RelativeLayout.ABOVE, starsRatingId);
        this.descriptionView.setLayoutParams(descriptionViewLayoutParams);
        // stars settings
        this.starsRatingView.setId(starsRatingId);
        this.starsRatingView.setStarHeight(this.dipHelper.dpToPx(18));
        this.starsRatingView.setStarsPadding(this.dipHelper.dpToPx(4));
        LayoutParams starsRatingViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The stars stack on the votes count and are centered, which completes the chain from the
        // bottom up: button, votes, stars, description.
        starsRatingViewLayoutParams.addRule(ABOVE, votesId);
        starsRatingViewLayoutParams.addRule(CENTER_HORIZONTAL, -1);
        this.starsRatingView.setLayoutParams(starsRatingViewLayoutParams);
        // votes settings
        this.votesView.setId(votesId);
        LayoutParams votesViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        votesViewLayoutParams.topMargin = this.dipHelper.dpToPx(4);
        votesViewLayoutParams.rightMargin = this.dipHelper.dpToPx(4);
        // The votes sit directly on top of the button, and the stars sit on top of the votes.
        votesViewLayoutParams.addRule(ABOVE, ctaButtonId);
        votesViewLayoutParams.addRule(CENTER_HORIZONTAL, -1);
        this.votesView.setLayoutParams(votesViewLayoutParams);
        // The media view and the content area are the card's only direct children; the rest go
        // into the content area, where the RelativeLayout rules, not the order of adding, decide
        // placement.
        this.addView(this.mediaView);
        this.addView(contentLayout);
        this.contentLayout.addView(this.titleView);
        this.contentLayout.addView(this.descriptionView);
        this.contentLayout.addView(this.ctaButton);
        this.contentLayout.addView(this.starsRatingView);
        this.contentLayout.addView(this.votesView);
    }

    /**
     * Returning true claims the touch stream for the card, so taps on the media view or the button
     * fire the card's click listener instead of reaching those children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x1 = ev.getX();
        float y1 = ev.getY();
        // The button's getLeft and getTop are relative to the content area, so its offset is
        // added. For example, with the content area top at 600 and the button top at 250, the
        // button's top is at y 850 in card coordinates, and a touch at y 860 within its horizontal
        // span is intercepted.
        boolean isInner = ((x1 > this.mediaView.getLeft()) && (x1 < this.mediaView.getRight()) && (y1 > this.mediaView.getTop()) && (y1 < this.mediaView.getBottom()))
                || ((x1 > this.contentLayout.getLeft() + this.ctaButton.getLeft()) && (x1 < this.contentLayout.getLeft() + this.ctaButton.getRight()) && (y1 > this.contentLayout.getTop() + this.ctaButton.getTop()) && (y1 < this.contentLayout.getTop() + this.ctaButton.getBottom()));
        return isInner;
    }
}
