/*
 * Callbacks for the stages of a rewarded video ad. onRewarded receives the Google Mobile Ads
 * RewardItem, and load failures arrive as an integer error code.
 */
package com.evbevan.monetization_android.commonInterfaces;

import com.google.android.gms.ads.reward.RewardItem;

public interface RewardedVideoListener {
    void onRewardedVideoAdLoaded();
    void onRewardedVideoAdOpened();
    void onRewardedVideoStarted();
    void onRewardedVideoAdClosed();
    void onRewardedVideoCompleted();
    void onRewarded(RewardItem rewardItem);
    void onRewardedVideoAdLeftApplication();
    void onRewardedVideoAdFailedToLoad(int errorCode);
}
