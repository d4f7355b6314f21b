package com.syvatia.batterycalibration.ui.auth.login.clickevent;

/**
 * Interface which defines possible click events on login screen.
 */

public interface LoginScreenClickListener {

    /**
     * Facebook button click listener
     */
    void onFacebookLoginClicked();

    /**
     * Login button click listener
     */
    void onLoginClicked();

    /**
     * Forgot password button click listener
     */
    void onForgotPasswordClicked();

    /**
     * Register button click listener
     */
    void onRegistrationClicked();
}
