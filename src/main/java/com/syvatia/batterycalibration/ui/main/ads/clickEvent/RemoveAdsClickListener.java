package com.syvatia.batterycalibration.ui.main.ads.clickEvent;

/**
 * Callbacks fired by the remove-ads screen, one per tappable element.
 */
public interface RemoveAdsClickListener {
    void closeClicked();

    void getPremiumClicked();

    void option1Clicked();

    void option2Clicked();
}
