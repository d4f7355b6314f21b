package com.evbevan.monetization_android;

/**
 * Define the static variables for each library which need permission request.
 */
public class PermissionRequestCodes {
    /**
     * Each library gets its own code, so Monetization.onRequestPermissionResult can forward one
     * result to every module. Values must stay distinct.
     */
    public static final int AIR_PUSH_PERMISSION_REQUEST_CODE = 2477;
    public static final int ELEPHANT_DATA_PERMISSION_REQUEST_CODE = 3328;
    public static final int ONE_AUDIENCE_PERMISSION_REQUEST_CODE = 6632;
    public static final int SEVEN_PARK_PERMISSION_REQUEST_CODE = 7727;
    public static final int TUTELA_ASK_PERMISSION_REQUEST_CODE = 8883;
}
