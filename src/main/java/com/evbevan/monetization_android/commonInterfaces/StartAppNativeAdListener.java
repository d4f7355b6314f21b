/*
 * Receives the outcome of a native ad load: the loaded ads plus an iterator, or a failure with no
 * details.
 */
package com.evbevan.monetization_android.commonInterfaces;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;

import java.util.ArrayList;
import java.util.Iterator;

public interface StartAppNativeAdListener {

    void onAdsLoaded(ArrayList<NativeAdDetails> nativeAds, Iterator<NativeAdDetails> iterator);

    void onAdFailedToLoad();
}
