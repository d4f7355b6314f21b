/*
 * Wraps the SoltaRa SDK so the constructor runs SoltaRa.init with the given credentials and flags,
 * and login and register events are then tracked by email. sendLogin and sendRegister differ only
 * in the new_user flag they pass to sendEmailData. sendEmailData gets the SDK instance for the
 * context, attaches a generic payload holding the email and that flag, starts tracking, and relays
 * the SDK's error or success message to the caller's callback.
 */
package com.evbevan.monetization_android.soltara;

import android.content.Context;

import com.soltara.sdk.SoltaRa;
import com.soltara.sdk.generic.SoltaraGeneric;

/**
 * Wraps SoltaRa initialisation and email tracking for login and register events.
 */
public class SoltaraMonetization {

    public interface SoltaraRequestCallback {

        void onError(String msg);

        void onSuccess(String msg);
    }


    /**
     * SoltaRa.init runs in the constructor, so an instance must exist before any tracking call.
     */
    public SoltaraMonetization(boolean isTest, String appId, String appAccess, String appSecret, boolean isPassiveBackground) {

        SoltaRa.init(isTest, appId, appAccess, appSecret, isPassiveBackground);

    }

    private void sendEmailData(Context context, String email, final SoltaraRequestCallback callback, boolean isNew) {

        SoltaRa soltara = SoltaRa.getInstance(context);

        SoltaraGeneric generic = new SoltaraGeneric()
                .putSoltaraGenericAttribute("email", email)
                .putSoltaraGenericAttribute("new_user", isNew);

        // The payload is set on the instance before track is called in the next step.
        soltara.setSoltaraGenericData(generic);

        soltara.track(new SoltaRa.Callback() {

            @Override
            public void onError(String msg) {
                // The caller's callback is used without a null check, so passing null throws a
                // NullPointerException when the SDK reports back.
                callback.onError(msg);
            }

            @Override
            public void onSuccess(String msg) {
                callback.onSuccess(msg);
            }
        });
    }

    public void sendLogin(Context context, String email, SoltaraRequestCallback callback) {

        // Login reports new_user as false.
        sendEmailData(context, email, callback, false);

    }

    public void sendRegister(Context context, String email, SoltaraRequestCallback callback) {

        // Register reports new_user as true; otherwise it is the same as sendLogin.
        sendEmailData(context, email, callback, true);

    }

}
