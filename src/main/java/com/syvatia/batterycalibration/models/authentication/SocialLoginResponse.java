package com.syvatia.batterycalibration.models.authentication;

import com.google.gson.annotations.SerializedName;

public class SocialLoginResponse {

    /**
     * The login data sits under "data", while the message is at the top level.
     */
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
}
