/*
 * Loads a rewarded video from one of two ad SDKs, picked by an ad id kept in preferences, and
 * shows it as soon as it is ready. It starts the full battery calibration only when the user
 * earned the reward before closing the ad. loadDefaultAd reads the id (default 1), and loadAd sets
 * up either AdMob's RewardedVideoAd or an AdClientRewarded client. Both SDKs' callbacks run into
 * the shared adLoaded, adRewarded, adClosed and rewardVideoFailedToLoad steps.
 * rewardedVideoWatched is cleared on load and set on reward, so adClosed can tell a finished view
 * from a cancelled one. On failure the listener is asked for an interstitial, or a retry dialog is
 * shown; pause, resume and destroy forward lifecycle calls to whichever ad objects exist.
 */
package com.syvatia.batterycalibration.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.nordenor.android.sdk.listeners.ClientRewardedAdListener;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AdClientRewarded;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.syvatia.batterycalibration.MainActivity;
import com.syvatia.batterycalibration.R;
import com.syvatia.batterycalibration.animation.FullAnimation;
import com.syvatia.batterycalibration.animation.IAnimation;
import com.syvatia.batterycalibration.fragments.CalibrateProcessFragment;
import com.syvatia.common.helper.Analytics.AnalyticsHelper;
import com.syvatia.common.helper.Analytics.AnalyticsUtility;
import com.syvatia.common.helper.PersistenceHelper;
import com.syvatia.common.helper.ResourceHelper;
import com.syvatia.common.helper.UIHelper;

import java.util.HashMap;

public class AdRewardedVideoHelper {
    private final static String TAG = "AdRewardedVideoHelper";
    /**
     * Preference key holding the selected ad id that loadAd switches on.
     */
    private final static String ADVERTISEMENT_ID = "advertisementId";

    private Context context;

    /**
     * Kept in a field so that a later successful load on the AdClientRewarded path can hide a
     * retry dialog still on screen.
     */
    AlertDialog alertDialog;

    private RewardedVideoAd adMobRewardedVideoAd;

    private AdClientRewarded epomAdClientRewarded;

    private AdRewardedListener adRewardedListener;

    /**
     * Set by adRewarded and cleared by adLoaded, so adClosed only sees a reward earned during the
     * ad that was just shown.
     */
    private boolean rewardedVideoWatched = false;
    /**
     * Counts onLoadingAd callbacks that found no ad; after 8 misses, the ninth callback gives up
     * even if the ad now reports loaded.
     */
    private int retryCount = 0;
    private int maxRetryCount = 8;

    /**
     * Callbacks the host implements: the retry button calls
     * startFullCalibrationRewardedVideo(true), a refusal or an ad closed without reward calls
     * showPopoup, and a failure while the retry preference is set calls
     * showInterstitialAdInsteadOfRewardedVideo.
     */
    public interface AdRewardedListener {
        void startFullCalibrationRewardedVideo(Boolean isVideoRequested);
        void showPopoup();
        void showInterstitialAdInsteadOfRewardedVideo();
    }

    public AdRewardedVideoHelper(Context context, AdRewardedListener adRewardedListener){
        this.context = context;
        this.adRewardedListener = adRewardedListener;
    }

    private int loadAdId(){
        // With nothing stored, this returns 1, which selects the AdMob path.
        return PersistenceHelper.loadPreference(ADVERTISEMENT_ID, 1);
    }

    private void saveAdId(int id){
        PersistenceHelper.savePreference(ADVERTISEMENT_ID, id);
    }


    public void loadDefaultAd(){
        loadAd(loadAdId());
    }

    private void loadAd(int id){
        // loadAd is only called with the loaded id, so this writes back the same value, storing
        // the default 1 on the first run.
        saveAdId(id);

        // Reset on every load so that each new request gets the full retry allowance on the
        // AdClientRewarded path.
        retryCount = 0;

        // Ids 6 and 7 use AdClientRewarded, which starts loading inside setupEpom; every other
        // value, such as 3 or 42, falls through to AdMob.
        switch (id){
            case 6:
            case 7:
                setupEpom();
                break;

            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            default:
                setupAdMob();
                // The listener was attached in setupAdMob before this load, so the loaded callback
                // can show the ad at once.
                adMobRewardedVideoAd.loadAd(context.getString(R.string.admob_rewarded_video_id), new AdRequest.Builder().build());
                break;
        }

    }



