/*
 * Turns a View click into a call on one shared Listener, tagged with an integer id, so a single
 * listener can tell which bound callback fired.
 */
package com.syvatia.batterycalibration.generated.callback;

import android.view.View;

public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener listener;
    final int callbackId;

    public OnClickListener(Listener listener, int callbackId) {
        this.listener = listener;
        this.callbackId = callbackId;
    }

    @Override
    public void onClick(android.view.View view) {
        // The id fixed at construction is passed back unchanged, together with the clicked view.
        listener._internalCallbackOnClick(callbackId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int callbackId, android.view.View view);
    }
}
