/*
 * Gson request body for a social login carrying an id, a token and a fixed login_type. Unlike
 * LoginRequest, its keys are snake_case.
 */
package com.syvatia.batterycalibration.models.authentication;

import com.google.gson.annotations.SerializedName;

public class SocialLoginRequest {

    @SerializedName("social_id")
    private String socialId;

    @SerializedName("social_token")
    private String socialToken;

    /**
     * Final and set inline with no setter, so every instance serializes the same constant login
     * type.
     */
    @SerializedName("login_type")
    private final String loginType = "facebook";

    /**
     * Login type is not a parameter; only id and token vary per request.
     */
    public SocialLoginRequest(String socialId, String socialToken) {
        this.socialId = socialId;
        this.socialToken = socialToken;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getSocialId() {
        return socialId;
    }

    public String getSocialToken() {
        return socialToken;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public void setSocialToken(String socialToken) {
        this.socialToken = socialToken;
    }
}
