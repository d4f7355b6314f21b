/*
 * Drives AdMob banner, interstitial and rewarded video ads for one activity, building every ad
 * request through AdMobConsentHelper so that a stored non-personalized consent adds the npa extra.
 * The constructor starts the Mobile Ads SDK. setInterstitialAd and setRewardedVideoAd must then be
 * called before the matching load, show or isLoaded methods, which otherwise throw
 * IllegalStateException. Each load call installs a new adapter that forwards SDK callbacks
 * one-for-one to the caller's listener, replacing the listener that the previous load installed.
 * Banner ads need no setup here because the caller supplies the AdView.
 */
package com.evbevan.monetization_android.AdMob;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.evbevan.monetization_android.commonInterfaces.MonetizationAdListener;
import com.evbevan.monetization_android.commonInterfaces.RewardedVideoListener;

public class AdMobMonetization {

    /**
     * Kept so that the ad objects created in setInterstitialAd and setRewardedVideoAd are bound to
     * the same activity the SDK was initialized with.
     */
    private final Activity activity;

    /**
     * Null until setInterstitialAd runs; every interstitial method checks it first.
     */
    private InterstitialAd interstitialAd = null;
    private RewardedVideoAd rewardedVideoAd = null;
    /**
     * The empty string means no rewarded unit has been set, and the rewarded methods treat it,
     * like a null ad object, as not initialized. A null id passed to setRewardedVideoAd would make
     * those checks throw NullPointerException instead.
     */
    private String rewardedVideoAdUnitId = "";

    /**
     * appId goes straight to MobileAds.initialize, so the SDK is started before any ad object of
     * this class exists.
     */
    public AdMobMonetization(Activity activity, String appId) {
        MobileAds.initialize(activity, appId);
        this.activity = activity;
    }

    /**
     * Reports only whether a loaded ad is waiting; it throws rather than returning false when no
     * interstitial was set.
     */
    public boolean isInterstitialAdLoaded() {
        if (interstitialAd == null) {
            throw new IllegalStateException("Interstitial ad not initialized");
        }
        return interstitialAd.isLoaded();
    }

    public boolean isRewardedVideoAdLoaded() {
        if (rewardedVideoAd == null || rewardedVideoAdUnitId.isEmpty()) {
            throw new IllegalStateException("Rewarded video ad not initialized");
        }
        return rewardedVideoAd.isLoaded();
    }

