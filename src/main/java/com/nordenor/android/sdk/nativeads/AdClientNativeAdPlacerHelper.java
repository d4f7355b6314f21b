/*
 * Inserts native ads into a list adapter's item sequence, using PositioningSource for where ads
 * may go, AdSource for the ads themselves and PlacementData to map between original content
 * positions and adjusted positions that include ads. loadAds starts both sources; placement is
 * applied only after both positioning and the ad source are ready, whichever arrives second.
 * Visible views registered through addView feed a range that scheduleUpdate coalesces into one
 * posted pass, which fills empty ad slots from AdSource. Ad views are bound through two maps so an
 * ad and a recycled view are never bound to each other twice.
 */
package com.nordenor.android.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.nordenor.android.sdk.type.ParamsType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class AdClientNativeAdPlacerHelper {
    /**
     * Default listener, so callbacks can be invoked without null checks.
     */
    private static final AdClientNativeAdLoadedListener NO_OP_LISTENER = new AdClientNativeAdLoadedListener() {
        @Override
        public void onAdLoaded(final int position) {
        }

        @Override
        public void onAdRemoved(final int position) {
        }
    };
    public final static int CONTENT_VIEW_TYPE = 0;
    /**
     * Same type for every ad, since getAdViewType returns this for any position that holds an ad.
     */
    public final static int DEFAULT_AD_VIEW_TYPE = -666;

    private final Activity activity;

    private final PositioningSource positioningSource;
    private final AdSource adSource;
    private PlacementData placementData;
    private final VisibilityTracker visibilityTracker;
    private final Handler handler;
    private final Runnable updateRunnable;
    /**
     * Never null: setAdLoadedListener substitutes NO_OP_LISTENER for null.
     */
    private AdClientNativeAdLoadedListener adLoadedListener = NO_OP_LISTENER;
    /**
     * Adjusted count, content plus placed ads; placeAdAt increments it and removeAdsInRange
     * decrements it.
     */
    private int adjustedItemCount;
    /**
     * Adjusted window to fill, end exclusive, set by placeAdsInRange.
     */
    private int rangeStart;
    private int rangeEnd;
    private boolean updateScheduled;
    /**
     * Keys are weak so recycled views can be collected; adToView holds the reverse mapping with
     * ads as strong keys.
     */
    private final WeakHashMap<View, WeakReference<AdClientNativeAd>> viewToAd;
    /**
     * Adjusted positions registered by addView, read when the visibility tracker reports visible
     * views.
     */
    private final WeakHashMap<View, Integer> viewPositions;
    private final HashMap<AdClientNativeAd, WeakReference<View>> adToView;

    /**
     * Readiness flags reset by loadAds; pendingPlacementData holds positioning that arrived before
     * the ad source was ready.
     */
    private boolean placementApplied;
    private boolean placementReceived;
    private boolean adSourceLoaded;
    private PlacementData pendingPlacementData;

    public AdClientNativeAdPlacerHelper(@NonNull final Activity activity,
                                        @NonNull final AdClientNativeAdPositioning.ClientPositioning adPositioning) {
        //noinspection ConstantConditions
        this(activity, new AdSource(), new ClientPositioningSource(adPositioning));
    }

    private AdClientNativeAdPlacerHelper(@NonNull final Activity activity,
                                         @NonNull final AdSource adSource,
                                         @NonNull final PositioningSource positioningSource) {
        if (activity == null) {
            throw new NullPointerException("activity is not allowed to be null");
        }
        if (adSource == null) {
            throw new NullPointerException("adSource is not allowed to be null");
        }
        if (positioningSource == null) {
            throw new NullPointerException("positioningSource is not allowed to be null");
        }

        this.activity = activity;
        this.positioningSource = positioningSource;
        this.adSource = adSource;
        placementData = PlacementData.empty();

        viewToAd = new WeakHashMap<>();
        viewPositions = new WeakHashMap<>();
        adToView = new HashMap<>();

        visibilityTracker = new VisibilityTracker(activity);
        visibilityTracker.setVisibilityChangeListener(new VisibilityTracker.VisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(@NonNull final List<View> visibleViews, List<View> invisibleViews) {
                placeAdsForVisibleViews(visibleViews);
            }
        });

        handler = new Handler();
        // updateScheduled is cleared only after loading, so scheduleUpdate calls made during the
        // pass do not post another runnable.
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                if (updateScheduled) {
                    loadAdsForRange();
                    updateScheduled = false;
                }
            }
        };
        rangeStart = 0;
        rangeEnd = 0;
    }

    public void setAdLoadedListener(@Nullable final AdClientNativeAdLoadedListener listener) {
        adLoadedListener = listener != null ? listener : NO_OP_LISTENER;

    }

    public void loadAds(HashMap<ParamsType, Object> configuration, AdClientNativeAdRenderer renderer) {
        // Clears readiness so a new load waits again for both positioning and the ad source.
        placementApplied = false;
        placementReceived = false;
        adSourceLoaded = false;
        adSource.setRenderer(renderer);

        positioningSource.requestPositioning(configuration, new PositioningSource.PositioningListener() {

            @Override
            public void onPositioningReady(@NonNull AdClientNativeAdPositioning.ClientPositioning positioning) {
                AdClientNativeAdPlacerHelper.this.onPositioningReady(positioning);
            }
        });
        adSource.setAdSourceListener(new AdSource.AdSourceListener() {

            @Override
            public void onAdSourceReady() {
                AdClientNativeAdPlacerHelper.this.onAdSourceReady();
            }
        });
        adSource.load(activity, configuration);
    }

    /**
     * Turns the visible views into the smallest and largest registered positions, ignoring views
     * never passed to addView.
     */
    private void placeAdsForVisibleViews(@NonNull final List<View> visibleViews) {
        int minPosition = Integer.MAX_VALUE;
        int maxPosition = 0;

        for (final View view : visibleViews) {
            Integer exists = viewPositions.get(view);
            if (exists == null) {
                continue;
            }

            minPosition = Math.min(exists, minPosition);
            maxPosition = Math.max(exists, maxPosition);
        }
        // The end is made exclusive, so positions 3..7 become the range 3 to 8.
        placeAdsInRange(minPosition, maxPosition + 1);
    }

    /**
     * Applies now if ads are available, otherwise parks the data for onAdSourceReady.
     */
    private void onPositioningReady(@NonNull final AdClientNativeAdPositioning.ClientPositioning positioning) {
        final PlacementData placementData = PlacementData.fromPositioning(positioning);
        if (adSourceLoaded) {
            applyPlacement(placementData);
        } else {
            pendingPlacementData = placementData;
        }
        placementReceived = true;
    }

    /**
     * Once placement exists, new ads only trigger a refill; the first readiness applies any parked
     * positioning.
     */
    private void onAdSourceReady() {
        if (placementApplied) {
            scheduleUpdate();
        } else {
            if (placementReceived) {
                applyPlacement(pendingPlacementData);
            }
            adSourceLoaded = true;
        }
    }

    private void applyPlacement(PlacementData placementData) {
        // Removes ads placed under the old placement before swapping it.
        removeAdsInRange(0, adjustedItemCount);
        this.placementData = placementData;
        loadAdsForRange();
        placementApplied = true;
    }

    public void placeAdsInRange(final int firstVisibleItem, final int lastVisibleItem) {
        rangeStart = firstVisibleItem;
        // Caps the window at 100 items: placeAdsInRange(10, 500) yields rangeEnd 110.
        rangeEnd = Math.min(lastVisibleItem, firstVisibleItem + 100);
        scheduleUpdate();
    }

    public boolean isAd(final int position) {
        return placementData.isAd(position);
    }

    public boolean isAdPosition(final int position) {
        return placementData.isAdPosition(position);
    }

    public AdClientNativeAdRenderer getRenderer() {
        return adSource.getRenderer();
    }

    public void clearAds() {
        removeAdsInRange(0, adjustedItemCount);
        adSource.clear();
    }

    public void resume(Context context) {
        placementData.resume(context);
    }

    public void pause() {
        placementData.pause();
    }

    public void destroy() {
        handler.removeMessages(0);
        adSource.clear();
        placementData.destroy();
        visibilityTracker.destroy();
    }

    @Nullable
    public Object getAdData(final int position) {
        return placementData.getAd(position);
    }

    @Nullable
    public View getAdView(final int position, @Nullable final View convertView,
                          @Nullable final ViewGroup parent) {
        AdClientNativeAd ad = placementData.getAd(position);
        if (ad == null) {
            return null;
        }
        @Nullable
        View view = convertView != null ? convertView : ad.createView(activity, parent);
        if (view instanceof AdClientNativeAdView) {
            bindAdView(ad, view);
            return view;
        }
        return null;
    }

    /**
     * Does nothing if the ad is already mapped to this view; otherwise detaches the ad's old view
     * and any ad on the new view before binding, so neither stays bound twice.
     */
    public void bindAdView(@NonNull final AdClientNativeAd ad, @NonNull final View view) {
        WeakReference<View> mappedViewRef = adToView.get(ad);
        final View mappedView = mappedViewRef != null ? mappedViewRef.get() : null;

        if (!view.equals(mappedView)) {
            unmapView(mappedView);
            unmapView(view);
            mapAdToView(ad, view);
            ad.bindView((AdClientNativeAdView) view);
        }
    }

    /**
     * Records the adjusted position and starts visibility tracking, which later drives
     * placeAdsForVisibleViews.
     */
    public void addView(final View key, final int position) {
        viewPositions.put(key, position);
        visibilityTracker.trackView(key, 0);
    }

    /**
     * Takes original positions, converts them to adjusted bounds and removes every ad in [start,
     * end).
     */
    public int removeAdsInRange(final int originalStart,
                                final int originalEnd) {
        final int[] adPositions = placementData.getAdPositions();

        final int start = placementData.adjustedPosition(originalStart);
        final int end = placementData.adjustedPosition(originalEnd);
        final ArrayList<Integer> removedPositions = new ArrayList<Integer>();
        // Walks ad positions backward, adjusting rangeStart for each removed ad before it so the
        // window keeps pointing at the same content, and lowering adjustedItemCount once per ad.
        for (int i = adPositions.length - 1; i >= 0; i--) {
            final int position = adPositions[i];
            if (position >= start
                    && position < end) {
                removedPositions.add(position);
                if (position < rangeStart) {
                    rangeStart--;
                }
                adjustedItemCount--;
            }
        }

        final int adsCleared = placementData.removeRange(start, end);
        // Listener notifications come after removal, in descending position order.
        for (final int position : removedPositions) {
            adLoadedListener.onAdRemoved(position);
        }

        return adsCleared;
    }

    public int getAdViewTypeCount() {
        return adSource.getViewTypeCount();
    }

    public int getAdViewType(final int position) {
        final AdClientNativeAd ad = placementData.getAd(position);
        return ad == null ? CONTENT_VIEW_TYPE : DEFAULT_AD_VIEW_TYPE;
    }

    public int getOriginalPosition(final int adjustedPosition) {
        return placementData.originalPosition(adjustedPosition);
    }

    public int getAdjustedPosition(final int originalPosition) {
        return placementData.adjustedPosition(originalPosition);
    }

    public int getOriginalCount(final int adjustedCount) {
        return placementData.originalCount(adjustedCount);
    }

    public int getAdjustedCount(final int originalCount) {
        return placementData.adjustedCount(originalCount);
    }

    /**
     * Only refills after placement exists; before that applyPlacement does the first fill.
     */
    public void setItemCount(final int originalCount) {
        adjustedItemCount = placementData.adjustedCount(originalCount);
        if (placementApplied) {
            scheduleUpdate();
        }
    }

    public void insertItem(final int originalPosition) {
        placementData.insertItem(originalPosition);
    }

    public void removeItem(final int originalPosition) {
        placementData.removeItem(originalPosition);
    }

    public void moveItem(final int originalFrom, final int originalTo) {
        placementData.moveItem(originalFrom, originalTo);
    }

    /**
     * Coalesces repeated requests into a single posted runnable on the handler's thread.
     */
    private void scheduleUpdate() {
        if (!updateScheduled) {
            updateScheduled = true;
            handler.post(updateRunnable);
        }
    }


    private void loadAdsForRange() {
        boolean adsInRangeFulfilled;
        int rangeEndGap;

        adsInRangeFulfilled = placeAdsInWindow(rangeStart, rangeEnd);
        // Look-ahead window of 6 adjusted positions past the visible range.
        rangeEndGap = rangeEnd + 6;
        // Load ahead only if all the ads in range are filled
        if (adsInRangeFulfilled) {
            placeAdsInWindow(rangeEnd, rangeEndGap);
        }
    }

    /**
     * Jumps between candidate slots with nextAdPosition, stopping on -1 or past the item count;
     * the start itself is checked with isAdPosition. Returns false as soon as AdSource has no ad
     * left.
     */
    private boolean placeAdsInWindow(final int rangeStart, final int rangeEnd) {
        int currentRangeEnd = rangeEnd - 1;
        for (int i = rangeStart; i <= currentRangeEnd; i = placementData.nextAdPosition(i)) {
            if (i == -1 || i >= adjustedItemCount) {
                break;
            }

            if (!placementData.isAdPosition(i)) {
                continue;
            }

            if (!placeAdAt(i)) {
                return false;
            }
            // Each inserted ad shifts later content down by one, so the window end moves with it
            // to cover the same items.
            currentRangeEnd++;
        }
        return true;
    }

    private boolean placeAdAt(final int position) {
        final AdClientNativeAd ad = adSource.nextAd();
        if (ad == null) {
            return false;
        }

        // The listener is notified only after the ad is inserted and the count updated.
        placementData.insertAd(position, ad);
        adjustedItemCount++;
        adLoadedListener.onAdLoaded(position);

        return true;
    }

    /**
     * Breaks the link in both maps and unbinds the view from whatever ad it held.
     */
    private void unmapView(@Nullable final View view) {
        if (view == null) {
            return;
        }

        AdClientNativeAd existingAd = viewToAd.get(view) != null ? viewToAd.get(view).get() : null;
        if (existingAd != null) {
            existingAd.unbindView(view);
            viewToAd.remove(view);
            adToView.remove(existingAd);
        }
    }

    /**
     * Stores weak references both ways, so neither map keeps a view alive.
     */
    private void mapAdToView(@NonNull final AdClientNativeAd ad, @NonNull final View view) {
        if (view instanceof AdClientNativeAdView) {
            final AdClientNativeAdView nativeAdView = (AdClientNativeAdView) view;
            nativeAdView.setNativeAd(ad);
        }
        adToView.put(ad, new WeakReference<View>(view));
        viewToAd.put(view, new WeakReference<AdClientNativeAd>(ad));
    }
}
