package com.daltario.datausage.history;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.format.DateFormat;
import android.util.Log;

import com.daltario.datausage.sdcard.SdCardHelper;
import com.daltario.datausage.service.StartEndDatesDao;
import com.daltario.datausage.usage.UsageCounters;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Common methods and vars for counters history classes.
 * 
 */
public abstract class CountersHistory {
	
	/**
	 * Built from counterType in the constructor, so each history category logs under its own tag.
	 */
	protected String TAG; 
	
	public static final String DATE_FORMAT = "yyyy-MM-dd";

	/* name of SharedPreferences in which counters are stored */
	protected String storeId;

	/* counter category (day, month, plan) */
	protected String counterType;
	
	/* SharedPreferences reference */
	protected SharedPreferences storage = null;
	
	protected Context context = null;
	
	protected StartEndDatesDao startEndDatesDao;

	/**
	 * current UsageType 
	 */
	protected UsageCounters.UsageType usageType;
	
	/**
	 * Thread-local SimpleDateFormat instances, one per thread.
	 */
	private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
	    protected SimpleDateFormat initialValue() {
	        return new SimpleDateFormat(DATE_FORMAT, Locale.US);
	    }
	};
	
	/**
	 * Base class for storing data usage counters history using SharePreferences.
	 * Each category of counters has its own history. 
	 * Storing counters in SharedPreferences makes using history very easy. 
	 * 
	 * @param context
	 * @param counterType
	 * @param storeId Identify where counters of this category will be stored (sharePreferences key)
	 */
	protected CountersHistory(Context context, String counterType, String storeId) {
		this.context = context;
		this.counterType = counterType;
		this.TAG = String.format("3gdog.%sCtrHistory", counterType);
		this.storeId = storeId;
		this.storage = context.getSharedPreferences(storeId, Context.MODE_PRIVATE);
		startEndDatesDao = new StartEndDatesDao(context);
	}
	
	
	public String getCounterType() {
		return counterType;
	}
	
	/**
	 * Store Transmitted and Received counters for the given date.
	 * 
	 * @param cal
	 * @param rxMob
	 * @param txMob
	 * @param rxWifi
	 * @param txWifi
	 * @param rxRoam
	 * @param txRoam
	 */
	public void storeCounters(Calendar cal, long rxMob, long txMob, long rxWifi, long txWifi, long rxRoam, long txRoam) {
		// The formatted date is the storage key; "yyyy-MM-dd" keys sort lexically in date order,
		// which getAllPeriodCounters and purgeHistory rely on.
		String date = getFormattedDate(cal); 
		Editor editor = storage.edit();
		// One row holds all three usage types in a fixed order: mobile rx,tx, then wifi rx,tx,
		// then roaming rx,tx, e.g. "10,20,0,0,5,6".
		editor.putString(date, String.format("%d,%d,%d,%d,%d,%d", 
				rxMob, txMob, rxWifi, txWifi, rxRoam, txRoam ));
		editor.commit();
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, String.format("Save counters @%s to storage", date));
	}
	
	/**
	 * Delete stored counters for the given date  
	 * 
	 * @param date
	 */
	public void removeCounters(String date) {
		Editor editor = storage.edit();
		editor.remove(date);
		editor.commit();
		if (Log.isLoggable(TAG, Log.DEBUG))
			Log.d(TAG, String.format("Deleted counters @%s from storage", date));
	}
	
	
	/**
	 * Delete stored counters for the given time
	 */
	public void removeCounters(Calendar cal) {
		removeCounters(getFormattedDate(cal));
	}
	
	/**
	 * Return stored counters for the given date and TxType.
	 * null if not found.  
	 * 
	 * @return null if not found
	 */
	public PeriodCounters getCounters(String date, UsageCounters.UsageType type) {
		// A key holding a non-String value throws ClassCastException; it is logged and treated
		// like a missing row.
		String strValues = null;
		try {
			strValues = storage.getString(date, null);
		} catch (ClassCastException e) {
			if (Log.isLoggable(TAG, Log.WARN))
				Log.w(TAG, String.format("getCounters(%s): %s => ignored", date, e));
		}
		if (strValues == null)
			return null;

		// -1 marks a type that the row has no columns for (rows of 2 or 4 values); exportToCsv
		// skips such rows.
		long rx=-1, tx=-1;
		String[] values = strValues.split(",");
		switch (type) {
		case LOCAL: 
			// No length check here: every row has at least the two mobile values, and a shorter
			// row throws ArrayIndexOutOfBoundsException.
			rx = Long.valueOf(values[0]);
			tx = Long.valueOf(values[1]);
			break;
		case WIFI:
			if (values.length > 2) {
				rx = Long.valueOf(values[2]);
				tx = Long.valueOf(values[3]);
			}
			break;
		case ROAMING:
			if (values.length > 4) {
				rx = Long.valueOf(values[4]);
				tx = Long.valueOf(values[5]);
			}
			break;
		}
		return new PeriodCounters(date, rx, tx);
	}
	
	/**
	 * Return stored counters for the given time or null if none.
	 * 
	 * @return null if not found
	 */
	public PeriodCounters getCounters(Calendar cal, UsageCounters.UsageType type) {
		return getCounters(getFormattedDate(cal), type);
	}
	
	/**
	 * Get all stored counters.
	 * The list is sorted old->recent.
	 * 
	 * @param type counters to get (mobile/wifi/roaming).
	 * @return An empty list if nothing is stored.
	 */
	public List<PeriodCounters> getAllPeriodCounters(UsageCounters.UsageType type) {
        // Keys are sorted as strings, which is date order because of the zero-padded yyyy-MM-dd
        // format.
        Set<String> keySet = storage.getAll().keySet();   
        String[] keys = keySet.toArray(new String[keySet.size()]);  
        Arrays.sort(keys);
        int nbPeriods = keys.length; 
        
        /* double check that the first stored counters aren't 0 or null */ 
        if (nbPeriods > 1) {
            String firstPeriodKey = keys[0];
            boolean bothCountersAreZeroOrNull = true;
            for (UsageCounters.UsageType t : UsageCounters.UsageType.values()) {
	            PeriodCounters periodCounters = getCounters(firstPeriodKey, t);
	        	if (periodCounters != null && (periodCounters.rx != 0 || periodCounters.tx != 0)) {
	        		bothCountersAreZeroOrNull = false;
	        		break;
	        	}
            }
            if (bothCountersAreZeroOrNull) {
            	removeCounters(firstPeriodKey);
    			if (Log.isLoggable(TAG, Log.WARN))
    				Log.w(TAG, String.format("Removed 1st stored period (%s), counters were 0 or null", firstPeriodKey));
            	String[] new_keys = new String[nbPeriods-1];
            	System.arraycopy(keys, 1, new_keys, 0, nbPeriods-1);
            	keys = new_keys;
            }
        }
        
		// A row that getCounters cannot read is deleted from storage while the list is built, so
		// this read also cleans storage.
		List<PeriodCounters> historyCounters = new ArrayList<PeriodCounters>(); 
		for (String key : keys) {
			if (getCounters(key, type) != null)
				historyCounters.add(getCounters(key, type));
			else {
				removeCounters(key);
    			if (Log.isLoggable(TAG, Log.WARN))
    				Log.w(TAG, String.format("Deleted invalid counters for period %s", key));
			}
		}
        return historyCounters;
	}
	
	/**
	 * Import CSV data into internal storage.
	 * Also sets live counters from the CSV record of the current period, if any.
	 * 
	 * The imported file is the matching CSV file with the most recent date in its name.
	 * 
	 * @return The imported file's path if all went fine or an error message (exception) as a String.
	 */
	public String importFromCsv(final UsageCounters.UsageType usageType) {
		this.usageType = usageType;
		String importError = null;
		File importFile = null;
		// -1 means no CSV row matched the current period, so the live counters are left alone.
		long currentPeriodLiveRx_fromCsv = -1;
		long currentPeriodLiveTx_fromCsv = -1;
		
		try {
			/*
			 * Get importFile, the most recent CSV file in CSV directory
			 */
	    	File csvDir = SdCardHelper.getCsvDir(context);
			// The result is ignored; a missing directory shows up later as a null listFiles
			// result.
			csvDir.exists();
	    	FileFilter filter = new FileFilter() {
				@Override
				public boolean accept(File f) {
					String txTypeStr = "";
					switch (usageType) {
					case LOCAL:
						txTypeStr = "mobile";
						break;
					case WIFI:
						txTypeStr = "wifi";
						break;
					case ROAMING:
						txTypeStr = "roaming";
					}
					// Only files named <type>-<counterType>-yyyy-MM-dd.csv are candidates, so
					// files of other categories or types are ignored.
					return f.getName().matches(
							txTypeStr + "-" + counterType + "\\-\\d{4}\\-\\d{2}\\-\\d{2}\\.csv");  // ex : mobile-day-2001-02-03.csv
				}
			};
			File[] matchingFiles = csvDir.listFiles(filter);
			if (matchingFiles == null || matchingFiles.length == 0)
				throw new Exception("R.string.nothingToImportFromSdCard");
			/* sort file_names alphabetically => the most recent at end */
	    	java.util.Comparator<File> comp = new Comparator<File>() {
	    		public int compare(File object1, File object2) {
	    			return object1.getName().compareTo(object2.getName());	
	    		};
	    	};
	    	// Names differ only in the zero-padded date, so alphabetical order is date order and
	    	// the last file is the newest.
	    	Arrays.sort(matchingFiles, comp);
	    	importFile = matchingFiles[matchingFiles.length-1];
			
	        /* 
	         * CSV format : 
	         * record 1: Date,Received (bytes),Transmitted (bytes) 
	         * other records : YYYY-mm-dd, rx, tx
	         */
			BufferedReader br;
			try {
				br = new BufferedReader(new FileReader(importFile));
				br.readLine(); // skip first line
			} catch (IOException e1) {
				throw new Exception("R.string.cannotReadFromFile", e1);
			}
			String line;
			String[] parts;
			long rx=0, tx=0; 
			List<PeriodCounters> historyCounters = new ArrayList<PeriodCounters>();
			Calendar now = Calendar.getInstance();
			/* unparsable values keep those of the previous row */
			Calendar lastRowCalendar = now;
			try {
				while ((line = br.readLine()) != null) {
					parts = line.split(",");
					int nbParts = parts.length;
					String key = parts[0];
					try {
						// A bad date or bad numbers leave rx, tx and lastRowCalendar from the
						// previous row, and the row is still added under its raw key.
						lastRowCalendar = parseDate(key);
						try {
							rx = Long.parseLong(parts[1]);
							tx = Long.parseLong(parts[2]);
						}
						catch (Exception e3) {
						}
					}
					catch (Exception e2) {
					}
					historyCounters.add(new PeriodCounters(key, rx, tx));
					if (isCurrentPeriod(lastRowCalendar)) {
						currentPeriodLiveRx_fromCsv = rx;
						currentPeriodLiveTx_fromCsv = tx;
					}
				}
				br.close();
			} catch (IOException e1) {
				throw new Exception("R.string.cannotReadFromFile", e1);
			}
			
			/*
			 * Now that we have read the entire file, import its data.
			 * Import means updating previously stored values (keeping
			 * those of other types of counters if they exist).
			 */
			Editor editor = storage.edit();
			String strValues = null;
			for (PeriodCounters counter : historyCounters) {
				// Each imported date must already have a stored row; a missing one makes strValues
				// null and the split throws, ending the import with its message, with nothing
				// saved.
				strValues = storage.getString(counter.dateString, null);
				parts = strValues.split(",");
				switch (usageType) {
				case LOCAL:
					parts[0] = String.valueOf(counter.rx);
					parts[1] = String.valueOf(counter.tx);
					break;
				case WIFI:
					parts[2] = String.valueOf(counter.rx);
					parts[3] = String.valueOf(counter.tx);
					break;
				case ROAMING:
					parts[4] = String.valueOf(counter.rx);
					parts[5] = String.valueOf(counter.tx);
					break;
				}
				StringBuilder sbValue = new StringBuilder();
				// The rebuilt row keeps every pair the stored row has: mobile, then wifi at
				// index 2-3, then roaming at index 4-5.
				sbValue.append(parts[0]).append(",").append(parts[1]);
				if (parts.length >= 4)
					sbValue.append(",").append(parts[2]).append(",").append(parts[3]);
				if (parts.length == 6)
					sbValue.append(",").append(parts[4]).append(",").append(parts[5]);
				editor.putString(counter.dateString, sbValue.toString());
			}
			// All edits are committed together, so a failure inside the loop saves nothing.
			editor.commit();
			
		} catch (Exception e) {
			importError = e.getMessage();
			Log.e(TAG, "importFromCsv: " + importError);
		}
		
		/* if the CSV has values for the current period, copy them to the live counters */
		if (currentPeriodLiveRx_fromCsv != -1)
			setCurrentPeriodLiveCounters(usageType, currentPeriodLiveRx_fromCsv, currentPeriodLiveTx_fromCsv);
		
		// The caller tells success from failure only by whether the string is a path or a message.
		return importError == null ? importFile.getPath() : importError;
	}
	
	/**
	 * Export stored counters to a CSV file.
	 * 
	 * @param type
	 * @return The exported file's path if all went fine or an error message (exception) as a String.
	 */
	public String exportToCsv(UsageCounters.UsageType type) {
		String exportError = null;
		File exportFile = null;
		try {
			// Files go to the app's external cache dir, while importFromCsv reads from
			// SdCardHelper.getCsvDir.
			File exportDir = context.getExternalCacheDir();
	    	String txTypeStr = "";
			switch (type) {
			case LOCAL:	txTypeStr = "mobile"; break;
			case WIFI: txTypeStr = "wifi"; break;
			case ROAMING: txTypeStr = "roaming";
			}
			String filename = String.format("%s-%s-%s.csv", 
					txTypeStr, counterType, getFormattedDate());
			exportFile = new File(exportDir, filename);
			BufferedWriter bw;
			try {
				bw = new BufferedWriter(new FileWriter(exportFile));
				bw.write("Date,Received (bytes),Transmitted (bytes)\n");
				// Rows with rx of -1 have no values for this type and are skipped.
				for (PeriodCounters row : getAllPeriodCounters(type))
					if (row.rx != -1)
						bw.write(String.format("%s,%d,%d\n", row.dateString, row.rx, row.tx));
				bw.close();
			} catch (IOException e1) {
				exportError = e1.getMessage();
			}
		} 
		catch (Exception e) {
			exportError = e.getMessage();
			Log.e(TAG, "exportToCsv: " + exportError);
		}
		return exportError == null ? exportFile.getPath() : exportError;
	}
	
	/**
	 * Get current date in format "YYYY-mm-dd"
	 */
	public static String getFormattedDate() {
		return getFormattedDate(Calendar.getInstance());
	}

	/**
	 * Get specified date in format "YYYY-mm-dd"
	 * 
	 * @param cal
	 */
	public static String getFormattedDate(Calendar cal) {
		// The android DateFormat pattern gives the same zero-padded yyyy-MM-dd text that parseDate
		// reads.
		return (String) DateFormat.format(DATE_FORMAT, cal);
	}
	
	
	public static Calendar parseDate(String strDate) throws ParseException {
		Date date = dateFormat.get().parse(strDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}
	

	/**
	 * Return start day of current period
	 */
	protected abstract Calendar getCurrentPeriodStartDate();
	
	/**
	 * 
	 * @param date
	 * @return true if given day belong to current period
	 */
	protected abstract boolean isCurrentPeriod(Calendar date);

	
	/**
	 * Delete all stored counters dated after the current period start date.
	 * Should be called each time we start a new period.
	 * 
	 * @return Number of counters rows that were deleted
	 */
	public int purgeHistory() {
        Calendar cal = getCurrentPeriodStartDate();
        // A null start date (e.g. no plan date available) deletes nothing.
        if (cal == null)
        	return 0;
        String strDate = getFormattedDate(cal); 
        List<String> keysToBeRemoved = new ArrayList<String>();
        // String comparison on yyyy-MM-dd keys is date comparison; rows dated on the start date
        // itself are kept.
        for (String key : storage.getAll().keySet())	
        	if (key.compareTo(strDate) > 0)
        		keysToBeRemoved.add(key);
        if (!keysToBeRemoved.isEmpty()) {
        	Editor editor = storage.edit();
        	for (String key : keysToBeRemoved)
        		editor.remove(key);
        	editor.commit();
        }       
        return keysToBeRemoved.size();
	}
	
	/**
	 * Update live counters of the current period with the given values
	 * 
	 */
	protected abstract void setCurrentPeriodLiveCounters(UsageCounters.UsageType type, long rx, long tx);

	///////////////////////////////////////////
	///////// PeriodCounters /////////
	///////////////////////////////////////////
	
	/**
	 * Keep track of received, transmitted and total counters for a period (day, week, month...).   
	 */
	public static class PeriodCounters {
		public PeriodCounters(String dateString, long rx, long tx) {
			this.dateString = dateString;
			this.rx = rx;
			this.tx = tx;
		}
		
		public String dateString;
		long rx;
		long tx;
		
		/**
		 * One static parser shared by all instances and threads, unlike the thread-local one in
		 * CountersHistory.
		 */
		static SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd");
		
		public Date getDate() {
			Date d;
			try {
				d = pattern.parse(this.dateString);
			} catch (ParseException e) {
				// An unparsable dateString falls back to the current time instead of failing.
				e.printStackTrace();
				d = new Date();
			}
			return d;
		}
		
		/**
		 * -1 markers from a missing type are summed as they are, giving -2 for a row with no
		 * values.
		 */
		public long getTotal() {
			return rx + tx;
		}
	}
}
