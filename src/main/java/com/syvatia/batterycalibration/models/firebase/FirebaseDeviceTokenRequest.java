/*
 * Request body that pairs a Firebase Cloud Messaging token with a device token, which Gson writes
 * under the "fcm_token" and "device_token" keys; the constructor sets both and neither is checked
 * for null.
 */
package com.syvatia.batterycalibration.models.firebase;

import com.google.gson.annotations.SerializedName;

public class FirebaseDeviceTokenRequest {
    @SerializedName("fcm_token")
    private String fcmToken;

    @SerializedName("device_token")
    private String deviceToken;

    public FirebaseDeviceTokenRequest(String fcmToken, String deviceToken) {
        this.fcmToken = fcmToken;
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
    public String getFcmToken() {
        return fcmToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
