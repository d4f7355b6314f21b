/*
 * Loads native ads one request at a time with a fixed context, configuration and renderer, and
 * tracks their state. Each request creates an AdClientNativeAd, which stays in pendingAds until a
 * loading callback reports it loaded and it moves to activeAds. A failure destroys it and drops it
 * from pending. pause and resume reach only active ads, while destroy reaches both lists.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.util.AdClientLog;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdClientNativeAdsManager {
    private Context context;
    private HashMap<ParamsType, Object> configuration;
    private AdClientNativeAdRenderer renderer;
    /**
     * Copy-on-write lists let loops here run while listener callbacks add or remove entries.
     */
    private CopyOnWriteArrayList<AdClientNativeAd> activeAds;
    private CopyOnWriteArrayList<AdClientNativeAd> pendingAds;

    public AdClientNativeAdsManager(
            @NonNull Context context,
            final HashMap<ParamsType, Object> configuration,
            final AdClientNativeAdRenderer renderer) {
        this.context = context;
        this.configuration = configuration;
        this.renderer = renderer;
        activeAds = new CopyOnWriteArrayList<AdClientNativeAd>();
        pendingAds = new CopyOnWriteArrayList<AdClientNativeAd>();
    }

    public void loadNativeAd(ClientNativeAdListener nativeAdListener) {
        this.requestAd(this.context, this.configuration, this.renderer, nativeAdListener);
    }

    public void resume(Context context) {
        for (AdClientNativeAd activeAd : activeAds) {
            if (activeAd != null && !activeAd.isDestroyed()) {
                activeAd.resume(context);
            }
        }
    }

    public void pause() {
        for (AdClientNativeAd activeAd : activeAds) {
            if (activeAd != null && !activeAd.isDestroyed()) {
                activeAd.pause();
            }
        }
    }

    public void destroy() {
        for (AdClientNativeAd pendingAd : this.pendingAds) {
            if (pendingAd != null && !pendingAd.isDestroyed()) {
                pendingAd.destroy();
            }
        }
        for (AdClientNativeAd activeAd : activeAds) {
            if (activeAd != null && !activeAd.isDestroyed()) {
                activeAd.destroy();
            }
        }
    }

    /**
     * Wraps the caller's listener so list bookkeeping happens before each callback is forwarded.
     */
    private void requestAd(@NonNull Context context, HashMap<ParamsType, Object> configuration,
                           AdClientNativeAdRenderer renderer,
                           @NonNull final ClientNativeAdListener clientNativeAdListener) {
        ClientNativeAdListener nativeAdListener = new ClientNativeAdListener() {
            @Override
            public void onReceivedAd(AdClientNativeAd adClientNativeAd, boolean callbackFromUIThread) {
                if (clientNativeAdListener != null) {
                    clientNativeAdListener.onReceivedAd(adClientNativeAd, callbackFromUIThread);
                }
            }

            @Override
            public void onFailedToReceiveAd(AdClientNativeAd adClientNativeAd, boolean callbackFromUIThread) {
                // A failed ad is destroyed and no longer tracked, so later destroy calls skip it.
                adClientNativeAd.destroy();
                pendingAds.remove(adClientNativeAd);
                if (clientNativeAdListener != null) {
                    clientNativeAdListener.onFailedToReceiveAd(adClientNativeAd, callbackFromUIThread);
                }
            }

            @Override
            public void onClickedAd(AdClientNativeAd adClientNativeAd, boolean callbackFromUIThread) {
                if (clientNativeAdListener != null) {
                    clientNativeAdListener.onClickedAd(adClientNativeAd, callbackFromUIThread);
                }
            }

            @Override
            public void onLoadingAd(AdClientNativeAd adClientNativeAd, String message, boolean callbackFromUIThread) {
                // Loading callbacks may repeat; only a loaded ad moves to active, and contains
                // keeps it from being added twice.
                if (adClientNativeAd.isAdLoaded()) {
                    pendingAds.remove(adClientNativeAd);
                    if (!activeAds.contains(adClientNativeAd)) {
                        activeAds.add(adClientNativeAd);
                    }
                }
                if (clientNativeAdListener != null) {
                    clientNativeAdListener.onLoadingAd(adClientNativeAd, message, callbackFromUIThread);
                }
            }
        };
        final AdClientNativeAd adClientNativeAd = new AdClientNativeAd(context);
        // Invalid input fails through the wrapper, so the caller still gets onFailedToReceiveAd
        // with the created ad.
        if (context == null) {
            AdClientLog.e("AdClientSDK", "context is not allowed to be null", null);
            nativeAdListener.onFailedToReceiveAd(adClientNativeAd, false);
        } else if (configuration == null) {
            AdClientLog.e("AdClientSDK", "configuration is not allowed to be null", null);
            nativeAdListener.onFailedToReceiveAd(adClientNativeAd, AdClientNativeAd.isNetworkAvailable(context));
        } else {
            adClientNativeAd.setConfiguration(context, configuration);
            adClientNativeAd.setRenderer(renderer);
            adClientNativeAd.setClientNativeAdListener(nativeAdListener);
            // Tracked as pending before load starts, so a destroy during loading reaches it.
            pendingAds.add(adClientNativeAd);
            adClientNativeAd.load(context);
        }
    }
}
