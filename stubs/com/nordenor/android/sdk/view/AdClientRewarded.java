package com.nordenor.android.sdk.view;

import android.content.Context;

import com.nordenor.android.sdk.listeners.ClientRewardedAdListener;
import com.nordenor.android.sdk.type.ParamsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the AdClient SDK's rewarded video ad (an ad SDK no registry serves). There is no ad
 * server here: load() never gets an ad and tells every listener that it failed to receive one;
 * show() then has nothing to show.
 */
public class AdClientRewarded extends AbstractAdClientView {
    private final List<ClientRewardedAdListener> listeners = new ArrayList<>();
    private HashMap<ParamsType, Object> configuration;

    public AdClientRewarded(Context context) {
        super(context);
    }

    public void setConfiguration(HashMap<ParamsType, Object> configuration) {
        this.configuration = configuration;
    }

    public void addClientAdListener(ClientRewardedAdListener listener) {
        listeners.add(listener);
    }

    public void load() {
        if (destroyed) {
            return;
        }
        for (ClientRewardedAdListener listener : new ArrayList<>(listeners)) {
            listener.onFailedToReceiveAd(this);
        }
    }

    /**
     * Only a loaded ad is shown, and none ever loads.
     */
    public void show() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
