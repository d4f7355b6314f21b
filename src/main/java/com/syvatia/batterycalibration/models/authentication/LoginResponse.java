/*
 * Gson-mapped login reply: the "data" object becomes LoginResponseData and "message" a string.
 * Either stays null when its key is absent from the JSON.
 */
package com.syvatia.batterycalibration.models.authentication;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    @SerializedName("data")
    private LoginResponseData loginResponseData;

    @SerializedName("message")
    private String message;

    public LoginResponseData getLoginResponseData() {
        return loginResponseData;
    }

    public String getMessage() {
        return message;
    }

    public void setLoginResponseData(LoginResponseData loginResponseData) {
        this.loginResponseData = loginResponseData;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
