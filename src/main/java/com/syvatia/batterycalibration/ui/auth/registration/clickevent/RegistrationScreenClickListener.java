package com.syvatia.batterycalibration.ui.auth.registration.clickevent;

/**
 * Interface which defines possible click events on registration screen.
 */

public interface RegistrationScreenClickListener {
    /**
     * Submit button click listener
     */
    void onRegistrationClicked();

    /**
     * Sign in button click listener
     */
    void onSignInClicked();

    /**
     * Facebook button click listener
     */
    void onFacebookLoginClicked();
}
