package com.syvatia.batterycalibration.data.remote;

/**
 * The session token of the signed-in user, set after login and cleared on logout; MyInterceptor
 * puts it on every request.
 */
public class ApiConstants {

    /**
     * The empty string means no user is signed in; MyInterceptor then sends no Authorization
     * header.
     */
    private static String token = "";

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        ApiConstants.token = token;
    }
}
