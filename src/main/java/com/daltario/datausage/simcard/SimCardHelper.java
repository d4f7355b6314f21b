package com.daltario.datausage.simcard;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.daltario.datausage.error.G3WatchdogException;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Reads SIM subscriber IDs (IMSIs) as longs. On API 22 and up it uses the multi-SIM telephony
 * calls through reflection.
 */
public class SimCardHelper {
	final private static String TAG = "3gwp.SimCardHelper";
	
	/**
	 * Zero marks a slot with no IMSI. SimInfo stores a null IMSI as this value.
	 */
	public final static long NO_IMSI = 0L;
	public final static long EMULATOR_IMSI = 111111111111111L;
	/**
	 * The pseudo IMSIs are negative, so isValidForcedImsi never accepts them and they cannot
	 * collide with a real IMSI.
	 */
	public final static long CDMA_PSEUDO_IMSI = -3L;
	public final static long NON_CDMA_PSEUDO_IMSI = -4L;

	
	/**
	 * Detects the emulator by its model name, so getActualImsi can return a fixed IMSI.
	 */
	private static boolean onEmulator = android.os.Build.MODEL.equals("sdk");
	
	private static boolean areMultipleSimsSupported = false;
	private static Class<?> subscriptionInfoClass = null;
	private static Class<?> subscriptionManagerClass = null;
	private static Method getCarrierNameSIMethod = null;
	private static Method getSubscriptionIdSIMethod = null;
	private static Method getActiveSubscriptionInfoForSimSlotIndexSMMethod = null;
	private static Method getActiveSubscriptionInfoCountSMMethod = null;
	private static Method fromSMMethod = null;
	private static Method getPhoneCountTMMethod = null;
	private static Method getSubscriberIdTMMethod = null;

