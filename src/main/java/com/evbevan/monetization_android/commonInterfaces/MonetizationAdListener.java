/*
 * Ad lifecycle callbacks; a load failure has three overloads, taking an exception, an integer
 * error code or a view.
 */
package com.evbevan.monetization_android.commonInterfaces;

import android.view.View;

public interface MonetizationAdListener {
    void onAdLoaded();
    void onAdFailedToLoad(Exception e);
    void onAdFailedToLoad(int errorCode);
    void onAdFailedToLoad(View view);
    void onAdOpened();
    void onAdClosed();
    void onAdLeftApplication();
    void onAdClicked();
}
