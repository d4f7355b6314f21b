package com.syvatia.batterycalibration.models.authentication;

import com.google.gson.annotations.SerializedName;

public class LoginResponseData {

    @SerializedName("user")
    private User user;

    /**
     * Arrives beside the user; null when the key is absent.
     */
    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }
}
