/*
 * Receives the mapped result of a consent check, or an HTTP failure.
 */
package com.evbevan.monetization_android.predicio;

public interface PredicioConsentStatusCallback {
    void onSuccess(boolean statusGiven);
    void onHttpError();
}
