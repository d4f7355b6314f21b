/*
 * Builds a card with a media view stacked above a title pinned to the card's bottom. Callers fill
 * the two children through the getters and attach a listener with setOnClickListener(l,
 * extendedClickArea). Touches inside the media view's bounds are intercepted so they reach the
 * card rather than the media view. Measuring makes the card's width equal to the media view's
 * measured height.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.views.MediaAdView;

public class FSPromoCardHorizontalView extends RelativeLayout {

    /**
     * These ids are generated once per class and shared by every instance; they only need to be
     * distinct within one card for the ABOVE rule below.
     */
    private static final int mediaId = ViewUtils.generateViewId();
    private static final int titleId = ViewUtils.generateViewId();

    @NonNull
    private final MediaAdView mediaView;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final ViewUtils dipHelper;

    @NonNull
    public final TextView getTitleView() {
        return this.titleView;
    }

    @NonNull
    public final MediaAdView getMediaView() {
        return mediaView;
    }

    public void setOnClickListener(@Nullable View.OnClickListener l, boolean extendedClickArea) {
        super.setOnClickListener(l);
        // The constructor sets no background, so without the extended area only the listener is
        // attached; with it, the whole card gets a selector background that shows on press.
        if (extendedClickArea) {
            ViewUtils.setSelectorBackground(this, 0, -3806472);
        }
    }

    public FSPromoCardHorizontalView(@NonNull Context context) {
        super(context);
        this.mediaView = new MediaAdView(context);
        this.titleView = new TextView(context);
        this.dipHelper = new ViewUtils(context);
        this.mediaView.setId(mediaId);
        this.titleView.setId(titleId);
        this.titleView.setTextColor(-16777216);
        this.titleView.setLines(2);
        this.titleView.setTextSize(18.0F);
        this.titleView.setEllipsize(TextUtils.TruncateAt.END);
        this.titleView.setPadding(this.dipHelper.dpToPx(12), this.dipHelper.dpToPx(1), this.dipHelper.dpToPx(1), this.dipHelper.dpToPx(12));
        LayoutParams titleViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleViewLayoutParams.topMargin = this.dipHelper.dpToPx(2);
        titleViewLayoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        this.titleView.setLayoutParams(titleViewLayoutParams);
        LayoutParams mediaViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The media view is anchored above the title, which sits at the parent bottom, so the
        // media ends where the title begins.
        mediaViewLayoutParams.addRule(RelativeLayout.ABOVE, titleId);
        addView(this.titleView);
        this.mediaView.setLayoutParams(mediaViewLayoutParams);
        addView(this.mediaView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Coordinates are relative to this card, which matches the child's getLeft and getTop; the
        // bounds are strict, so a touch exactly on an edge is not intercepted.
        float xPosition = event.getX();
        float yPosition = event.getY();
        return (xPosition > this.mediaView.getLeft() && xPosition < this.mediaView.getRight()
                && yPosition > this.mediaView.getTop() && yPosition < this.mediaView.getBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the media view, and the second forces the card's width to
        // exactly that measured height, so a media view measured 400 px tall gives a card 400 px
        // wide.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(mediaView.getMeasuredHeight(), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
