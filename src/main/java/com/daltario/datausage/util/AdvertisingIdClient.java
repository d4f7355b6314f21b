package com.daltario.datausage.util;

import android.content.Context;

/**
 * Fetches the device's advertising id from Google Play services, off the caller's thread, and hands
 * it to a listener.
 */
public class AdvertisingIdClient {

	public interface Listener {
		void onAdvertisingIdClientFinish(AdInfo adInfo);
		void onAdvertisingIdClientFail(Exception exception);
	}

	public static final class AdInfo {
		private final String advertisingId;

		AdInfo(String advertisingId) {
			this.advertisingId = advertisingId;
		}

		public String getId() {
			return advertisingId;
		}
	}

	public static void getAdvertisingId(final Context context, final Listener listener) {
		// Both listener methods are called on this new thread, never the caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info;
				try {
					// Blocks while Play services answers, which is why it runs on its own thread.
					info = com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
				} catch (Exception e) {
					// Any failure goes here, and the finish call is then skipped.
					listener.onAdvertisingIdClientFail(e);
					return;
				}
				// Reached only when the lookup returned without throwing.
				listener.onAdvertisingIdClientFinish(new AdInfo(info.getId()));
			}
		}, "3GW AdvertisingIdClient").start();
	}
}
