/*
 * Reads per-UID received and sent byte totals from android.net.TrafficStats through reflection, as
 * one of the usage-by-app sources. The static block resolves the two methods and the UNSUPPORTED
 * constant once per class load. If any of those lookups fails, both methods are set to null and
 * every instance reports itself unavailable. getTrafficNumbersForApp returns null when the source
 * is unavailable, and otherwise returns {rx, tx} with UNSUPPORTED values turned into UNDETERMINED.
 */
package com.daltario.datausage.net;

import android.content.Context;
import android.util.Log;

import com.daltario.datausage.Constants;
import com.daltario.datausage.error.G3WatchdogException;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// relevant android.net.TrafficStats source code:
//	    public static final int UNSUPPORTED = -1;
//	    public static long getUidRxBytes(int uid) ...
//	    public static long getUidTxBytes(int uid) ...

public class TrafficStatsApi implements UsageByAppStatsSource {
    public static String ID = "TrafficStatsApi";
   
    private static final String TAG = "3gw.TrafficStatsApi";	

    private static Method methodGetUidRxBytes;
	private static Method methodGetUidTxBytes;
	private static int UNSUPPORTED;
	
	static {
		try {
			Class<?> clazz = Class.forName("android.net.TrafficStats");
		   
			methodGetUidRxBytes = clazz.getMethod("getUidRxBytes", int.class);
		    methodGetUidTxBytes = clazz.getMethod("getUidTxBytes", int.class);
		    Field unsupportedField = clazz.getField("UNSUPPORTED");
		    UNSUPPORTED = unsupportedField.getInt(null);
		    
		} catch (Exception e) {
			methodGetUidTxBytes = null;
			methodGetUidRxBytes = null;
			// On any lookup failure both methods are cleared together, so the availability check
			// in the constructor sees them as unusable together.
			UNSUPPORTED = -1;	
		}
	}

	private boolean areStatsAvailable;
	
	public TrafficStatsApi(Context ctx) {
		areStatsAvailable = false;
		
		// When either Constants flag is set, the source is reported unavailable whatever the
		// reflection found.
		if (Constants.ON_PRE_FROYO || Constants.ON_NOUGAT_OR_NEWER)
			areStatsAvailable = false;
		
		else
			areStatsAvailable = methodGetUidRxBytes != null && methodGetUidTxBytes != null;

        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, String.format(
                    "Android TrafficStats API methods %s",
                    areStatsAvailable
                            ? "available"
                            : "not available"
            ));
        }
	}
	
    /**
     * Reached only after the availability check, so the method is non-null here; any reflection or
     * cast failure is rethrown as G3WatchdogException naming the UID.
     */
    private long getUidRxBytes(int appUid) {
    	try {
			return ((Long) methodGetUidRxBytes.invoke(null, (int) appUid)).longValue();
		
    	} catch (Exception e) {
    		throw new G3WatchdogException(e, TAG, "Can't invoke getUidRxBytes with arg appUid=%d", appUid);
    	}
    }
	
    private long getUidTxBytes(int appUid) {
    	try {
			return ((Long) methodGetUidTxBytes.invoke(null, (int) appUid)).longValue();
		
    	} catch (Exception e) {
    		throw new G3WatchdogException(e, TAG, "Can't invoke getUidTxBytes with arg appUid=%d", appUid);
    	}
    }
	
	/**
	 * No per-app detail is offered, consistent with hasDetailedStats returning false.
	 */
	@Override
	public long[] getDetailedTrafficNumbersForApp(String appId, int appUid) {
		return null;
	}


    @Override
    public String getId() {
        return ID;
    }

    @Override
	public long[] getTrafficNumbersForApp(int appUid) {
		if (!areStatsAvailable) 
			return null;
		
		long[] numbers = new long[2];                                      
		
        numbers[0] = getUidRxBytes(appUid);                         
        numbers[1] = getUidTxBytes(appUid);

		// Example: a UID the platform cannot measure returns UNSUPPORTED (-1) for rx, and that
		// slot becomes UNDETERMINED.
		for (int i = 0; i < numbers.length; ++i) {
			if (numbers[i] == (long) UNSUPPORTED)
				numbers[i] = UNDETERMINED;
		}

		return numbers;
	}
	
	@Override
	public boolean hasDetailedStats() {
		return false;
	}

    @Override
	public boolean isAvailable() {
		return areStatsAvailable;
	}

    /**
     * Values are read live on each query, so there is nothing to reload and refresh just reports
     * success.
     */
    @Override
    public boolean refresh() {
        return true;
    }
}
