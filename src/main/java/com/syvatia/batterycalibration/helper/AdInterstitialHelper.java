package com.syvatia.batterycalibration.helper;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.syvatia.batterycalibration.R;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;

/**
 * One AdMob interstitial for a screen: loaded ahead, shown when the screen asks. The success
 * listener hears when the screen may carry on: after the ad closed, or at once when there is no
 * ad to show.
 */
public class AdInterstitialHelper {
    private static final String TAG = "AdInterstitialHelper";

    public interface AdSuccessListener {
        void onAdSuccess();
    }

    private final Context context;
    private final AdSuccessListener adSuccessListener;
    private InterstitialAd interstitialAd;
    private boolean adShowing = false;
    private boolean screenLeft = false;
    private boolean destroyed = false;

    public AdInterstitialHelper(Context context, AdSuccessListener adSuccessListener) {
        this.context = context;
        this.adSuccessListener = adSuccessListener;
    }

    public void loadDefaultAd() {
        // Each call makes a new ad, so an earlier ad and its listener are dropped.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_AD, AnalyticsUtility.ACTION_AD_INTERSTITIAL_SUCCESS, AnalyticsUtility.LABEL_ADMOB);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "Interstitial failed to load: " + errorCode);
                AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_AD, AnalyticsUtility.ACTION_AD_INTERSTITIAL_ERROR, AnalyticsUtility.LABEL_ADMOB);
            }

            @Override
            public void onAdClosed() {
                adShowing = false;
                // After onDestroyView the closing ad no longer calls the listener, since the
                // screen's views are gone.
                if (!destroyed) {
                    adSuccessListener.onAdSuccess();
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the loaded ad; without one (not loaded, or the user left the screen) the listener hears
     * at once that the screen may carry on.
     */
    public void showDefaultAd() {
        if (interstitialAd != null && interstitialAd.isLoaded() && !screenLeft && !destroyed) {
            // Set before show() so the pause the opening ad causes is not taken for the user
            // leaving.
            adShowing = true;
            interstitialAd.show();
        } else {
            // This runs synchronously inside showDefaultAd, even after onDestroyView.
            adSuccessListener.onAdSuccess();
        }
    }

    /**
     * The ad itself pauses the screen when it opens; any other pause means the user left it, and no
     * ad is shown on it afterwards.
     */
    public void onPause() {
        if (!adShowing) {
            // Never reset, so from here on the screen always carries on without an ad.
            screenLeft = true;
        }
    }

    /**
     * The screen's views are gone: a closing ad no longer calls back.
     */
    public void onDestroyView() {
        destroyed = true;
    }
}
