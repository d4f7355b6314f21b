/*
 * The three callbacks that SummaryFragment implements inline and binds to its layout.
 */
package com.syvatia.batterycalibration.ui.auth.summary.clickEvent;

public interface SummaryClickListener {
    void facebookLogin();

    void signIn();

    void signUp();
}
