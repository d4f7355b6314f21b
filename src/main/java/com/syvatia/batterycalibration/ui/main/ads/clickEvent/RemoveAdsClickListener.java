/*
 * Declares four no-argument void click callbacks; each implementer decides what each one does.
 */
package com.syvatia.batterycalibration.ui.main.ads.clickEvent;

public interface RemoveAdsClickListener {
    void closeClicked();

    void getPremiumClicked();

    void luminatiOptionClicked();

    void purchaseOptionClicked();
}
