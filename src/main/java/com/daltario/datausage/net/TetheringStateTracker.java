package com.daltario.datausage.net;

import android.content.Context;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Tracks which tethering modes (Wi-Fi, USB, Bluetooth) are on and their interface names, from the
 * tethered interfaces the platform lists, and tells listeners when one starts or stops.
 */
public class TetheringStateTracker {
	private static final String TAG = "3gw.TetheringTracker";

	public static final int TETHERING_WIFI = 1;
	public static final int TETHERING_USB = 2;
	public static final int TETHERING_BLUETOOTH = 4;

	public interface TetheringStateListener {
		void onStartWifiTether(String tetheredIntfName);
		void onStopWifiTether(String tetheredIntfName);
		void onStartUsbTether(String tetheredIntfName);
		void onStopUsbTether(String tetheredIntfName);
		void onStartBluetoothTether(String tetheredIntfName);
		void onStopBluetoothTether(String tetheredIntfName);
	}

	private static TetheringStateTracker singleton = null;

	public static synchronized TetheringStateTracker createOrGetInstance(Context context) {
		// Keeps the application context, so the singleton holds no Activity alive.
		if (singleton == null)
			singleton = new TetheringStateTracker(context.getApplicationContext());
		return singleton;
	}

	private final Context context;
	/**
	 * Weak references: a listener never unregistered is dropped once collected. This list has its
	 * own lock, separate from the state's.
	 */
	private final List<WeakReference<TetheringStateListener>> listeners = new ArrayList<>();
	/**
	 * An Integer, so that null (unknown) stays distinct from 0 (no tethering on).
	 */
	private Integer state;
	private String wifiTetheredInterfaceName;
	private String usbTetheredInterfaceName;
	private String bluetoothTetheredInterfaceName;

	private TetheringStateTracker(Context context) {
		this.context = context;
		this.state = null;
	}

	/**
	 * The tethering modes on, as TETHERING_* bits; null while unknown (not yet refreshed, or the
	 * platform does not tell).
	 */
	public synchronized Integer getState() {
		return state;
	}

	public synchronized String getWifiTetheredInterfaceName() {
		return wifiTetheredInterfaceName;
	}

	public synchronized String getUsbTetheredInterfaceName() {
		return usbTetheredInterfaceName;
	}

	public synchronized String getBluetoothTetheredInterfaceName() {
		return bluetoothTetheredInterfaceName;
	}

	public void registerListener(TetheringStateListener listener) {
		synchronized (listeners) {
			for (WeakReference<TetheringStateListener> ref : listeners) {
				// Compares by identity, so registering the same listener twice adds it once.
				if (ref.get() == listener)
					return;
			}
			listeners.add(new WeakReference<>(listener));
		}
	}

	/**
	 * Reads the tethered interfaces again and calls the listeners for each mode that started or
	 * stopped since the last refresh.
	 */
	public void refresh() {
		String[] tetheredIfaces;
		try {
			// Queried outside the state lock. Any failure counts as an unknown state.
			tetheredIfaces = NetHelper.getTetheredIfaces(context);
		} catch (Exception e) {
			if (Log.isLoggable(TAG, Log.DEBUG))
				Log.d(TAG, "Can't get tethered interfaces: " + e);
			tetheredIfaces = null;
		}

		String oldWifi, oldUsb, oldBluetooth, newWifi, newUsb, newBluetooth;
		synchronized (this) {
			oldWifi = wifiTetheredInterfaceName;
			oldUsb = usbTetheredInterfaceName;
			oldBluetooth = bluetoothTetheredInterfaceName;
			// Unknown clears every name, so listeners get stop calls for the modes that were on.
			if (tetheredIfaces == null) {
				state = null;
				wifiTetheredInterfaceName = usbTetheredInterfaceName = bluetoothTetheredInterfaceName = null;
			} else {
				wifiTetheredInterfaceName = NetHelper.getWifiTetheringInterfaceName(tetheredIfaces);
				usbTetheredInterfaceName = NetHelper.getUsbTetheringInterfaceName(tetheredIfaces);
				bluetoothTetheredInterfaceName = NetHelper.getBluetoothTetheringInterfaceName(tetheredIfaces);
				// For example, Wi-Fi and USB on gives 1 | 2 = 3.
				state = (wifiTetheredInterfaceName != null ? TETHERING_WIFI : 0)
						| (usbTetheredInterfaceName != null ? TETHERING_USB : 0)
						| (bluetoothTetheredInterfaceName != null ? TETHERING_BLUETOOTH : 0);
			}
			newWifi = wifiTetheredInterfaceName;
			newUsb = usbTetheredInterfaceName;
			newBluetooth = bluetoothTetheredInterfaceName;
		}

		// Listeners run outside both locks, with the names captured above, so they may call back
		// into the tracker.
		for (TetheringStateListener listener : getListeners()) {
			// A changed name gives a stop for the old one, then a start for the new: wlan0 to
			// wlan1 means stop wlan0, then start wlan1.
			if (oldWifi != null && !oldWifi.equals(newWifi))
				listener.onStopWifiTether(oldWifi);
			if (newWifi != null && !newWifi.equals(oldWifi))
				listener.onStartWifiTether(newWifi);
			if (oldUsb != null && !oldUsb.equals(newUsb))
				listener.onStopUsbTether(oldUsb);
			if (newUsb != null && !newUsb.equals(oldUsb))
				listener.onStartUsbTether(newUsb);
			if (oldBluetooth != null && !oldBluetooth.equals(newBluetooth))
				listener.onStopBluetoothTether(oldBluetooth);
			if (newBluetooth != null && !newBluetooth.equals(oldBluetooth))
				listener.onStartBluetoothTether(newBluetooth);
		}
	}

	private List<TetheringStateListener> getListeners() {
		List<TetheringStateListener> result = new ArrayList<>();
		synchronized (listeners) {
			// Walks backwards, so removing index i does not shift the entries still to visit.
			// add(0) keeps the registration order.
			for (int i = listeners.size() - 1; i >= 0; --i) {
				TetheringStateListener listener = listeners.get(i).get();
				if (listener == null)
					listeners.remove(i);
				else
					result.add(0, listener);
			}
		}
		return result;
	}
}
