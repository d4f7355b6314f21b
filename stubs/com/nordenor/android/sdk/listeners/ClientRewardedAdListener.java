package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.view.AbstractAdClientView;

/**
 * Stand-in for the AdClient SDK's rewarded-ad listener (an ad SDK no registry serves; see
 * view.AdClientRewarded).
 */
public interface ClientRewardedAdListener {
    void onReceivedAd(AbstractAdClientView adClientView);

    void onFailedToReceiveAd(AbstractAdClientView adClientView);

    void onClickedAd(AbstractAdClientView adClientView);

    void onLoadingAd(AbstractAdClientView adClientView, String landingUrl);

    void onClosedAd(AbstractAdClientView adClientView);

    void onRewarded();
}
