package com.syvatia.batterycalibration.common.utils;

import android.util.Patterns;

/**
 * Checks for the text the user types into the sign-in and registration forms, and for values such as
 * the API token that count as missing when blank.
 */
public class TextUtils {
    /**
     * Shortest password the forms accept (the registration screen says "at least 6 characters").
     */
    private static final int MIN_PASSWORD_LENGTH = 6;

    /**
     * A text is valid when it holds at least one non-blank character.
     */
    public static boolean isTextFieldValid(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static boolean isEmailValid(String email) {
        return isTextFieldValid(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isPasswordValid(String password) {
        // Counts raw characters with no trimming, so six spaces pass as a password.
        return password != null && password.length() >= MIN_PASSWORD_LENGTH;
    }
}
