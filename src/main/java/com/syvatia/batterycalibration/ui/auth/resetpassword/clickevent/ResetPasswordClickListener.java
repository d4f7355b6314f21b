/*
 * Single-method callback contract; implementers decide what the reset-password click triggers.
 */
package com.syvatia.batterycalibration.ui.auth.resetpassword.clickevent;

public interface ResetPasswordClickListener {
    void onResetPasswordClicked();
}
