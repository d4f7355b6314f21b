/*
 * Holds the per-field validation messages of an error response, which Gson fills from the "email"
 * and "password" keys; a list stays null when the response omits its key, so callers must check
 * before iterating.
 */
package com.syvatia.batterycalibration.models.error;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ErrorList {

    @SerializedName("email")
    private List<String> emailErrors = null;
    @SerializedName("password")
    private List<String> passwordErrors = null;

    public List<String> getEmailErrors() {
        return emailErrors;
    }

    public void setEmailErrors(List<String> emailErrors) {
        this.emailErrors = emailErrors;
    }

    public List<String> getPasswordErrors() {
        return passwordErrors;
    }

    public void setPasswordErrors(List<String> passwordErrors) {
        this.passwordErrors = passwordErrors;
    }

}
