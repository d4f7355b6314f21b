/*
 * Tells TutelaMonetization's caller whether the SDK's deployment-key broadcast reported success.
 */
package com.evbevan.monetization_android.tutela;

public interface TutelaInitializationListener {
    void onSuccessfulInit();
    void onFailedInit();
}
