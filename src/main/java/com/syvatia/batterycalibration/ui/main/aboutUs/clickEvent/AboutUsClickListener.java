/*
 * Callback contract with one no-argument method for each user action: share, update, bug report,
 * rate, web page and like.
 */
package com.syvatia.batterycalibration.ui.main.aboutUs.clickEvent;

public interface AboutUsClickListener {
    void shareClicked();

    void updateClicked();

    void bugReportClicked();

    void rateUsClicked();

    void webPageClicked();

    void likeUsClicked();
}
