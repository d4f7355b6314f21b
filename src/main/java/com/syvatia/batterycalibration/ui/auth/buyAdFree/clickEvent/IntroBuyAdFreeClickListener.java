/*
 * Three ad-free choices that the screen's data-bound buttons call back into.
 */
package com.syvatia.batterycalibration.ui.auth.buyAdFree.clickEvent;

public interface IntroBuyAdFreeClickListener {

    void buyPremium();

    void useLuminati();

    void seeAds();
}
