/*
 * Appends one CSV line per distinct traffic-counter sample to a log file and reads that log back.
 * getRecord gathers the current network state (mobile class, Wi-Fi, tethering, counting method,
 * interface names) into a CountingRecord. record then writes a header once per logger instance,
 * followed by the record only if it differs from the last one written, formatted by toRichString
 * with trend marks against that earlier record. preRecord opens the writer lazily, counts the
 * lines already in the file, and truncates the file to its last 750 lines once the count passes
 * 1000. A failed open leaves the logger unusable for the rest of its life, and throws instead when
 * failSilently is false.
 */
package com.daltario.datausage.net;

import android.content.Context;
import android.util.Log;

import com.daltario.datausage.error.G3WatchdogException;
import com.daltario.datausage.util.Util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrafficCountingLogger {
    /**
     * One sample of the traffic counters plus the network state around it; the timestamp is taken
     * when the record is constructed, not when it is written.
     */
    public static class CountingRecord {
        static final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        static final String ROAMING_INDICATOR = "/R";

        /**
         * 200 * 1024 * 1024 = 209,715,200 bytes, which still fits in an int, so the multiplication
         * does not overflow before it is widened to long.
         */
        static final long HIGHLIGHT_INCREASE_THRESHOLD = 200 * 1024 * 1024;

		/**
		 * Milliseconds since the epoch; equals ignores it, so two samples with the same counters
		 * and state compare equal whatever their times.
		 */
		long timestamp;
		long rxBytes, txBytes;		
		long rxLast, txLast;
		long deltaCounted;   
		int mobileNetworkClass;
		boolean connectedWifi;
		/**
		 * Null means the tethering state is unknown and prints as "?"; otherwise it holds the bit
		 * flags that getTetheringStateStr decodes.
		 */
		Integer tetheringState;
		NetworkMonitor.UsageCountingMethod countingMethod;
        String ifaceName;
        String tetherIfaceNames;

		public CountingRecord(long rxBytes, long txBytes, 
				long rxLast, long txLast, 
				long deltaCounted,
				int mobileNetworkClass, boolean connectedWifi,
				Integer tetheringState,
				NetworkMonitor.UsageCountingMethod countingMethod,
                String ifaceName, String tetherIfaceNames) {
			
			this.timestamp = System.currentTimeMillis();
			this.rxBytes = rxBytes;
			this.txBytes = txBytes;
			this.rxLast = rxLast;
			this.txLast = txLast;
			this.deltaCounted = deltaCounted;
            this.mobileNetworkClass = mobileNetworkClass;
			this.connectedWifi = connectedWifi;
            this.tetheringState = tetheringState;
            this.countingMethod = countingMethod;
            // Null names are replaced with "-" so that equals can call equals on both name fields
            // without a null check, and the CSV column never shows "null".
            this.ifaceName = ifaceName != null
                    ? ifaceName : "-";
            this.tetherIfaceNames = tetherIfaceNames != null
                    ? tetherIfaceNames : "-";
		}

        /**
         * Maps the counting method to the two-letter code in the mobileCountingMethod column;
         * getRecord always supplies a non-null method.
         */
        private String getCountingMethodStr(NetworkMonitor.UsageCountingMethod countingMethod) {
            switch (countingMethod) {
                case PRE_FROYO:
                    return "PF";

                case TRAFFIC_STATS:
                    return "TS";

                case NETWORK_STATS:
                default:
                    return "NS";
            }
        }

        /**
         * Roaming is queried through ctx each time the record is formatted rather than stored in
         * the record, so it reflects the state at write time and plays no part in equals.
         */
        private String getMobileNetStateStr(Context ctx) {
            // -1: not connected via mobile
            if (mobileNetworkClass != -1) {
                StringBuilder sb = new StringBuilder(NetHelper.getNetworkClassName(mobileNetworkClass));
                if (NetHelper.isRoaming(ctx))
                    sb.append(ROAMING_INDICATOR);
                return sb.toString();
            } else {
                return "-";
            }
        }

		/**
		 * Joins the set tethering bits with "+": state 5 (1|4) gives "WT+BT" and state 3 gives
		 * "WT+UT"; a value with only other bits set, such as 8, gives an empty string.
		 */
		private String getTetheringStateStr() {
			if (tetheringState == null) {
				return "?";
			
		    } else if (tetheringState == 0) {
                return "-";
            
            } else {
                StringBuilder sb = new StringBuilder();
				
				// bit flags: 1 = wifi, 2 = usb, 4 = bluetooth
				if ((tetheringState & 1) != 0)
                    sb.append("WT");
	
				if ((tetheringState & 2) != 0) {
                    if (sb.length() > 0)
                        sb.append("+");
                    sb.append("UT");
                }

                if ((tetheringState & 4) != 0) {
                    if (sb.length() > 0)
                        sb.append("+");
                    sb.append("BT");
                }
				
				return sb.toString();
			}
		}
		
		/**
		 * Compares a counter with the value in the previously written record: higher gives "+",
		 * lower gives "---", unchanged gives "=".
		 */
		private String getTrendMark(long bytes, long lastBytes) {
			if (bytes > lastBytes) {
				return "+";
			
			} else if (bytes < lastBytes) {
				return "---";
			
			} else if (bytes == lastBytes) {
				return "=";
			
			} else {			
				if (lastBytes - bytes > HIGHLIGHT_INCREASE_THRESHOLD)
					return "+++";
				else
					return "+";
			}
		}
		
		@Override
		public boolean equals(Object o) {
			// Only the counters and the network state are compared; timestamp, rxLast, txLast and
			// deltaCounted are left out, so a sample that differs only in those is treated as a
			// repeat.
			boolean equal = false;
			
			if (o != null && o instanceof CountingRecord) {
				CountingRecord record = (CountingRecord) o;
				
				equal = record.rxBytes == rxBytes && 
						record.txBytes == txBytes && 
						record.mobileNetworkClass == mobileNetworkClass && 
						record.connectedWifi == connectedWifi && 
						record.tetheringState == tetheringState &&
                        record.countingMethod == countingMethod &&
						record.ifaceName.equals(ifaceName) &&
                        record.tetherIfaceNames.equals(tetherIfaceNames);
			}
			
			return equal;
		}
		
		/**
		 * Renders the record as a CSV line whose columns follow the header written by record.
		 * Trend marks are computed only when there is a previous record with the same counting
		 * method, because counters from different methods are not comparable; otherwise each mark
		 * is a single space. Example: a previous rxBytes of 1000 and a current 1500 give "+" after
		 * the rx column.
		 */
		public String toRichString(Context ctx, CountingRecord lastRecord) {
			String rxBytesStr = Long.toString(rxBytes);
			String txBytesStr = Long.toString(txBytes);
			
			String rxSignPlusStr = "";
			String txSignPlusStr = "";
			
			if (lastRecord != null && countingMethod == lastRecord.countingMethod) {
				rxSignPlusStr = getTrendMark(rxBytes, lastRecord.rxBytes);
				txSignPlusStr = getTrendMark(txBytes, lastRecord.txBytes);
			} else {
                rxSignPlusStr = " ";
                txSignPlusStr = " ";
            }
			
			String recordStr = String.format("%s,%s,%s,%s,%s,%d,%d,%d,%s,%s,%s,%s,%s,%s",
					sdf.format(new Date(timestamp)),
					rxBytesStr, rxSignPlusStr,
					txBytesStr, txSignPlusStr,
					rxLast, txLast, deltaCounted,
                    getMobileNetStateStr(ctx),
					connectedWifi ? "Wifi" : "-", 
					getTetheringStateStr(),
					getCountingMethodStr(countingMethod),
                    ifaceName, tetherIfaceNames);
			
			return recordStr;
		}
		
		@Override
		public String toString() {
			// Compact form that uses numeric codes: 1/0 for Wi-Fi, the raw tethering bits or "?",
			// and the enum ordinal for the counting method.
			return String.format("%d,%d,%d,%d,%d,%d,%s,%d,%s,%s",
					rxBytes, txBytes, rxLast, txLast,
					mobileNetworkClass,
					connectedWifi ? 1 : 0,
					tetheringState != null ? tetheringState.toString() : "?",
					countingMethod.ordinal(),
							ifaceName, tetherIfaceNames
			);
		}
	}
	
	
    private static final String TAG = "3gw.countingLogger";
	
    /**
     * Size the file is cut back to, counted in lines, once it grows past LOG_FILE_MAX_LINES.
     */
    private static final int LOG_FILE_TRUNCATED_LINE_CNT = 750;
    private static final int LOG_FILE_MAX_LINES = 1000;
    
    private String logFilename;
    private boolean failSilently;
	
	private File logFile;
    private BufferedWriter writer;
    /**
     * Set only when the writer cannot be opened; nothing resets it, so every later preRecord
     * returns false without trying again.
     */
    private boolean loggerUnavailable;
    /**
     * Tracks the file's line count without rereading it: seeded from the file on first open,
     * incremented on each write, and set to 750 after a successful truncation.
     */
    private int lineCnt;
	
    /**
     * Joins the Wi-Fi, USB and Bluetooth tethered interface names that are known, in that order,
     * separated by "+"; a non-zero state with no known names gives an empty string.
     */
    private String getTetheredInterfaceNames(TetheringStateTracker tetheringTracker) {
        Integer tetheringState = tetheringTracker.getState();

        if (tetheringState == null) {
            return "?";

        } else if (tetheringState == 0) {
            return "-";

        } else {
            StringBuilder sb = new StringBuilder();

            String wifiTetheredInterfaceName = tetheringTracker.getWifiTetheredInterfaceName();
            String usbTetheredInterfaceName = tetheringTracker.getUsbTetheredInterfaceName();
            String bluetoothTetheredInterfaceName = tetheringTracker.getBluetoothTetheredInterfaceName();

            if (wifiTetheredInterfaceName != null)
                sb.append(wifiTetheredInterfaceName);

            if (usbTetheredInterfaceName != null) {
                if (sb.length() > 0)
                    sb.append("+");
                sb.append(usbTetheredInterfaceName);
            }

            if (bluetoothTetheredInterfaceName != null) {
                if (sb.length() > 0)
                    sb.append("+");
                sb.append(bluetoothTetheredInterfaceName);
            }

            return sb.toString();
        }
    }

    /**
     * Opens the file in append mode so content from earlier runs is kept. On failure,
     * loggerUnavailable is set before the exception is thrown, so a caller that catches it gets
     * false from every later record call.
     */
    private boolean initWriter(Context ctx) {
        logFile = Util.get3gwFilePath(ctx, logFilename);

        try {                                                           
            writer = new BufferedWriter(new FileWriter(logFile, true));   
            
        } catch (IOException e) {
            writer = null;
            loggerUnavailable = true;
            
            String msg = String.format("Can't create writer for %s: %s", 
            		logFilename, e);                                                           
            
            if (!failSilently)                                          
            	throw new G3WatchdogException(TAG, msg);

            else if (Log.isLoggable(TAG, Log.WARN))
            	Log.w(TAG, msg);
        }
        
        return loggerUnavailable == false;
    } 

    /**
     * Must run before every write: it ensures the writer exists, and it reads the file to seed
     * lineCnt only on the call that opens the writer.
     */
    private boolean preRecord(Context ctx) {
    	if (loggerUnavailable)
    		return false;
    	
    	if (writer == null) {
    		if (!initWriter(ctx))
    			return false;
    		
    		lineCnt = readLogFileLines().size();
    	}
    	
        // The check uses the cached count, so the file is reread only once it is over the limit;
        // truncateFileIfTooBig then rereads the file to confirm.
        if (lineCnt > LOG_FILE_MAX_LINES) {
            truncateFileIfTooBig(ctx);
        }
        
    	return true;
    }

    /**
     * Rewrites the file with only its newest lines. Example: 1001 lines gives i running from 251
     * to 1000, keeping the last 750. If writing fails, lineCnt stays above 1000, so the next
     * preRecord tries again.
     */
    private synchronized boolean truncateFileIfTooBig(Context ctx) {
    	boolean truncated = false;
    	
    	List<String> logContent = readLogFileLines();
    	
    	if (logContent.size() > LOG_FILE_MAX_LINES) {
	    	truncated = true;
	    	
	        try {
	            // Without the append flag, FileWriter empties the file before the kept lines are
	            // written back.
	            BufferedWriter truncateWriter = new BufferedWriter(new FileWriter(logFile));
	            
	            try {
	                for (int n = logContent.size(), i = n - LOG_FILE_TRUNCATED_LINE_CNT; i < n; ++i)
                        truncateWriter.write(logContent.get(i) + '\n');
	                
	                lineCnt = LOG_FILE_TRUNCATED_LINE_CNT;
	                
	            } finally {
	                truncateWriter.close();
	            }
	
	        } catch (IOException e) {
	        	if (!failSilently && Log.isLoggable(TAG, Log.WARN)) 
	            	Log.w(TAG, String.format("Can't truncate %s: %s", logFilename, e));
	        }
    	}
    	
        return truncated;
    }

    /**
     * Flushes after every line so the file on disk is current for readLogFileLines and truncation,
     * which open their own streams on it.
     */
    private synchronized void write(Context ctx, String record) {
        try {
        	writer.write(record + '\n');
            writer.flush();
            lineCnt++;
            
        } catch (IOException e) {
        	if (!failSilently && Log.isLoggable(TAG, Log.WARN))
            	Log.w(TAG, String.format("Can't write to %s: %s", logFilename, e));
        }
    }

    public synchronized String getLogContent(int lastLineCnt) {
        StringBuilder sb = new StringBuilder();
        
        List<String> logContent = readLogFileLines();
        // keeps only the last lastLineCnt lines; all lines if lastLineCnt <= 0
        int idx = lastLineCnt <= 0 ? 0 : logContent.size() - lastLineCnt;
        
        int i = 0;
        
        for (String line : readLogFileLines()) {
            if (i++ >= idx) {
                sb.append(line).append('\n');
            }
        }

        return sb.toString();
    }

	/**
	 * Only builds the record from the current connectivity state; nothing is written until it is
	 * passed to record.
	 */
	public CountingRecord getRecord(Context ctx, long rxBytes, long txBytes,
            long rxLast, long txLast, long deltaCounted) {

        boolean phoneStatsAvailable = NetworkMonitor.useNetworkStatsFunctions(ctx);
        boolean preFroyoCounting = !NetworkMonitor.useTrafficStatsFunctions(ctx);
        boolean connectedWifi = NetHelper.isConnectedToInternetViaWifi(ctx);
        
        int mobileNetworkClass = -1;
        String ifaceName = null;

        if (NetHelper.isConnectedToInternetViaMobile(ctx)) {
        	mobileNetworkClass = 
        			NetHelper.getNetworkClass(NetHelper.getNetworkSubtype(ctx), true);

            // An interface name is captured only for pre-Froyo mobile counting or for Wi-Fi, and
            // in both cases only when network stats are unavailable; otherwise it stays null and
            // prints as "-".
            if (preFroyoCounting && !phoneStatsAvailable)
                ifaceName = NetHelper.getMobileNetworkInterfaceName(ctx);
        
        } else if (connectedWifi && !phoneStatsAvailable) {
            ifaceName = NetHelper.getWifiNetworkInterfaceName(ctx);
        }

        NetworkMonitor.UsageCountingMethod usageCountingMethod = null;

        // NETWORK_STATS takes precedence even when the pre-Froyo check also holds.
        if (phoneStatsAvailable)
            usageCountingMethod = NetworkMonitor.UsageCountingMethod.NETWORK_STATS;
        else if (preFroyoCounting)
            usageCountingMethod = NetworkMonitor.UsageCountingMethod.PRE_FROYO;
        else
            usageCountingMethod = NetworkMonitor.UsageCountingMethod.TRAFFIC_STATS;

        TetheringStateTracker tetheringTracker = TetheringStateTracker.createOrGetInstance(ctx);

        CountingRecord countingRecord =
                new CountingRecord(rxBytes, txBytes, rxLast, txLast,
                        deltaCounted,
                        mobileNetworkClass,
                        connectedWifi,
                        tetheringTracker.getState(),
                        usageCountingMethod,
                        ifaceName, getTetheredInterfaceNames(tetheringTracker));

        return countingRecord;
	}
	
    /**
     * Returns an empty list before the first successful initWriter (logFile is still null) or when
     * the file is missing; if a read error occurs partway through, the lines read so far are
     * returned.
     */
    public synchronized List<String> readLogFileLines() {
        List<String> lines = new ArrayList<>();

        if (logFile != null && logFile.exists()) {
            try {
                FileReader inputFileReader = new FileReader(logFile);
                BufferedReader inputReader = new BufferedReader(inputFileReader);

                try {
                    String line = "";

                    while ((line = inputReader.readLine()) != null) {
                        lines.add(line);
                    }
                } finally {
                    inputReader.close();
                    inputFileReader.close();
                }

            } catch (IOException e) {
                if (!failSilently && Log.isLoggable(TAG, Log.WARN)) {
                    String msg = String.format("Can't read from %s: %s", logFilename, e);
                    Log.w(TAG, msg);
                }
            }
        }

        return lines;
    }
	
	public void record(Context ctx, long rxBytes, long txBytes, 
			long rxLast, long txLast, long deltaCounted) {
		record(ctx, getRecord(ctx, rxBytes, txBytes,
				rxLast, txLast, deltaCounted));
	}
	
	/**
	 * The header goes out before the first record of this instance. A record equal to the last one
	 * written is dropped, so repeated identical samples add no lines.
	 */
	public void record(Context ctx, CountingRecord countingRecord) {
        if (!preRecord(ctx)) return;

        if (lastRecorded == null)
            write(ctx, "time,rx[Ns]Bytes,rxVariation,tx[Ns]Bytes,txVariation," +
                "rxLast|rxNsDay,txLast|txNsDay,deltaCounted," +
                "mobileCx,wifiCx,tethering," +
                "mobileCountingMethod," +
                "iface,tetheredIfaces");

		if (!countingRecord.equals(lastRecorded)) {
			write(ctx, countingRecord.toRichString(ctx, lastRecorded));
			// Updated only after a write, so the next record's trend marks compare against the
			// last line actually logged.
			lastRecorded = countingRecord;
		}
    }

    /**
     * Writes a free-form line with a time prefix; it skips the header and the duplicate check and
     * leaves lastRecorded unchanged.
     */
    public void record(Context ctx, String line) 
    {
        if (!preRecord(ctx)) return;                                                     

        write(ctx, String.format("%s,%s", CountingRecord.sdf.format(new Date()), line));
    }

	
	private CountingRecord lastRecorded;

	/**
	 * Nothing is opened here; the file is resolved and opened on the first record call.
	 */
	public TrafficCountingLogger(String logFilename, boolean failSilently)
    {
        this.logFilename = logFilename;                                                            
        this.failSilently = failSilently;                                              

        writer = null;
        loggerUnavailable = false;
        lineCnt = 0;
        lastRecorded = null;
    }
}
