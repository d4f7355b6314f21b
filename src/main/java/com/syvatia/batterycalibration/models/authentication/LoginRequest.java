/*
 * Login request body serialized by Gson with loginType, email and password keys; the login type is
 * held as its text form rather than as the enum.
 */
package com.syvatia.batterycalibration.models.authentication;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    @SerializedName("loginType")
    private String loginType;
    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;

    /**
     * loginType.toString() turns BASIC into "basic"; a null loginType throws NullPointerException
     * here.
     */
    public LoginRequest(LoginType loginType, String email, String password) {
        this.loginType = loginType.toString();
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getPassword() {
        return password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The setter takes the enum but stores text, while getLoginType returns that text, e.g.
     * "basic".
     */
    public void setLoginType(LoginType loginType) {
        this.loginType = loginType.toString();
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
