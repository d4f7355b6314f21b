package com.evbevan.monetization_android.AdMob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.evbevan.monetization_android.commonInterfaces.MonetizationAdListener;
import com.evbevan.monetization_android.commonInterfaces.RewardedVideoListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.reward.RewardItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Robolectric applies shadows only to instrumented classes, so the ads package must be listed for
 * these shadows to take effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class,
        shadows = {AdServerShadows.ShadowMobileAds.class, AdServerShadows.ShadowInterstitialAd.class},
        instrumentedPackages = "com.google.android.gms.ads")
public class AdMobMonetizationTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private AdMobMonetization adMob;

    @Before
    public void setUp() {
        // The recorded rewarded ad is static and would carry over between tests. Clearing it makes
        // the next getRewardedVideoAdInstance create a fresh one.
        AdServerShadows.ShadowMobileAds.rewardedVideoAd = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adMob = new AdMobMonetization(activity, "app id");
    }

    @Test
    public void interstitialLoadsWithTheStoredConsentThenShowsOnlyOnceLoaded() {
        AdMobConsentHelper.storeConsentState(activity, ConsentStatus.NON_PERSONALIZED);
        adMob.setInterstitialAd("interstitial unit");
        adMob.loadInterstitialAd(activity, new RecordingAdListener());
        // The shadow's constructor set this, so it is the InterstitialAd that the load created.
        AdServerShadows.ShadowInterstitialAd ad = AdServerShadows.ShadowInterstitialAd.last;

        // A stored NON_PERSONALIZED consent puts npa=1 into the AdMob adapter extras.
        assertEquals("1", ad.request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
        // isLoaded stays false until answerWithAd, so this call must not reach show.
        adMob.showLoadedInterstitialAd();
        assertEquals("nothing is shown before the ad loaded", 0, ad.shown);

        ad.answerWithAd();
        // Opened and closed come through the SDK's listener and must be passed on to ours.
        ad.adListener.onAdOpened();
        ad.adListener.onAdClosed();
        adMob.showLoadedInterstitialAd();
        assertEquals(1, ad.shown);
        assertEquals(Arrays.asList("loaded", "opened", "closed"), events);
    }

    @Test
    public void interstitialLoadThenShowShowsOnLoadAndReportsAFailedLoad() {
        adMob.setInterstitialAd("interstitial unit");
        adMob.loadThenShowInterstitialAd(activity, new RecordingAdListener());
        AdServerShadows.ShadowInterstitialAd ad = AdServerShadows.ShadowInterstitialAd.last;
        // With no consent stored, the request carries no AdMob extras at all.
        assertNull("no consent stored: no extras", ad.request.getNetworkExtrasBundle(AdMobAdapter.class));

        // A failed load is passed on and nothing is shown. A later answer is still shown at once,
        // because this is load-then-show.
        ad.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals(0, ad.shown);
        ad.answerWithAd();
        assertEquals(1, ad.shown);
        assertEquals(Arrays.asList("failed " + AdRequest.ERROR_CODE_NO_FILL, "loaded"), events);
    }

    @Test
    public void rewardedVideoLoadThenShowRewardsAndReportsAFailedLoad() {
        AdMobConsentHelper.storeConsentState(activity, ConsentStatus.NON_PERSONALIZED);
        adMob.setRewardedVideoAd("rewarded unit");
        adMob.loadThenShowRewardedVideoAd(activity, new RecordingRewardedListener());
        // This is the ad created on the first getRewardedVideoAdInstance call, made while loading.
        AdServerShadows.RecordingRewardedVideoAd ad = AdServerShadows.ShadowMobileAds.rewardedVideoAd;
        assertEquals("rewarded unit", ad.adUnitId);
        assertEquals("1", ad.request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        ad.listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        assertEquals(0, ad.shown);
        // This flag is what the recording ad's isLoaded returns, set as the SDK would before
        // calling back.
        ad.loaded = true;
        ad.listener.onRewardedVideoAdLoaded();
        assertEquals(1, ad.shown);
        ad.listener.onRewardedVideoStarted();
        ad.listener.onRewardedVideoCompleted();
        ad.listener.onRewarded(new RewardItem() {
            public String getType() {
                return "full calibration";
            }

            public int getAmount() {
                return 1;
            }
        });
        ad.listener.onRewardedVideoAdClosed();
        assertEquals(Arrays.asList("failed " + AdRequest.ERROR_CODE_NETWORK_ERROR, "loaded", "started",
                "completed", "rewarded full calibration", "closed"), events);
        // Nothing resets the flag, so the ad still counts as loaded after it closed.
        assertTrue(adMob.isRewardedVideoAdLoaded());
    }

    @Test
    public void adsThatWereNeverSetUpRefuseEveryCall() {
        try {
            // Each call on an ad that was never set up throws IllegalStateException.
            adMob.loadInterstitialAd(activity, new RecordingAdListener());
            fail();
        } catch (IllegalStateException expected) {
        }
        try {
            adMob.showRewardedVideoAd();
            fail();
        } catch (IllegalStateException expected) {
        }
        adMob.setRewardedVideoAd("");
        try {
            adMob.isRewardedVideoAdLoaded();
            fail("an empty unit id counts as not set up");
        } catch (IllegalStateException expected) {
        }
        // A refused call must not reach any listener.
        assertFalse(events.iterator().hasNext());
    }

    private class RecordingAdListener implements MonetizationAdListener {
        public void onAdLoaded() {
            events.add("loaded");
        }

        public void onAdFailedToLoad(Exception e) {
            events.add("failed " + e);
        }

        public void onAdFailedToLoad(int errorCode) {
            events.add("failed " + errorCode);
        }

        public void onAdFailedToLoad(View view) {
            events.add("failed view");
        }

        public void onAdOpened() {
            events.add("opened");
        }

        public void onAdClosed() {
            events.add("closed");
        }

        public void onAdLeftApplication() {
            events.add("left");
        }

        public void onAdClicked() {
            events.add("clicked");
        }
    }

    private class RecordingRewardedListener implements RewardedVideoListener {
        public void onRewardedVideoAdLoaded() {
            events.add("loaded");
        }

        public void onRewardedVideoAdOpened() {
            events.add("opened");
        }

        public void onRewardedVideoStarted() {
            events.add("started");
        }

        public void onRewardedVideoAdClosed() {
            events.add("closed");
        }

        public void onRewardedVideoCompleted() {
            events.add("completed");
        }

        public void onRewarded(RewardItem rewardItem) {
            events.add("rewarded " + rewardItem.getType());
        }

        public void onRewardedVideoAdLeftApplication() {
            events.add("left");
        }

        public void onRewardedVideoAdFailedToLoad(int errorCode) {
            events.add("failed " + errorCode);
        }
    }
}