    /**
     * The request is built from the AdView's own context, so the consent status is read where the
     * view lives. Each AdListener event, including the error code, is then forwarded unchanged.
     */
    public void loadBannerAd(AdView adView, final MonetizationAdListener listener) {
        if (adView == null) {
            throw new IllegalStateException("Banner ad view not initialized!");
        }
        adView.loadAd(AdMobConsentHelper.getBannerAdRequest(adView.getContext()));
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }
        });
    }

    /**
     * Loads without showing; the caller later checks isInterstitialAdLoaded or calls
     * showLoadedInterstitialAd. The listener is attached before loadAd so that onAdLoaded or
     * onAdFailedToLoad from this request reaches it.
     */
    public void loadInterstitialAd(Context context, final MonetizationAdListener listener) {
        if (interstitialAd == null) {
            throw new IllegalStateException("Interstitial ad not initialized");
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }
        });
        interstitialAd.loadAd(AdMobConsentHelper.getInterstitialAdRequest(context));
    }

    /**
     * Same pattern as loadInterstitialAd, but the unit id is passed with each loadAd call rather
     * than stored on the ad object, which is why an empty id counts as uninitialized.
     */
    public void loadRewardedVideoAd(Context context, final RewardedVideoListener listener) {
        if (rewardedVideoAd == null || rewardedVideoAdUnitId.isEmpty()) {
            throw new IllegalStateException("Rewarded video ad not initialized");
        }
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // The RewardItem is passed through as is, so the caller reads the reward type and
                // amount from the SDK object.
                listener.onRewarded(rewardItem);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                listener.onRewardedVideoAdClosed();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                listener.onRewardedVideoAdFailedToLoad(i);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                listener.onRewardedVideoAdLeftApplication();
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                listener.onRewardedVideoAdOpened();
            }

            @Override
            public void onRewardedVideoCompleted() {
                listener.onRewardedVideoCompleted();
            }

            @Override
            public void onRewardedVideoStarted() {
                listener.onRewardedVideoStarted();
            }
        });
        rewardedVideoAd.loadAd(rewardedVideoAdUnitId, AdMobConsentHelper.getRewardedVideoAdRequest(context));
    }

    /**
     * Shows the interstitial as soon as it loads, so onAdOpened and later events follow right
     * after onAdLoaded; a failed load reports onAdFailedToLoad and nothing is shown.
     */
    public void loadThenShowInterstitialAd(Context context, final MonetizationAdListener listener) {
        if (interstitialAd == null) {
            throw new IllegalStateException("Interstitial ad not initialized");
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                listener.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                listener.onAdLeftApplication();
            }

            @Override
            public void onAdLoaded() {
                // show() runs before the caller hears onAdLoaded, so the listener must not call
                // show itself.
                interstitialAd.show();
                listener.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                listener.onAdOpened();
            }
        });
        interstitialAd.loadAd(AdMobConsentHelper.getInterstitialAdRequest(context));
    }

    /**
     * Rewarded counterpart of loadThenShowInterstitialAd: the video starts inside the loaded
     * callback before the caller is notified.
     */
    public void loadThenShowRewardedVideoAd(Context context, final RewardedVideoListener listener) {
        if (rewardedVideoAd == null || rewardedVideoAdUnitId.isEmpty()) {
            throw new IllegalStateException("Rewarded video ad not initialized");
        }
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public void onRewarded(RewardItem rewardItem) {
                listener.onRewarded(rewardItem);
            }

            @Override
            public void onRewardedVideoAdClosed() {
                listener.onRewardedVideoAdClosed();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                listener.onRewardedVideoAdFailedToLoad(i);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                listener.onRewardedVideoAdLeftApplication();
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                rewardedVideoAd.show();
                listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onRewardedVideoAdOpened() {
                listener.onRewardedVideoAdOpened();
            }

            @Override
            public void onRewardedVideoCompleted() {
                listener.onRewardedVideoCompleted();
            }

            @Override
            public void onRewardedVideoStarted() {
                listener.onRewardedVideoStarted();
            }
        });
        rewardedVideoAd.loadAd(rewardedVideoAdUnitId, AdMobConsentHelper.getRewardedVideoAdRequest(context));
    }

    /**
     * Each call creates a new InterstitialAd, so any earlier one is dropped along with its
     * listener and any ad it had loaded; call it once before loading.
     */
    public void setInterstitialAd(String interstitialAdUnitId) {
        interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdUnitId(interstitialAdUnitId);

    }

    /**
     * Only stores the id; the ad object comes from the SDK, and the id is supplied again on each
     * load call.
     */
    public void setRewardedVideoAd(String rewardedVideoAdUnitId) {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        this.rewardedVideoAdUnitId = rewardedVideoAdUnitId;

    }

    /**
     * Does nothing when no ad has loaded yet, so callers that want feedback should check
     * isInterstitialAdLoaded first or use the load-then-show variant.
     */
    public void showLoadedInterstitialAd() {
        if (interstitialAd == null) {
            throw new IllegalStateException("Interstitial ad not initialized");
        }
        if (isInterstitialAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Like showLoadedInterstitialAd, this silently skips when no video is loaded and throws only
     * when setRewardedVideoAd was never called with a non-empty id.
     */
    public void showRewardedVideoAd() {
        if (rewardedVideoAd == null || rewardedVideoAdUnitId.isEmpty()) {
            throw new IllegalStateException("Rewarded video ad not initialized");
        }
        if (isRewardedVideoAdLoaded()) {
            rewardedVideoAd.show();
        }
    }
}
