package com.nornera.android.ads;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import com.nornera.android.ads.core.AdLoadResult;
import com.nornera.android.ads.core.AdRequestCallback;
import com.nornera.android.ads.core.AdRequestExecutor;
import com.nornera.android.ads.core.AdViewManager;
import com.nornera.android.ads.core.SdkState;
import com.nornera.android.ads.exception.AdvertisementException;
import com.nornera.android.ads.private_.AdRequestTarget;
import com.nornera.android.ads.private_.AdRequestValidator;
import com.nornera.android.ads.private_.Advertisement;
import com.nornera.android.ads.private_.ViewabilityTracker;
import com.nornera.android.ads.profile.UserProfile;
import com.nornera.android.core.log.CriticalErrorManager;
import com.nornera.android.core.log.DevLogger;
import com.nornera.android.core.log.Logger;
import com.nornera.android.core.util.InvalidatableRunnable;
import com.nornera.android.core.util.ScreenHelper;
import com.nornera.android.core.util.ThreadPool;
import com.nornera.android.core.util.TimeUtils;
import com.nornera.android.core.util.Validator;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This class provides abstraction for creating, managing and displaying ads for a given {@link
 * AdType}.
 * <p>
 * To use this class, first create an AdManager instance via a
 * {@link AdManagerFactory}. Then request an ad via
 * {@link AdManager#loadAd(Context, AdRequest)} to
 * request an ad to the server. A view containing a ready to display ad will be assigned to this
 * object via the {@link AdManager#getAdView} method and
 * will be available on the {@link AdManagerListener#onAdViewReady(AdManager)}
 * callback.
 * <p>
 * Every AdManager instance has an automatic refresh enabled. By default the instance will request
 * a new ad every 30 seconds, also after a failed request. The refresh interval is
 * only triggered while the ad is visible in the screen. The refresh interval is 0 if the
 * {@link AdManager#setRefreshEnabled} is set to
 * false. The SDK handles the management of viewability and refresh periods, Publisher's apps are
 * also required to handle the {@link #pause()} and {@link #resume()}
 * method on their activities life cycle.
 */
public class AdManager
{

    public static final String TAG = Logger.makeTag(AdManager.class);

    /**
     * Refresh period in milliseconds used until the server or setRefreshEnabled changes it; 30000
     * ms is 30 seconds.
     */
    private static final int REFRESH_INTERVAL_DEFAULT = 30000;

    /**
     * An interval of 0 is how disabled refresh is represented; isRefreshEnabled only checks for
     * non-zero.
     */
    private static final int REFRESH_DISABLED = 0;

    /**
     * Load states held in mLoadState. DESTROYED is terminal: loadAd refuses every request once it
     * is set.
     */
    private static final int UNLOADED = 0;

    private final static int LOADING = 1;

    private final static int DEFAULT = 2;

    private final static int ON_AD_ERROR = 3;

    private final static int DESTROYED = 4;

    private View mAdView;

    private boolean mIsAdViewable;

    private String mAdUnitId;

    private ViewabilityTracker mViewabilityTracker;

    private AdManagerListener mAdManagerListener;

    @VisibleForTesting
    private AdRequest mAdRequest;

    private AdType mRequestedType;

    private AdViewManagerBuilder mAdViewManagerBuilder;

    private AdViewManager mAdViewManager;

    private long mRefreshInterval = REFRESH_INTERVAL_DEFAULT;

    private int mLoadState;

    @VisibleForTesting(otherwise = VisibleForTesting.NONE)
    private long mRequestStartedTimestamp;

    @VisibleForTesting
    private long mRequestCompletedTimestamp;

    private RefreshScheduler mAdRefresher;

    private Advertisement mCurrentAd;

    public AdManager(AdViewManagerBuilder adViewManagerBuilder, AdType adType,
                     ViewabilityTracker viewabilityTracker,
                     AdManagerListener adManagerListener)
    {
        // A null tracker is replaced here, so mViewabilityTracker is never null afterwards.
        mViewabilityTracker = viewabilityTracker == null ? new ViewabilityTracker() : viewabilityTracker;
        mIsAdViewable = false;
        // The scheduler reads getRefreshInterval now, so it starts with the default of 30000 ms.
        mAdRefresher = new RefreshScheduler(this);
        mAdManagerListener = adManagerListener;
        mRequestedType = adType;
        mAdViewManagerBuilder = adViewManagerBuilder;
        mLoadState = UNLOADED;
    }

    /**
     * Convenience method to request a new ad with default profile information.
     */
    public final void loadAd(@NonNull Context context)
    {
        // When the SDK state is invalid the request stays null; mustRequestNewAd then reports
        // INTERNAL_ERROR before the null request is used.
        AdRequest request = null;
        if(SdkState.Holder.INSTANCE.isValid())
        {
            request = new AdRequest();
            request.setUserProfile(UserProfile.getSavedProfile(context));
        }
        loadAd(context, request);
    }

    /**
     * This method triggers the loading of an ad.
     * <p>
     * If the refresh interval has not yet elapsed since the last completed request, the actual
     * request will be delayed until it expires
     *
     * @param context for the request
     * @param request AdRequest previously created with all the publisher's information
     */
    public final void loadAd(@NonNull Context context, AdRequest request)
    {
        mRequestStartedTimestamp = SystemClock.elapsedRealtime();
        DevLogger.i("Loading ad view" + ((request != null) ? ". " + request : ""));

        if(mustRequestNewAd())
        {
            // Cancels any pending refresh, which would otherwise fire a second load on top of this
            // one.
            mAdRefresher.pauseRefresh();
            this.mAdRequest = request;
            // The manager's ad unit id fills the request only when the request has none; a null
            // request is kept as is.
            if(mAdRequest != null && mAdRequest.getAdUnitId() == null)
            {
                request.setAdUnitId(mAdUnitId);
            }
            // Throttles manual loads: a load within the interval of the last completion is
            // deferred. For example, with a 30000 ms interval and 12000 ms elapsed, the request
            // runs 18000 ms later.
            if(TimeUtils.hasElapsedEnoughTime(mRequestCompletedTimestamp, SystemClock.elapsedRealtime(),
                    mRefreshInterval))
            {
                requestAd(context, new AdRequestTarget(getType(), mAdRequest));
            }
            else
            {
                // The scheduler only accepts this delay while the ad is refreshable (view present,
                // viewable, loaded or errored). Otherwise the load is dropped, not queued.
                long elapsedTime = SystemClock.elapsedRealtime() - mRequestCompletedTimestamp;
                mAdRefresher.startRefreshDelayed(mRefreshInterval - elapsedTime);
            }
        }
    }

    /**
     * Does the actual request to the server and notifies the listener when the ad is loaded and
     * ready to show or error.
     */
    private void requestAd(@NonNull Context context, AdRequestTarget adRequestTarget)
    {
        // Set before executing so that further loadAd calls are ignored until success or error.
        mLoadState = LOADING;
        AdRequestExecutor.execute(new AdRequestCallback<Advertisement, AdLoadResult>(context,
                adRequestTarget)
        {
            @Override
            public void onResult(AdLoadResult result)
            {
                // The server may override the refresh interval. It takes effect at the next
                // updateInterval or startRefresh.
                setRefreshInterval(result.getRefreshInterval());
            }

            @Override
            public void onSuccess(Advertisement advertisement)
            {
                loadFrom(advertisement);
            }

            @Override
            public void onError(AdError error)
            {
                // Errors count as completions, so the throttle in loadAd also spaces out retries
                // after a failure.
                mRequestCompletedTimestamp = SystemClock.elapsedRealtime();
                mLoadState = ON_AD_ERROR;
                notifyAdError(error);
                mAdRefresher.startRefresh();
            }
        });
    }

    /**
     * Reuses the current view manager when it supports the new ad's format. Otherwise the old one
     * is destroyed and a new one is built from this advertisement.
     */
    public void loadFrom(Advertisement advertisement)
    {
        try
        {
            AdViewManager adViewManager;
            if(mAdViewManager == null)
            {
                adViewManager = mAdViewManagerBuilder.setAdvertisement(advertisement)
                        .build();
            }
            else
            {
                if(mAdViewManager.supports(advertisement.getFormat()))
                {
                    adViewManager = mAdViewManager;
                }
                else
                {
                    mAdViewManager.destroy();
                    adViewManager = mAdViewManagerBuilder.setAdvertisement(advertisement)
                            .build();
                }
            }
            adViewManager.load(advertisement, mAdViewManagerInterface);
            // Assigned only after load succeeds, so a throwing load leaves the previous manager in
            // place.
            this.mAdViewManager = adViewManager;
        }
        catch(Throwable t)
        {
            // Any failure while building or loading is reported as INTERNAL_ERROR and not rethrown
            // to the caller.
            CriticalErrorManager.notifyError(TAG, t, SdkState.Holder.INSTANCE, true);
            if(mLoadState != DESTROYED)
            {
                mRequestCompletedTimestamp = SystemClock.elapsedRealtime();
                mLoadState = ON_AD_ERROR;
            }
            if(mAdManagerListener != null)
            {
                mAdManagerListener.onAdError(this, AdError.INTERNAL_ERROR);
            }
            mAdRefresher.startRefresh();
        }
    }

    private AdViewManager.AdViewManagerListener mAdViewManagerInterface =
            new AdViewManager.AdViewManagerListener()
            {
                @Override
                public final void onAdViewReady(Advertisement advertisement, View adView)
                {
                    if(mLoadState == DESTROYED)
                    {
                        return;
                    }
                    // The completion time drives the throttle in loadAd.
                    mRequestCompletedTimestamp = SystemClock.elapsedRealtime();

                    // Tracking of the previous ad stops only when it is a different object;
                    // reloading the same ad keeps its tracking.
                    if(mCurrentAd != null && mCurrentAd != advertisement)
                    {
                        mViewabilityTracker.stopTracking(mCurrentAd);
                    }

                    // Viewability is reset until the tracker reports it for the new view.
                    mIsAdViewable = false;
                    mAdView = adView;
                    mCurrentAd = advertisement;

                    mViewabilityTracker.startTracking(advertisement, adView, new ViewabilityTracker.ViewabilityListener()
                    {
                        @Override
                        public void onVisualizationRegistered()
                        {
                            AdManager.this.onVisualizationRegistered();
                        }

                        @Override
                        public void onVisibilityChanged(boolean isViewable)
                        {
                            mIsAdViewable = isViewable;
                            AdManager.this.onVisibilityChanged(mAdView, mIsAdViewable);
                        }
                    });

                    mLoadState = DEFAULT;
                    DevLogger.i("Ad view is ready");
                    // The interval is reset before starting, so any remainder left from a pause is
                    // discarded.
                    mAdRefresher.updateInterval();
                    mAdRefresher.startRefresh();
                    if(mAdManagerListener != null)
                    {
                        mAdManagerListener.onAdViewReady(AdManager.this);
                    }
                }

                @Override
                public boolean isVisualizationRegistered(Advertisement advertisement)
                {
                    if(mViewabilityTracker.isVisualizationRegistered(advertisement))
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }

                @Override
                public void onAdLeftApplication()
                {
                    if(mAdManagerListener != null)
                    {
                        mAdManagerListener.onAdLeftApplication(AdManager.this);
                    }
                }
            };


    private boolean mustRequestNewAd()
    {
        boolean result = false;

        // Each failure branch except DESTROYED and LOADING sets ON_AD_ERROR and schedules a retry.
        // A DESTROYED manager only reports the error; a LOADING one logs and returns false without
        // notifying.
        if(!Validator.isValidSDKVersion())
        {
            mLoadState = ON_AD_ERROR;
            DevLogger.w("loadAd() failed. Invalid SDK version.");
            notifyAdError(AdError.INVALID_SDK_VERSION);
            mAdRefresher.startRefresh();
        }
        else if(!SdkState.Holder.INSTANCE.isValid())
        {
            mLoadState = ON_AD_ERROR;
            DevLogger.w("loadAd() failed. The SDK is in a invalid state. Check the log for the " +
                    "error that caused it");
            notifyAdError(AdError.INTERNAL_ERROR);
            mAdRefresher.startRefresh();
        }
        else if(mLoadState == DESTROYED)
        {
            DevLogger.w("loadAd() failed. Ad view already destroyed");
            notifyAdError(AdError.INVALID_REQUEST);
        }
        else if(mLoadState == LOADING)
        {
            DevLogger.w("loadAd() was ignored. Ad view is already loading.");
        }
        else
        {
            try
            {
                // Validation may throw AdvertisementException; only a successful validation allows
                // a request.
                AdRequestValidator.validate(this);
                result = true;
            }
            catch(AdvertisementException e)
            {
                mLoadState = ON_AD_ERROR;
                DevLogger.w("loadAd() failed. Invalid request with error: " + e
                        .getFormattedMessage());
                notifyAdError(AdError.INVALID_REQUEST);
                mAdRefresher.startRefresh();
            }
        }

        return result;
    }

    public void onVisualizationRegistered()
    {
        if(mAdViewManager != null)
        {
            mAdViewManager.onVisualizationRegistered();
        }
    }

    private void onVisibilityChanged(View adView, boolean visibleToUser)
    {
        // No refresh changes happen in layout-editor previews.
        if(!adView.isInEditMode())
        {
            if(Validator.isValidSDKVersion())
            {
                if(visibleToUser)
                {
                    mAdRefresher.resumeRefresh();
                }
                else
                {
                    mAdRefresher.pauseRefresh();
                }
            }
        }
    }

    private void notifyAdError(AdError error)
    {
        DevLogger.w("AdManager error: (" + error + ")");
        if(mAdManagerListener != null)
        {
            mAdManagerListener.onAdError(this, error);
        }
    }

    /**
     * This method should be called on the host Activity's onResume() to trigger the SDK's
     * Refresh behavior.
     * <p>
     * If a refresh was paused it will be resumed with the remaining refresh time.
     */
    public void resume()
    {
        if(Validator.isValidSDKVersion())
        {
            mAdRefresher.resumeRefresh();
        }
    }

    /**
     * This method should be called on the host Activity.onPause() method to trigger the SDK's
     * Refresh behavior.
     * <p>
     * If a refresh is scheduled it will be paused, keeping the remaining time until the next
     * refresh for when {@link #resume()} is called.
     */
    public void pause()
    {
        if(Validator.isValidSDKVersion())
        {
            mAdRefresher.pauseRefresh();
        }
    }

    /**
     * Frees the resources used by this AdManager. It is recommended to call this method on the
     * host Activity's onDestroy callback. After destroy has been called it is not possible to load new
     * ads. To start over a new AdManager instance should be created.
     */
    public void destroy()
    {
        if(Validator.isValidSDKVersion())
        {
            mLoadState = DESTROYED;
            // The state is set first so that any refresh firing later is rejected by
            // mustRequestNewAd.
            mAdRefresher.pauseRefresh();
            mViewabilityTracker.release();
            // A zero interval also makes isRefreshable false, so no new refresh can be scheduled.
            setRefreshInterval(REFRESH_DISABLED);
            if(mAdView != null)
            {
                mAdView.setVisibility(View.GONE);
            }
            if(mAdViewManager != null)
            {
                mAdViewManager.destroy();
                mAdViewManager = null;
            }
        }
    }

    /**
     * Indicates if the AdManager has a loaded ad.
     *
     * @return true if this AdManager has a ready to show Ad, false otherwise.
     */
    public final boolean isLoaded()
    {
        return mLoadState == DEFAULT;
    }

    private void setRefreshInterval(long refreshInterval)
    {
        this.mRefreshInterval = refreshInterval;
    }

    private long getRefreshInterval()
    {
        return mRefreshInterval;
    }

    /**
     * Sets if this AdView will automatically update it's ad or not. Enabling it resets the
     * refresh interval to the default of 30 seconds.
     * <p>
     * The default value is true.
     *
     * @param enabled Use true to enabled auto refresh. False otherwise.
     */
    public void setRefreshEnabled(boolean enabled)
    {
        // This changes only the manager's interval. An already scheduled refresh keeps its timing.
        if(enabled)
        {
            this.mRefreshInterval = REFRESH_INTERVAL_DEFAULT;
        }
        else
        {
            this.mRefreshInterval = REFRESH_DISABLED;
        }
    }

    /**
     * The {@link AdType} for this AdManager
     */
    public final AdType getType()
    {
        return mRequestedType;
    }

    /**
     * Sets the ad type for this AdManager.
     * The best way to use this manager is to tie it to an specific AdType by using the factory in
     * {@link AdManagerFactory}
     *
     * @param adType The ad type for this AdManager
     */
    public final void setType(AdType adType)
    {
        mRequestedType = adType;
    }

    /**
     * Sets the current AdUnitId of this AdManager
     *
     * @param adUnitId the value to set AdUnitId
     */
    public void setAdUnitId(String adUnitId)
    {
        this.mAdUnitId = adUnitId;
    }

    /**
     * The {@link View} containing an ad ready to display to users.
     */
    public View getAdView()
    {
        return mAdView;
    }

    /**
     * Sets the {@link AdManagerListener} that will receive the AdManager's callbacks.
     */
    public void setAdManagerListener(AdManagerListener adManagerListener)
    {
        this.mAdManagerListener = adManagerListener;
    }


    /**
     * Indicates whether automatic ad refresh is enabled or not.
     *
     * @return Whether this adview will request new ads periodically or not.
     */
    public boolean isRefreshEnabled()
    {
        return mRefreshInterval != 0;
    }

    /**
     * Schedules, pauses and resumes the periodic reload of the ad, keeping track of the time left
     * until the next refresh.
     */
    private static class RefreshScheduler
    {

        private long lastScheduledAt;

        private long refreshIntervalMs;

        private AdManager adManager;

        private InvalidatableRunnable refreshTask;

        private AtomicBoolean refreshScheduled;

        RefreshScheduler(AdManager adManager)
        {
            refreshScheduled = new AtomicBoolean(false);
            refreshIntervalMs = adManager.getRefreshInterval();
            this.adManager = adManager;
        }

        /**
         * A refresh can be scheduled only when there is a view, refresh is enabled, the ad is
         * viewable, and the last load either succeeded or failed.
         */
        private static boolean isRefreshable(@Nullable AdManager adManager)
        {
            return adManager != null &&
                    adManager.mAdView != null &&
                    adManager.isRefreshEnabled() &&
                    adManager.mIsAdViewable &&
                    (adManager.isLoaded() || adManager.mLoadState == ON_AD_ERROR);
        }

        /**
         * Checked when the task fires. An errored manager refreshes even if not viewable, as long
         * as the screen is on.
         */
        private static boolean isRefreshVisible(@Nullable AdManager adManager)
        {
            return adManager != null &&
                    adManager.mAdView != null &&
                    ScreenHelper.isScreenOn(adManager.mAdView.getContext()) &&
                    (adManager.mIsAdViewable || adManager.mLoadState == ON_AD_ERROR);
        }

        /**
         * Starts auto refresh of this AdManager with the refresh interval currently set.
         *
         * @return true if a refresh was scheduled. False otherwise.
         */
        public boolean startRefresh()
        {
            boolean started = false;
            if(adManager != null)
            {
                started = startRefreshDelayed(adManager.getRefreshInterval());
            }
            return started;
        }

        /**
         * Starts auto refresh of this AdManager with refresh after the given delay.
         *
         * @return true if a refresh was scheduled. False otherwise.
         */
        public boolean startRefreshDelayed(long nextRefreshInMillis)
        {
            boolean started = scheduleRefresh(nextRefreshInMillis);
            if(started)
            {
                // Records the full delay so that a later pause can subtract the time elapsed from
                // it.
                refreshIntervalMs = nextRefreshInMillis;
                DevLogger.i("Ad view refresh was started. Will refresh in " + nextRefreshInMillis +
                        "ms.");
            }
            return started;
        }

        /**
         * Resumes auto refresh of this AdManager with the remaining time kept when it was paused.
         *
         * @return true if a refresh was scheduled. False otherwise.
         */
        public boolean resumeRefresh()
        {
            // Resumes with the remaining time saved by pauseRefresh. After a pause with nothing
            // scheduled, the last value is kept.
            boolean started = scheduleRefresh(refreshIntervalMs);
            if(started)
            {
                DevLogger.i("Ad view refresh was resumed. Will refresh in " + refreshIntervalMs +
                        "ms.");
            }
            return started;
        }

        /**
         * Pauses refresh of this AdManager, keeping the time left until the scheduled refresh.
         *
         * @return true if a scheduled refresh was paused. False otherwise.
         */
        public boolean pauseRefresh()
        {
            boolean paused = cancelScheduledRefresh();
            if(paused)
            {
                // For example, a 30000 ms refresh paused 10000 ms after scheduling leaves 20000
                // ms. The result is clamped at 0 if it was overdue.
                long intervalUntilPause = SystemClock.elapsedRealtime() - lastScheduledAt;
                refreshIntervalMs = Math.max(0, refreshIntervalMs - intervalUntilPause);
                DevLogger.i("Ad view refresh was paused " + refreshIntervalMs + "ms before " +
                        "refreshing.");
            }
            return paused;
        }

        /**
         * Resets the interval until the next refresh to the AdManager's current refresh interval.
         */
        public void updateInterval()
        {
            refreshIntervalMs = adManager.getRefreshInterval();
        }

        private boolean scheduleRefresh(long refreshInMillis)
        {
            boolean success = false;
            // only accepts a new refresh request if we are not already scheduled
            if(isRefreshable(adManager) && refreshScheduled.compareAndSet(false, true))
            {
                success = true;
                refreshTask = new InvalidatableRunnable()
                {
                    @Override
                    public void invalidatableRun()
                    {
                        // The flag is cleared before loadAd runs, so a load that schedules a new
                        // refresh is not rejected as a duplicate.
                        refreshScheduled.set(false);
                        try
                        {
                            if(isRefreshVisible(adManager))
                            {
                                adManager.loadAd(adManager.getAdView()
                                        .getContext(), adManager.mAdRequest);
                            }
                            else
                            {
                                DevLogger.i("Ad view refresh was canceled." +
                                        " Ad view is not visible.");
                            }
                        }
                        catch(Throwable e)
                        {
                            CriticalErrorManager.notifyError(TAG, e, SdkState.Holder.INSTANCE, true);
                        }
                        refreshTask = null;
                    }
                };
                ThreadPool.executeInMainAt(refreshTask, refreshInMillis, TimeUnit.MILLISECONDS);
                // Recorded after posting. pauseRefresh measures elapsed time from this point.
                lastScheduledAt = SystemClock.elapsedRealtime();
            }
            return success;
        }

        private boolean cancelScheduledRefresh()
        {
            boolean success = false;
            // only cancels refresh if we are scheduled
            if(refreshScheduled.compareAndSet(true, false))
            {
                if(refreshTask != null)
                {
                    // Invalidation keeps the posted runnable from doing any work if it still
                    // reaches the main thread.
                    refreshTask.invalidate();
                    refreshTask = null;
                }
                success = true;
            }
            return success;
        }

    }

}