    private void setupAdMob(){
        setupAdMobRewardedVideo();
    }

    private void setupAdMobRewardedVideo() {
        adMobRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        adMobRewardedVideoAd.setRewardedVideoAdListener(adMobRewardedVideoAdListener);
    }

    /**
     * Reached from an AdMob load failure, from AdClientRewarded's onFailedToReceiveAd, or after
     * the retries run out; it first hides the progress dialog shown while loading.
     */
    private void rewardVideoFailedToLoad(){
        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_AD_LOAD, AnalyticsUtility.ACTION_REWARDED_VIDEO, AnalyticsUtility.LABEL_LOAD_FAILED);
        UIHelper.hideProgressDialog();
        // When the preference "rewardedVideoStartFromRetry" is true, no second dialog is shown and
        // an interstitial is requested instead.
        if(PersistenceHelper.loadPreference("rewardedVideoStartFromRetry", false)){
            adRewardedListener.showInterstitialAdInsteadOfRewardedVideo();
        }
        else {
            // The dialog cannot be cancelled, so the user must choose either retry (which requests
            // the video again) or cancel (which calls showPopoup).
            alertDialog = new AlertDialog.Builder(context)
                    .setTitle(R.string.vieo_ad_load_fail_dialog_title)
                    .setMessage(R.string.vieo_ad_load_fail_dialog_message)
                    .setPositiveButton(R.string.vieo_ad_load_fail_dialog_positive, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            adRewardedListener.startFullCalibrationRewardedVideo(true);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            adRewardedListener.showPopoup();
                        }})
                    .setCancelable(false)
                    .create();

            alertDialog.show();
        }
    }

    // Setup EPOM rewarded video ad unit

    private void setupEpom() {
        // A new client is created on each setup, and its configuration and listener are in place
        // before load() is called.
        epomAdClientRewarded = new AdClientRewarded(context);

        HashMap<ParamsType, Object> configuration = new HashMap<>();
        // Placement key and server URL come from string resources; the ad type asks for a rewarded
        // ad.
        configuration.put(ParamsType.AD_PLACEMENT_KEY, ResourceHelper.getStringResources(R.string.EPOM_REWARDED_KEY));
        configuration.put(ParamsType.ADTYPE, AdType.REWARDED.toString());
        configuration.put(ParamsType.AD_SERVER_URL, ResourceHelper.getStringResources(R.string.EPOM_SERVER_URL));
        epomAdClientRewarded.setConfiguration(configuration);

        epomAdClientRewarded.addClientAdListener(new ClientRewardedAdListener() {
            @Override
            public void onReceivedAd(AbstractAdClientView abstractAdClientView) {
                Log.d("EpomRewadred", "onRecievedAd");
            }

            @Override
            public void onFailedToReceiveAd(AbstractAdClientView abstractAdClientView) {
                Log.d("EpomRewadred", "onFailedToReceiveAd");
                rewardVideoFailedToLoad();
            }

            @Override
            public void onClickedAd(AbstractAdClientView abstractAdClientView) {
                Log.d("EpomRewadred", "onClickedAd");
            }

            @Override
            public void onLoadingAd(AbstractAdClientView abstractAdClientView, String landingUrl) {
                Log.d("EpomRewadred", "onLoadingAd");
                // Each loading callback either shows a loaded ad, counts one more miss, or, once 8
                // misses are counted, destroys the client and reports failure.
                if(abstractAdClientView.isAdLoaded() && retryCount < maxRetryCount) {
                    Log.d("EpomRewadred", "ad loaded");
                    adLoaded();
                    if(alertDialog != null)
                    {
                        // Hides a retry dialog left from an earlier failure before the ad is
                        // shown.
                        alertDialog.hide();
                    }
                    epomAdClientRewarded.show();
                }
                else if(retryCount < maxRetryCount){
                    Log.d("EpomRewadred", "ad not loaded" + retryCount);
                    retryCount++;
                } else {
                    epomAdClientRewarded.destroy();
                    abstractAdClientView.destroy();
                    Log.d("EpomRewadred", "stop LoadingAd");
                    rewardVideoFailedToLoad();
                }
            }

            @Override
            public void onClosedAd(AbstractAdClientView abstractAdClientView) {
                Log.d("EpomRewadred", "onClosedAd");
                adClosed();
            }

            @Override
            public void onRewarded() {
                Log.d("EpomRewadred", "onRewarded");
                adRewarded();
            }
        });

        epomAdClientRewarded.load();
    }

    /**
     * Rewarded video listener
     */
    RewardedVideoAdListener adMobRewardedVideoAdListener = new RewardedVideoAdListener() {
        // Fires from the AdMob listener that setupAdMobRewardedVideo attaches; the ad is shown
        // right after loading, with no separate show step.
        @Override
        public void onRewardedVideoAdLoaded() {
            adLoaded();
            adMobRewardedVideoAd.show();
        }

        @Override
        public void onRewardedVideoAdOpened() {

        }

        @Override
        public void onRewardedVideoStarted() {

        }

        @Override
        public void onRewardedVideoCompleted() {

        }

        @Override
        public void onRewardedVideoAdClosed() {
            adClosed();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            adRewarded();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            adLeftApplication();
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            // The error code is not used; every AdMob load failure goes through the same failure
            // path.
            rewardVideoFailedToLoad();
        }
    };

    private void adLeftApplication() {
        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_AD_LOAD, AnalyticsUtility.ACTION_REWARDED_VIDEO, AnalyticsUtility.LABEL_LEFT_APPLICATION);
    }

    private void adRewarded() {
        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_AD_LOAD, AnalyticsUtility.ACTION_REWARDED_VIDEO, AnalyticsUtility.LABEL_REWARDED);
        rewardedVideoWatched = true;
    }

    /**
     * Both SDKs end here; with a reward, two calibration events are logged and the calibration
     * screen is pushed, otherwise the listener's popup is shown and a cancelled event is logged.
     */
    private void adClosed() {
        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_AD_LOAD, AnalyticsUtility.ACTION_REWARDED_VIDEO, AnalyticsUtility.LABEL_VIDEO_CLOSED);

        if (rewardedVideoWatched) {
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_CALIBRATION, AnalyticsUtility.ACTION_CALIBRATION_TYPE, AnalyticsUtility.LABEL_CALIBRATION_FULL);
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_CALIBRATION, AnalyticsUtility.ACTION_CALIBRATION_TYPE, AnalyticsUtility.LABEL_CALIBRATION_FULL_VIDEO_WATCHED);
            startFullCalibration();
        } else {
            adRewardedListener.showPopoup();
            AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_CALIBRATION, AnalyticsUtility.ACTION_CALIBRATION_TYPE, AnalyticsUtility.LABEL_CALIBRATION_FULL_VIDEO_CANCELLED);
        }
    }

    private void startFullCalibration() {
        // Wraps CalibrateProcessFragment.calibrateBattery() in a FullAnimation and hands it to a
        // new CalibrateProcessFragment.
        showCalibrationProcessFragment(new FullAnimation(CalibrateProcessFragment.calibrateBattery()));
    }

    private void showCalibrationProcessFragment(IAnimation animation) {
        MainActivity.getInstance().pushFragment(CalibrateProcessFragment.newInstance(animation), "CalibrateProcessFragment", true);
    }

    /**
     * Clearing the watched flag here keeps a reward from an earlier ad from starting calibration
     * when this ad is closed.
     */
    private void adLoaded() {
        AnalyticsHelper.sendEvent(AnalyticsUtility.CATEGORY_AD_LOAD, AnalyticsUtility.ACTION_REWARDED_VIDEO, AnalyticsUtility.LABEL_LOAD_SUCCESS);
        UIHelper.hideProgressDialog();
        rewardedVideoWatched = false;
    }

    /**
     * Either ad object may still be null, depending on which SDK paths have been set up, so each
     * one is checked separately.
     */
    public void pause() {
        if(epomAdClientRewarded != null)
        epomAdClientRewarded.pause();

        if(adMobRewardedVideoAd != null)
        adMobRewardedVideoAd.pause(context);
    }

    public void destroy() {
        if(epomAdClientRewarded != null)
        epomAdClientRewarded.destroy();

        if(adMobRewardedVideoAd != null)
        adMobRewardedVideoAd.destroy(context);
    }

    /**
     * Only the AdClientRewarded client is forwarded a resume here.
     */
    public void resume() {
        if(epomAdClientRewarded != null)
        epomAdClientRewarded.resume();
    }
}
