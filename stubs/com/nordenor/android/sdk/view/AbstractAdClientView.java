package com.nordenor.android.sdk.view;

import android.content.Context;

/**
 * Stand-in for the AdClient SDK's base ad class (an ad SDK no registry serves; see
 * AdClientRewarded). No ad server is reachable, so an ad is never loaded.
 */
public abstract class AbstractAdClientView {
    protected final Context context;
    protected boolean destroyed = false;

    protected AbstractAdClientView(Context context) {
        this.context = context;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void destroy() {
        destroyed = true;
    }
}
