package com.evbevan.monetization_android.AdMob;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.reward.AdMetadataListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The served Mobile Ads SDK asks Google's ad servers for every ad, which no test may contact: these
 * shadows take the place of that server. A load only records its request; the test answers it by
 * calling the listener the SDK holds, as the SDK does when the server answers. Screen tests that
 * show ads can use them the same way.
 */
public final class AdServerShadows {
    private AdServerShadows() {
    }

    @Implements(MobileAds.class)
    public static class ShadowMobileAds {
        /**
         * This is static so that the test can reach the object the code under test obtained. Tests
         * reset it to null.
         */
        public static RecordingRewardedVideoAd rewardedVideoAd;

        @Implementation
        protected static void initialize(Context context, String applicationCode) {
        }

        @Implementation
        protected static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
            // The ad is created once and reused, so every caller and the test share one object.
            if (rewardedVideoAd == null) {
                rewardedVideoAd = new RecordingRewardedVideoAd();
            }
            return rewardedVideoAd;
        }
    }

    @Implements(InterstitialAd.class)
    public static class ShadowInterstitialAd {
        /**
         * This holds the most recently constructed interstitial. A test that builds two sees only
         * the second.
         */
        public static ShadowInterstitialAd last;

        public AdListener adListener;
        public AdRequest request;
        public boolean loaded;
        public int shown;

        @Implementation
        protected void __constructor__(Context context) {
            last = this;
        }

        @Implementation
        protected void setAdUnitId(String adUnitId) {
        }

        @Implementation
        protected void setAdListener(AdListener adListener) {
            this.adListener = adListener;
        }

        @Implementation
        protected void loadAd(AdRequest request) {
            // The load only records the request. No listener is called until the test answers.
            this.request = request;
        }

        @Implementation
        protected boolean isLoaded() {
            return loaded;
        }

        @Implementation
        protected void show() {
            // This counts calls, so a test can tell "never shown" from "shown twice".
            shown++;
        }

        /** The ad server's answer: an ad. */
        public void answerWithAd() {
            // loaded is set before the callback, so code reacting to onAdLoaded finds isLoaded
            // true.
            loaded = true;
            adListener.onAdLoaded();
        }
    }


    /**
     * This is not a shadow: it is a plain RewardedVideoAd that ShadowMobileAds hands out.
     */
    public static class RecordingRewardedVideoAd implements RewardedVideoAd {
        public RewardedVideoAdListener listener;
        public String adUnitId;
        public AdRequest request;
        public boolean loaded;
        public int shown;

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            this.adUnitId = adUnitId;
            this.request = request;
        }

        @Override
        public void loadAd(String adUnitId, PublisherAdRequest request) {
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            shown++;
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public RewardedVideoAdListener getRewardedVideoAdListener() {
            return listener;
        }

        @Override
        public void setAdMetadataListener(AdMetadataListener listener) {
        }

        @Override
        public Bundle getAdMetadata() {
            // This returns an empty bundle rather than null.
            return new Bundle();
        }

        @Override
        public void setUserId(String userId) {
        }

        @Override
        public String getUserId() {
            return null;
        }

        @Override
        public void pause() {
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume() {
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public void destroy(Context context) {
        }

        @Override
        public String getMediationAdapterClassName() {
            return null;
        }

        @Override
        public void setImmersiveMode(boolean immersiveMode) {
        }

        @Override
        public void setCustomData(String customData) {
        }

        @Override
        public String getCustomData() {
            return null;
        }

        @Override
        public ResponseInfo getResponseInfo() {
            return null;
        }
    }
}