	static {
		//check if new API is available and set up needed methods and classes
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
			// If any lookup fails, the flag stays false and the single-SIM path is used. Fields
			// assigned before the failing lookup stay set, so check the flag rather than a null
			// field.
			try {
				getSubscriberIdTMMethod = TelephonyManager.class.getMethod("getSubscriberId", new Class[] {int.class});
				getPhoneCountTMMethod = TelephonyManager.class.getMethod("getPhoneCount");
				subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
				fromSMMethod = subscriptionManagerClass.getMethod("from", new Class[] {Context.class});
				getActiveSubscriptionInfoCountSMMethod = subscriptionManagerClass.getMethod("getActiveSubscriptionInfoCount");
				getActiveSubscriptionInfoForSimSlotIndexSMMethod = subscriptionManagerClass.getMethod("getActiveSubscriptionInfoForSimSlotIndex", new Class[] {int.class});
				subscriptionInfoClass = Class.forName("android.telephony.SubscriptionInfo");
				getSubscriptionIdSIMethod = subscriptionInfoClass.getMethod("getSubscriptionId");
				getCarrierNameSIMethod = subscriptionInfoClass.getMethod("getCarrierName");
				// Set last, so it is true only when every method above was found.
				areMultipleSimsSupported = true;
			} catch (Exception e) {
			}
		}
	}


	public static boolean areMutipleSimsSupportedByAndroid() {
		return areMultipleSimsSupported;
	}

	/**
	 * Keeps the first and last three digits. For example, 123456789012345 becomes "123...345".
	 * Values under 9 digits, including the negative pseudo IMSIs, are returned whole.
	 */
	public static String getAbridgedImsi(long imsiLong) {
		final String imsi = Long.toString(imsiLong);
		String abridgedImsi = imsi;
		
		int len = imsi.length();
		if (len >= 9) {
			abridgedImsi = String.format("%s...%s", imsi.substring(0, 3), imsi.substring(len - 3));
		}
		return abridgedImsi;
	}
	
	/**
	 * Returns IMSI of SIM card registered with network
	 */
	public static long getActualImsi(Context context) {
		long simImsi = NO_IMSI;

		// Switches subscriber ID to emulator-friendly static value
		if (onEmulator) {
			simImsi = EMULATOR_IMSI;
		} else {
			final TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsiStr = mTelephonyManager.getSubscriberId();
			// A blank subscriber ID is treated the same as none.
			if (imsiStr != null && imsiStr.trim().length() == 0) {
				imsiStr = null;
			}

			if (imsiStr != null) {
				// Auto-unboxing is safe here because imsiStr is non-null, so the result is never
				// null.
				simImsi = imsiStrAsLong(imsiStr);
			} else {
				//if we're on CDMA network, create pseudo IMSI
				final int networkType = mTelephonyManager.getNetworkType();
				// CDMA phones may report no subscriber ID. Only these network types get a pseudo
				// IMSI; any other network returns NO_IMSI.
				if (networkType == TelephonyManager.NETWORK_TYPE_CDMA
						|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
						|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
						|| networkType == TelephonyManager.NETWORK_TYPE_EVDO_B
						|| networkType == TelephonyManager.NETWORK_TYPE_1xRTT) {
					simImsi = CDMA_PSEUDO_IMSI;
				}
			}
		}
		return simImsi;
	}

	/**
	 * Returns IMSI of SIM card, and active carrier (only on Android 5.1 and up)
	 * @return If multiple SIM cards then it returns IMSIs of each SIM card.
	 *         If no SIM card (S) inserted, it returns an array containing one entry, the null SIM card, with a NO_IMSI
	 *         If no SIM card (S) inserted on a multi-SIM device, it returns an array containing as many entries containing NO_IMSI as there are SIM card slots.
	 */
	public static SimInfo[] getSimsInSlots(Context context) {
		final TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		Object mSubscriptionManager = null;
		// Stays 1 unless the phone count is read, so the array always has at least one entry.
		int numberOfSimCards = 1;
		boolean androidAPIPresent = false;
		
		if (areMutipleSimsSupportedByAndroid()) {
			try {
				mSubscriptionManager = fromSMMethod.invoke(null, new Object[] {context});

				//get number of usable SIM card slots
				numberOfSimCards = (Integer)getPhoneCountTMMethod.invoke(mTelephonyManager);
				// Set only after both reflective calls succeed. Otherwise the code falls back to
				// the single subscriber ID below.
				androidAPIPresent = true;
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.WARN)) {
					Log.w(TAG, String.format("Unable to get the number of SIM card slots: %s", e));
				}
			}	
		}
		
		SimInfo[] simInfoList = new SimInfo[numberOfSimCards];

		//Without the Android 5.1 API, use the single subscriber ID if there is one
		if (androidAPIPresent == false) {
			String imsiStr = mTelephonyManager.getSubscriberId();
			if (imsiStr != null && imsiStr.trim().length() == 0) {
				imsiStr = null;
			}
			
			if (imsiStr != null) {
				simInfoList[0] = new SimInfo(imsiStrAsLong(imsiStr));
				// Returns early with one entry.
				return simInfoList;
			}
		}
		
		// Without a subscriber ID, every slot ends as NO_IMSI, and a failure in any reflective
		// call leaves that slot the same way. SimInfo turns the null into 0.
		for (int i = 0; i < numberOfSimCards; i++) {
			Long imsi = null;
			String carrier = null;

			try {
				final Object activeSubscriptionInfo = getActiveSubscriptionInfoForSimSlotIndexSMMethod.invoke(mSubscriptionManager, new Object[] {i});
				
				// A null result means the slot has no active subscription.
				if (activeSubscriptionInfo == null) {
					imsi = null;
				} else {
					final int subscriptionId = (Integer)getSubscriptionIdSIMethod.invoke(activeSubscriptionInfo);
					String subscriberId = (String)getSubscriberIdTMMethod.invoke(mTelephonyManager, subscriptionId);
					imsi = imsiStrAsLong(subscriberId);

					//if we were able to create an IMSI, from the subscriberId, then
					//and only then do we request the name of the carrier
					if (imsi != null) {
						carrier = (String)getCarrierNameSIMethod.invoke(activeSubscriptionInfo);	
					}
				}
			} catch (Exception e) {
			}
			
			// One entry per slot index, so a slot's position in the array matches its SIM slot
			// number.
			simInfoList[i] = new SimInfo(imsi, carrier);
		}
		return simInfoList;
	}

	private static Long imsiStrAsLong(String imsiStr) {
		if (imsiStr == null) {
			return null;
		}
		
		//replace any "null" text with 0 (Zero)
		imsiStr = imsiStr.replace("null", "0");
		imsiStr = imsiStr.replaceAll("[^\\d]", ""); //replace all non-digits with nothing
		Long imsi;
		
		try {
			// A string with no digits leaves "", which makes Long.valueOf throw. That error is
			// rethrown as G3WatchdogException rather than returning null.
			imsi = Long.valueOf(imsiStr);
		} catch (NumberFormatException nfe) {
			throw new G3WatchdogException(nfe, TAG, "Can't convert IMSI number ('%s') to Long", imsiStr);
		}
		
		return imsi;
	}

	public static boolean isValidForcedImsi(long forcedImsi) {
		// Zero (NO_IMSI) and the negative pseudo IMSIs are rejected.
		return (forcedImsi > 0);
	}

	public static class SimInfo implements Serializable {
		private static final long serialVersionUID = 2571947176896979238L;

		public long imsi;
		public String carrier;
		public Long planUsage;

		public SimInfo(Long imsi) {
			this(imsi, null, null);
		}

		public SimInfo(Long imsi, Long planUsage) {
			this(imsi, null, planUsage);
		}

		public SimInfo(Long imsi, String carrier) {
			this(imsi, carrier, null);
		}

		public SimInfo(Long imsi, String carrier, Long planUsage) {
			// A null IMSI becomes 0, which is NO_IMSI.
			this.imsi = (imsi != null? imsi.longValue() : 0);
			this.carrier = carrier;
			this.planUsage = planUsage;
		}
	}
}
