package com.syvatia.batterycalibration.helper;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.syvatia.batterycalibration.R;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;

/**
 * The banner of the older main screen: an AdMob banner in the given flipper with the close button
 * beside it, both shown once an ad has loaded. After hideBannersAndLayoutAndX (the ads were bought
 * away) no banner is loaded or shown again.
 */
public class AdBannerHelper {
    private static final String TAG = "AdBannerHelper";

    private final Activity activity;
    private final ViewFlipper bannerViewFlipper;
    private final ImageView closeAd;
    private AdView adView;
    private boolean adLoaded = false;
    private boolean adsRemoved = false;

    public AdBannerHelper(Activity activity, ViewFlipper bannerViewFlipper, ImageView closeAd) {
        this.activity = activity;
        this.bannerViewFlipper = bannerViewFlipper;
        this.closeAd = closeAd;
    }

    /**
     * Loads the banner of the advertisement network the server named. AdMob is the one banner
     * network the app carries, so every id is served through it.
     */
    public void loadAndShowAd(int advertisementId) {
        Log.d(TAG, "Banner requested for advertisement id " + advertisementId);
        loadAndShowDefaultAd();
    }

    public void loadAndShowDefaultAd() {
        // Once the ads are removed, nothing is loaded again, whoever calls this.
        if (adsRemoved) {
            return;
        }
        // The AdView is made once and reused, so the flipper never holds two banners; later calls
        // only request a new ad into it.
        if (adView == null) {
            adView = new AdView(activity);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(activity.getString(R.string.admob_banner_id));
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adLoaded = true;
                    // A load that finishes after the ads were removed keeps the banner hidden.
                    setBannerVisible(!adsRemoved);
                    AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_AD, AnalyticsUtility.ACTION_APP_LOADED_WITH_BANNER_ADS, AnalyticsUtility.LABEL_ADMOB);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d(TAG, "Banner failed to load: " + errorCode);
                }
            });
            bannerViewFlipper.addView(adView);
        }
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Hides the banner and its close button for good and lets the ad go.
     */
    public void hideBannersAndLayoutAndX() {
        // The flag is set first, so a load finishing during removal cannot show the banner again.
        adsRemoved = true;
        setBannerVisible(false);
        destroy();
    }

    /**
     * Hides a loaded banner while a full-screen ad of the app shows, and shows it again after.
     */
    public void switchBannerViewVisibilityTemporarily(boolean isVisible) {
        // Until an ad has loaded, visibility is left alone so an empty flipper is not shown.
        if (adLoaded && !adsRemoved) {
            setBannerVisible(isVisible);
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * A pause that finishes the activity lets the ad go; any other pause pauses it.
     */
    public void pause(boolean isFinishing) {
        if (adView == null) {
            return;
        }
        if (isFinishing) {
            destroy();
        } else {
            adView.pause();
        }
    }

    public void destroy() {
        if (adView != null) {
            // The view comes out of the flipper before it is destroyed. The null check makes
            // repeated calls harmless.
            bannerViewFlipper.removeView(adView);
            adView.destroy();
            adView = null;
            // Reset so a temporary show after destroy cannot reveal an empty flipper.
            adLoaded = false;
        }
    }

    private void setBannerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden banner takes no space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        bannerViewFlipper.setVisibility(visibility);
        closeAd.setVisibility(visibility);
    }
}
