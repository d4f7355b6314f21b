/*
 * Creates AdManager instances whose ad views are built by a NativeAdManagerBuilder carrying the
 * caller's view binder; the shorter overloads all delegate to the four-argument one, passing null
 * for any omitted listener or tracker.
 */
package com.nornera.android.ads;

import com.nornera.android.ads.nativeads.NativeAdManagerBuilder;
import com.nornera.android.ads.nativeads.NativeViewBinder;
import com.nornera.android.ads.private_.ViewabilityTracker;

/**
 * A Factory to create {@link AdManager} instances for specific ad formats.
 */
public class AdManagerFactory
{

    public static AdManager createNativeAdManager(NativeViewBinder binder, AdType adType,
                                                  AdManagerListener listener,
                                                  ViewabilityTracker viewabilityTracker)
    {
        NativeAdManagerBuilder vmb = new NativeAdManagerBuilder()
                .setViewBinder(binder);
        // AdManager takes the tracker before the listener, the reverse of this method's parameter
        // order; a null tracker is replaced there by a new ViewabilityTracker.
        return new AdManager(vmb, adType, viewabilityTracker, listener);
    }

    public static AdManager createNativeAdManager(NativeViewBinder binder, AdType adType,
                                                  AdManagerListener listener)
    {
        return createNativeAdManager(binder, adType, listener, null);
    }

    public static AdManager createNativeAdManager(NativeViewBinder binder, AdType adType,
                                                  ViewabilityTracker viewabilityTracker)
    {
        // With a null listener, AdManager skips its callbacks until setAdManagerListener supplies
        // one.
        return createNativeAdManager(binder, adType, null, viewabilityTracker);
    }

    public static AdManager createNativeAdManager(NativeViewBinder binder, AdType adType)
    {
        return createNativeAdManager(binder, adType, null, null);
    }

}
