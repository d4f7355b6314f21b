package com.tutelatechnologies.sdk.framework;

/**
 * Stand-in for Tutela's TutelaSDKFactory (Tutela SDK, not served by any registry): hands out the
 * one SDK object.
 */
public class TutelaSDKFactory {
    private static final TutelaSDK SDK = new TutelaSDK();

    public static TutelaSDK getTheSDK() {
        return SDK;
    }
}
