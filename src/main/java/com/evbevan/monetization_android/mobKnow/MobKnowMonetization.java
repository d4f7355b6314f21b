/*
 * Wraps a static helper from the MobKnow SDK. Construction hands it the context once, and the
 * stored context is reused for the opt-in and opt-out calls, which pass the strings "true" and
 * "false"; isSdkEnabled reports the negation of the helper's boolean.
 */
package com.evbevan.monetization_android.mobKnow;

import android.content.Context;

import com.mobknowsdk.d.a;

public class MobKnowMonetization {

    private final Context context;

    public MobKnowMonetization(Context context){
        this.context = context;
        a.a(this.context);
    }

    public boolean isSdkEnabled(){
        return a.b() ? false : true;
    }

    public void optIn(){
        a.a(context, "true");
    }

    public void optOut(){
        a.a(context, "false");
    }

    /**
     * Shows default permission to user, providing a pop-up dialog containing request details.
     * */
    public void showDefaultPermissionDialog(boolean show){
        a.a(show);
    }
}
