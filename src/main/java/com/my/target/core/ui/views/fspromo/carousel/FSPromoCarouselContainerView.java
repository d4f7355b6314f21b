/*
 * Wraps two carousel views, one for landscape and one for any other orientation, and shows only
 * one at a time as its child. The banner, the listeners, and the play, stop, mute, video-ended and
 * view-mode calls are forwarded to both views. That way, whichever view becomes visible after a
 * rotation already has the same data and state. Size, close-button and resume calls go to the
 * active view only, and onOrientationChanged swaps which view is attached.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.my.target.core.models.banners.Banner;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.core.ui.views.video.VideoTextureView;

public class FSPromoCarouselContainerView extends FSPromoView {

    private final FSPromoView verticalView;
    private final FSPromoView horizontalView;
    /**
     * activeView starts as the vertical view; it is added as a child only when
     * onOrientationChanged runs.
     */
    @NonNull
    private FSPromoView activeView;

    @Override
    @NonNull
    public final int[] getViewSizes() {
        return activeView.getViewSizes();
    }

    @Override
    public void setBanner(@NonNull Banner banner) {
        // Both children receive the banner, not only the active one, so after a rotation the newly
        // shown view is already bound.
        super.setBanner(banner);
        verticalView.setBanner(banner);
        horizontalView.setBanner(banner);
    }

    @Override
    public final void pause() {

    }

    @Override
    public final void prepareBanner(Banner banner) {

    }

    @Override
    public final void stop() {
        verticalView.stop();
        horizontalView.stop();
    }

    @Override
    public final boolean isPlaying() {
        return false;
    }

    @Override
    public final boolean isCompleted() {
        return false;
    }

    @Override
    @NonNull
    public final IconButton getCloseButton() {
        return activeView.getCloseButton();
    }

    /**
     * Only the visible view is resumed; the hidden one is left as it was.
     */
    @Override
    public final void resume() {
        activeView.resume();
    }

    @Override
    public final void reset() {
        // do nothing
    }

    @Override
    public void setTimeChanged(float value) {
        // do nothing
    }

    @Override
    public void setCloseListener(@Nullable View.OnClickListener listener) {
        horizontalView.setCloseListener(listener);
        verticalView.setCloseListener(listener);
    }

    @Override
    public void setVideoListener(@Nullable VideoTextureView.VideoTextureListener videoListener) {
        horizontalView.setVideoListener(videoListener);
        verticalView.setVideoListener(videoListener);
    }

    @Override
    public final void play() {
        horizontalView.play();
        verticalView.play();
    }

    @Override
    public void setOnVideoClickListener(@Nullable VideoClickListener videoClickListener) {
        horizontalView.setOnVideoClickListener(videoClickListener);
        verticalView.setOnVideoClickListener(videoClickListener);
    }

    @Override
    public void setOnCTAClickListener(@Nullable View.OnClickListener onCTAClickListener) {
        horizontalView.setOnCTAClickListener(onCTAClickListener);
        verticalView.setOnCTAClickListener(onCTAClickListener);
    }

    @Override
    public void setCardsListener(@Nullable CardsListener cardsListener) {
        horizontalView.setCardsListener(cardsListener);
        verticalView.setCardsListener(cardsListener);
    }

    @Override
    public final void setMuted(boolean isMuted) {
        horizontalView.setMuted(isMuted);
        verticalView.setMuted(isMuted);
    }

    @Override
    public final void onVideoEnded() {
        horizontalView.onVideoEnded();
        verticalView.onVideoEnded();
    }

    @Override
    public final void setViewMode(int viewMode) {
        horizontalView.setViewMode(viewMode);
        verticalView.setViewMode(viewMode);
    }

    @Override
    protected final void onOrientationChanged(int orientation) {
        super.onOrientationChanged(orientation);

        // A view can have only one parent, and addView throws if the child is still attached
        // elsewhere, so both views are detached first; this also removes the previously active
        // view from this container.
        ViewParent hvParent = horizontalView.getParent();
        if (hvParent != null) {
            ((ViewGroup) hvParent).removeView(horizontalView);
        }
        ViewParent vvParent = verticalView.getParent();
        if (vvParent != null) {
            ((ViewGroup) vvParent).removeView(verticalView);
        }

        // Only ORIENTATION_LANDSCAPE selects the horizontal view; portrait and any other value
        // fall back to the vertical one.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activeView = horizontalView;
        } else {
            activeView = verticalView;
        }
        addView(activeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public FSPromoCarouselContainerView(@NonNull Context context) {
        super(context);
        // Both views are created up front and kept for the container's lifetime, so a rotation
        // swaps between existing instances instead of rebuilding them.
        this.horizontalView = new FSPromoCarouselHorizontalView(context);
        this.verticalView = new FSPromoCarouselVerticalView(context);
        this.activeView = verticalView;
    }
}
