package com.syvatia.batterycalibration.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextUtilsTest {

    @Test
    public void signInFieldsAcceptOnlyFilledTextAWellFormedEmailAndSixCharacterPasswords() {
        assertTrue(TextUtils.isTextFieldValid("token"));
        assertFalse(TextUtils.isTextFieldValid(null));
        // A whitespace-only field is refused just like null.
        assertFalse("blank counts as missing", TextUtils.isTextFieldValid("   "));

        assertTrue(TextUtils.isEmailValid("user@example.com"));
        assertFalse(TextUtils.isEmailValid("user@"));
        assertFalse(TextUtils.isEmailValid(""));

        assertTrue(TextUtils.isPasswordValid("secret"));
        // "short" has 5 characters, one under the six that "secret" reaches.
        assertFalse(TextUtils.isPasswordValid("short"));
        assertFalse(TextUtils.isPasswordValid(null));
    }
}
