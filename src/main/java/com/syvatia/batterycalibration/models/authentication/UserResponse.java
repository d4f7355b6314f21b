package com.syvatia.batterycalibration.models.authentication;

import com.google.gson.annotations.SerializedName;

public class UserResponse {

    /**
     * Gson leaves this null when "data" is missing.
     */
    @SerializedName("data")
    private User user;

    public User getUser() {
        return user;
    }
}
