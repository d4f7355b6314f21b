/*
 * Provides device details for analytics from the telephony service and the settings store: carrier
 * name, country code and a per-install UUID. It is a lazily created singleton whose getInstance
 * throws until createOrGetInstance has run. tests() builds a separate instance and logs its
 * values.
 */
package com.daltario.datausage.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.settings.SettingsMgr;
import com.daltario.datausage.util.Util;

import java.util.Locale;
import java.util.UUID;

public class AnalyticsUtil {
	private static final String TAG = "3gw.AnalyticsUtil";
	
	private TelephonyManager telephonyManager;
	private SettingsMgr settingsMgr;
	
	private static AnalyticsUtil singleton = null;

	public static final int SCREENLAYOUT_SIZE_XLARGE = Configuration.SCREENLAYOUT_SIZE_XLARGE;
	/**
	 * Settings key under which the install UUID is stored.
	 */
	public static final String K_INSTALL_ID = "installId";
	// ===============================================================================================
	// INITIALIZATION
	
	private AnalyticsUtil(Context context) {
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		settingsMgr = SettingsMgr.getInstance(context);
	}
	
	public static synchronized AnalyticsUtil createOrGetInstance(Context context) {
		if (singleton==null) singleton = new AnalyticsUtil(context);
		return singleton;
	}
	
	public static synchronized AnalyticsUtil getInstance() {
		if (singleton==null)
			throw new G3WatchdogException(TAG, "Can't get AnalyticsUtil singleton: not created yet.");
		return singleton;
	}

	public static void tests(Activity activity) {
		AnalyticsUtil util = new AnalyticsUtil(activity);
	    Log.e(TAG, String.format("installId=%s, Country code='%s',  Carrier='%s'",
	    		util.getInstallUuid(false), util.getCountryCode(), util.getCarrierName()));	
	}

	// ===============================================================================================

	private boolean isCdmaNetwork() {
		// On CDMA phones the carrier name is left empty and the country falls back to the locale.
		return (telephonyManager.getPhoneType()==TelephonyManager.PHONE_TYPE_CDMA);
	}
	
	public String getCarrierName() {
		String carrier = "";
		// Not used on CDMA networks
		if (!isCdmaNetwork()) {
			carrier = telephonyManager.getNetworkOperatorName().trim();
	
			// Names shorter than two characters after trimming, such as a blank or a single
			// letter, become an empty string.
			if (carrier.length()<2) carrier = "";
		}
		return carrier;
	}

	public String getCountryCode() {
		// Not used on CDMA networks, fallback to OS locale
		String country = isCdmaNetwork()?"":telephonyManager.getNetworkCountryIso();
		
		// An empty ISO code, from CDMA or an empty network value, falls back to the system
		// locale's country.
		if (country.length()==0) {
			Locale systemLocale = Util.getSystemLocale();
			country = systemLocale.getCountry();
		}
		
		// Lower-cased either way; for example, a locale country "FR" gives "fr".
		return country.toLowerCase();
	}
	
	public String getInstallUuid(boolean generateNewIdIfNotFound) {
		// Returns null when no ID is stored and generation is off; otherwise the first generated
		// UUID is stored and reused by later calls.
		String installUuid = settingsMgr.getStringSetting(K_INSTALL_ID, null);

		if (installUuid==null && generateNewIdIfNotFound) {
			installUuid = UUID.randomUUID().toString();
			settingsMgr.setStringSetting(K_INSTALL_ID, installUuid);
		}

		return installUuid;
	}
	
	public enum DeviceType { PHONE, TABLET }
}
