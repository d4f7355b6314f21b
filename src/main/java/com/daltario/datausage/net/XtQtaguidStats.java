/*
 * Reads per-app traffic counters from the kernel file /proc/net/xt_qtaguid/stats and serves them
 * as a usage-by-app stats source. refresh() rebuilds a map from interface name to uid to a
 * four-slot array: tag-0 download, tag-0 upload, other-tag download and other-tag upload. The
 * query methods only read that map, so their answers change only after another refresh. The
 * constructor runs one refresh to decide availability, and when that check fails every query
 * returns null or false for the life of the object, even if later refreshes succeed.
 */
package com.daltario.datausage.net;

import android.content.Context;

import com.daltario.datausage.Constants;
import com.daltario.datausage.usage.byapp.InstalledAppsMgr;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class XtQtaguidStats implements UsageByAppStatsSource {

   private static final String TAG = "3gw." + "XtQtaguidStats";

   public static String ID = "XtQtaguidStats";
   public static final String FILE_PATH = "/proc/net/xt_qtaguid/stats";

   private boolean areStatsAvailable;
   /**
    * Null until the first refresh, and reset to an empty map when reading the stats file fails.
    */
   private Map<String, Map<Integer, long[]>> appTrafficNumbersMap = null;

   /**
    * Returned by reference for any missing interface or uid, so a write into it would change the
    * answer for every later missing entry.
    */
   private static final long[] ZERO_TRAFFIC = new long[] { 0, 0, 0, 0};

   public XtQtaguidStats(Context context) {
      // Availability is decided once here, and every public query checks the flag before touching
      // the map.
      areStatsAvailable = checkStatsAvailability(InstalledAppsMgr.createOrGetInstance(context).get3GWatchdogUid());
   }

   /**
    * Needs SDK level 14 or later, a successful refresh, and at least one uid other than this app's
    * own with a nonzero sum over its four counters on some interface. Skipping the own uid means
    * this app's traffic alone never makes the source available.
    */
   private boolean checkStatsAvailability(int own3GWatchdogUid) {
      if (Constants.androidSdkLevel < 14){
         // xt_qtaguid stats are only used on API level 14 or later
         return false;
      }
      // Check if stats are available for at least one application (other than 3GWatchdog)
      boolean found = false;
      if (refresh()) {
         Iterator<String> it = appTrafficNumbersMap.keySet().iterator();
         while (!found && it.hasNext()) {
            String ifName = it.next();
            Map<Integer, long[]> ifStats = appTrafficNumbersMap.get(ifName);
            Iterator<Integer> uidIterator = ifStats.keySet().iterator();
            while (!found && uidIterator.hasNext()) {
               int uid = uidIterator.next();
               if (uid == own3GWatchdogUid) {
                  continue;
               }
               long[] trafficNumbers = ifStats.get(uid);
               // Any single nonzero slot is enough, so counters {0, 0, 0, 12} make the source
               // available.
               if (trafficNumbers[0] + trafficNumbers[1] + trafficNumbers[2] + trafficNumbers[3] > 0) {
                  found = true;
               }
            }
         }
      }
      return found;
   }

   @Override
   public long[] getDetailedTrafficNumbersForApp(String ifName, int uid) {
      if (!areStatsAvailable) {
         return null;
      }
      // TODO: Check for ifName validity
      long[] trafficNumbers = null;
      // Hands back the array stored in the map itself. An unknown interface or uid falls through
      // to ZERO_TRAFFIC, so this never returns null once stats are available.
      Map<Integer, long[]> ifStats = appTrafficNumbersMap.get(ifName);
      if (ifStats != null) {
         trafficNumbers = ifStats.get(uid);
      }
      return (trafficNumbers==null ? ZERO_TRAFFIC : trafficNumbers);
   }

   @Override
   public String getId() {
      return ID;
   }

   /**
    * Sums each slot over all interfaces and returns only two values, total download and total
    * upload, with the tag-0 and other-tag counters folded together. For example, wlan0 {10, 2, 5,
    * 1} and rmnet0 {3, 0, 0, 4} give download 10+3+5+0 = 18 and upload 2+0+1+4 = 7.
    */
   @Override
   public long[] getTrafficNumbersForApp(int uid) {
      if (!areStatsAvailable) {
         return null;
      }
      long downloadSum = 0;
      long uploadSum = 0;
      long foregroundDownloadSum = 0;
      long foregroundUploadSum = 0;
      Iterator<String> it = appTrafficNumbersMap.keySet().iterator();
      while(it.hasNext()) {
         String ifName = it.next();
         long[] detailedTrafficNumbers = getDetailedTrafficNumbersForApp(ifName, uid);
         downloadSum += detailedTrafficNumbers[0];
         uploadSum += detailedTrafficNumbers[1];
         foregroundDownloadSum += detailedTrafficNumbers[2];
         foregroundUploadSum += detailedTrafficNumbers[3];
      }
      return new long[]{downloadSum + foregroundDownloadSum, uploadSum + foregroundUploadSum};
   }

   @Override
   public boolean hasDetailedStats() {
      return true;
   }

   public boolean hasStatsForInterface(String ifName) {
      if (!areStatsAvailable) {
         return false;
      }
      return appTrafficNumbersMap.containsKey(ifName);
   }

   public boolean hasStatsForInterfaceAndUid(String ifName, int uid) {
      if (!areStatsAvailable) {
         return false;
      }
      boolean found = false;
      Map<Integer, long[]> ifStats = appTrafficNumbersMap.get(ifName);
      if (ifStats != null) {
         if (ifStats.containsKey(uid)) {
            found = true;
         }
      }
      return found;
   }

   @Override
   public boolean isAvailable() {
      return areStatsAvailable;
   }

   @Override
   public boolean refresh() {
      try {
         // The map is replaced before reading, so every call rebuilds the counters from the file
         // rather than adding to the previous totals.
         appTrafficNumbersMap = new Hashtable<String, Map<Integer, long[]>>();
         BufferedReader br = new BufferedReader(new FileReader(FILE_PATH));
         String line;
         int lineNum = 0;
         try {
            while ((line = br.readLine()) != null) {
               if (lineNum++ == 0) {
                  continue; // skip first line
               }
               String[] fields = line.split(" ");
               String ifName = fields[1];
               int uid = Integer.valueOf(fields[3]);
               int tag = Integer.valueOf(fields[4]);
               long download = Long.valueOf(fields[5]);
               long upload = Long.valueOf(fields[7]);

               Map<Integer, long[]> ifStats = appTrafficNumbersMap .get(ifName);
               if (ifStats == null) {
                  ifStats = new Hashtable<Integer, long[]>();
                  appTrafficNumbersMap.put(ifName, ifStats);
               }
               long[] trafficNumbers = ifStats.get(uid);
               if (trafficNumbers == null) {
                  trafficNumbers = new long[] { 0, 0, 0, 0};
               }

               // Tag 0 is counted as non foreground traffic, any other tag as foreground traffic
               switch(tag) {
                  case 0: // non foreground
                     trafficNumbers[0] += download;
                     trafficNumbers[1] += upload;
                     break;
                  default:
                     // foreground
                     trafficNumbers[2] += download;
                     trafficNumbers[3] += upload;
               }
               // Stores arrays created on this line. For an array that already existed, it puts
               // back the same object.
               ifStats.put(uid, trafficNumbers);
            }
         } finally {
            br.close();
         }
      } catch (IOException e) {
         // Only I/O failure clears the map. Callers then see false and, through the empty map, no
         // stats.
         appTrafficNumbersMap = new Hashtable<String, Map<Integer, long[]>>();
         return false;
      }
      // The map was assigned before reading, so this returns true whenever the file was read to
      // the end.
      return (appTrafficNumbersMap != null);
   }
}
