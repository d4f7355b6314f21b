/*
 * Builds a plain-text error report for a named place and posts it with HttpUtil, sending each
 * place at most once per three-hour window. placeMap holds, for each place, the time before which
 * repeats are skipped. Any exception while building or posting is caught and only logged.
 */
package com.daltario.datausage.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;

import com.daltario.datausage.net.HttpUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This class will log the exceptions and other unexpected results which may
 * do harm to the usability of APP.
 */
public class LogUtils {
    public static String TAG = "AA.LogUtils";

    /**
     * Suppression window in milliseconds: 1000 * 60 * 60 * 3 = 10,800,000.
     */
    private static Long INTERVAL = (long) (1000 * 60 * 60 * 3); //3 hours

    /**
     * Maps each place to the earliest time its next report may be sent; entries are never removed,
     * so it gains one entry per distinct place.
     */
    private static Map<String, Long> placeMap = new HashMap<>();

    public static void error(@NonNull Context context, @NonNull String place) {
        error(context, place, null);
    }

    public static void error(@NonNull Context context, @NonNull String place, Exception exp){
        try{
            long currentTime = System.currentTimeMillis();
            // Example: a report for "sync" at t=0 stores 10,800,000, so a call at t=5,000,000
            // returns here, while one at exactly 10,800,000 passes because the test is strictly
            // greater.
            if (placeMap.containsKey(place) && placeMap.get(place) > currentTime) {
                //ignore the same error in a short time.
                if (Log.isLoggable(TAG, Log.INFO)) {
                    Log.i(TAG, "skip logging: " + place);
                }
                return;
            }

            // The deadline is stored before posting, so a failed upload still silences that place
            // for the full window.
            placeMap.put(place, currentTime + INTERVAL);
            StringBuilder sb = new StringBuilder();
            sb.append("==========================\n");
            sb.append(String.format("Time: %s\n", SimpleDateFormat.getDateTimeInstance().format(new Date())));
            sb.append(String.format("SDK Version: %s\n", Util.getVersionName(context)));
            sb.append(String.format("Phone Model: %s\n", Build.MODEL));
            sb.append(String.format("Android Model: %s\n", Build.VERSION.RELEASE));
            sb.append(String.format("HOST: %s\n", context.getApplicationContext().getPackageName()));

            SharedPreferences prefs = context.getSharedPreferences("SETTINGS", 0);
            String installId = prefs.getString("installId", null);
            // The install id line appears only when that preference has been saved.
            if (installId != null) {
                sb.append(String.format("InstallId: %s\n", installId));
            }
            sb.append(String.format("Place: %s\n", place));
            if (exp != null) {
                sb.append("-------------------\n");
                sb.append(exp.toString());
                sb.append("\n");
            }

            // Posting to web server
            // A system property may point the upload elsewhere (a local server in tests).
            String endPoint = System.getProperty("datausage.logsEndpoint", "https://api.logs.example/Logs/collector");
            HttpUtil.post(endPoint,
                    sb.toString(),
                    HttpUtil.DataFormat.CSV,
                    true,
                    null);

            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "log send: " + place);
            }
        }catch (Exception e){
            if (Log.isLoggable(TAG, Log.WARN)) {
                Log.w(TAG, "upload log failed: " + place, e);
            }
        }
    }
}
