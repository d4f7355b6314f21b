package com.daltario.datausage.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Static helpers shared by the library: version names, dates and periods, byte and duration
 * formatting, the library's files, digests and user notices.
 */
public class Util {
	private static final String TAG = "3gw.Util";

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private static final String ISO8601_DATE_FORMAT = "yyyy-MM-dd";
	private static final String ISO8601_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

	/**
	 * The first day of the week (Calendar.SUNDAY..SATURDAY) the periods are computed with, as last
	 * set by onFirstDayOfWeekChanged.
	 */
	private static int firstDayOfWeek = getFirstDayOfWeekForDefaultLocale();

	//________________________________________________________________________
	//
	// Version names
	//

	/**
	 * Compares dotted version names number by number ("0.41.11" > "0.41.9"); what follows the
	 * numbers (a state suffix such as "_g" or "-beta") breaks a tie, a name without one being the
	 * greater.
	 */
	public static int compareVersionNames(String versionName1, String versionName2) {
		// The numbers decide first, so "0.41.11_g" > "0.41.9" whatever the suffixes.
		int result = compareVersionNamesNoStateSuffix(versionName1, versionName2);
		if (result != 0)
			return result;
		String suffix1 = getStateSuffix(versionName1);
		String suffix2 = getStateSuffix(versionName2);
		if (suffix1.equals(suffix2))
			return 0;
		if (suffix1.length() == 0)
			return 1;
		if (suffix2.length() == 0)
			return -1;
		// Two suffixes compare as plain strings; signum brings the result to -1, 0 or 1.
		return Integer.signum(suffix1.compareTo(suffix2));
	}

	/**
	 * Compares the numeric parts of two version names only; missing parts count as 0.
	 */
	public static int compareVersionNamesNoStateSuffix(String versionName1, String versionName2) {
		int[] numbers1 = getVersionNumbers(versionName1);
		int[] numbers2 = getVersionNumbers(versionName2);
		// Missing parts count as 0, so "1.2" equals "1.2.0".
		int length = Math.max(numbers1.length, numbers2.length);
		for (int i = 0; i < length; ++i) {
			int n1 = i < numbers1.length ? numbers1[i] : 0;
			int n2 = i < numbers2.length ? numbers2[i] : 0;
			if (n1 != n2)
				return n1 < n2 ? -1 : 1;
		}
		return 0;
	}

	private static int getNumericPartLength(String versionName) {
		int i = 0;
		// Stops at the first character that is neither digit nor dot: in "0.41.11_g" the length is
		// 7.
		while (i < versionName.length()
				&& (Character.isDigit(versionName.charAt(i)) || versionName.charAt(i) == '.'))
			++i;
		return i;
	}

	private static int[] getVersionNumbers(String versionName) {
		String numericPart = versionName.substring(0, getNumericPartLength(versionName));
		// split drops trailing empty parts ("1.2." gives 1, 2). An empty numeric part gives one 0.
		String[] parts = numericPart.split("\\.");
		int[] numbers = new int[parts.length];
		// A part beyond int's range throws NumberFormatException.
		for (int i = 0; i < parts.length; ++i)
			numbers[i] = parts[i].length() > 0 ? Integer.parseInt(parts[i]) : 0;
		return numbers;
	}

	private static String getStateSuffix(String versionName) {
		return versionName.substring(getNumericPartLength(versionName));
	}

	/**
	 * The host application's version name, "" if unknown.
	 */
	public static String getVersionName(Context context) {
		try {
			// versionName can be null when the manifest sets none.
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return versionName != null ? versionName : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	//________________________________________________________________________
	//
	// Dates
	//

	public static String getCalendarAsStr(Calendar cal) {
		return getCalendarAsStr(cal, false);
	}

	public static String getCalendarAsStr(Calendar cal, boolean withMilliseconds) {
		if (cal == null)
			return "null";
		// A new format on each call, because SimpleDateFormat is not thread-safe. Locale.US keeps
		// the digits ASCII.
		SimpleDateFormat format = new SimpleDateFormat(
				withMilliseconds ? "yyyy-MM-dd HH:mm:ss.SSS Z" : "yyyy-MM-dd HH:mm:ss", Locale.US);
		// Formats in the calendar's zone, not the device's.
		format.setTimeZone(cal.getTimeZone());
		return format.format(cal.getTime());
	}

	public static String formatDateLong(Calendar cal) {
		// Uses the default locale and time zone, not the calendar's zone.
		return DateFormat.getDateInstance(DateFormat.LONG).format(cal.getTime());
	}

	public static String formatDateTimeShort(long timeMs) {
		return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(timeMs);
	}

	public static String formatDateTimeMedium(Calendar cal) {
		return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(cal.getTime());
	}

	/**
	 * The calendar's day as "yyyy-MM-dd", in the calendar's own time zone.
	 */
	public static String formatIso8601DateString(Calendar cal) {
		SimpleDateFormat format = new SimpleDateFormat(ISO8601_DATE_FORMAT, Locale.US);
		format.setTimeZone(cal.getTimeZone());
		return format.format(cal.getTime());
	}

	public static String formatIso8601DateTimeString(long timeMs, TimeZone timeZone) {
		SimpleDateFormat format = new SimpleDateFormat(ISO8601_DATE_TIME_FORMAT, Locale.US);
		format.setTimeZone(timeZone);
		return format.format(timeMs);
	}

	/**
	 * Parses "yyyy-MM-dd'T'HH:mm:ss" or a plain "yyyy-MM-dd" (midnight) in the given time zone.
	 */
	public static Calendar parseIso8601DateTimeStringToCal(String dateTimeStr, TimeZone timeZone) throws ParseException {
		// A 'T' picks the date-time pattern. A date alone parses to midnight in timeZone.
		SimpleDateFormat format = new SimpleDateFormat(
				dateTimeStr.indexOf('T') >= 0 ? ISO8601_DATE_TIME_FORMAT : ISO8601_DATE_FORMAT, Locale.US);
		format.setTimeZone(timeZone);
		// The calendar carries timeZone, so its fields read in that zone.
		Calendar cal = Calendar.getInstance(timeZone);
		cal.setTime(format.parse(dateTimeStr));
		return cal;
	}

	public static Calendar getCalendarFromTimeInMillis(long timeMs) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(timeMs);
		return cal;
	}

	public static Calendar getStartOfDayDate(Calendar cal) {
		// Cloned, so the argument stays unchanged. Midnight is taken in the calendar's own zone.
		Calendar start = (Calendar) cal.clone();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		return start;
	}

	/**
	 * The last millisecond of the calendar's day.
	 */
	public static Calendar getEndOfDayDate(Calendar cal) {
		Calendar end = getStartOfDayDate(cal);
		// Next midnight minus 1 ms gives 23:59:59.999, even on a day that DST makes 23 or 25 hours
		// long.
		end.add(Calendar.DATE, 1);
		end.add(Calendar.MILLISECOND, -1);
		return end;
	}

	/**
	 * Uses the default time zone.
	 */
	public static long getStartOfDayDateMs(long timeMs) {
		return getStartOfDayDate(getCalendarFromTimeInMillis(timeMs)).getTimeInMillis();
	}

	public static long getEndOfDayDateMs(long timeMs) {
		return getEndOfDayDate(getCalendarFromTimeInMillis(timeMs)).getTimeInMillis();
	}

	public static Calendar getTodayAt00h00() {
		return getStartOfDayDate(Calendar.getInstance());
	}

	public static long getTodayAt00h00Ms() {
		return getTodayAt00h00().getTimeInMillis();
	}

	/**
	 * Tonight's midnight, that is tomorrow at 00:00.
	 */
	public static long getTonightAt24h00Ms() {
		Calendar cal = getTodayAt00h00();
		// Adding a calendar day rather than 24 h keeps the result at midnight across DST changes.
		cal.add(Calendar.DATE, 1);
		return cal.getTimeInMillis();
	}

	public static Calendar getStartOfThisMonthDate() {
		Calendar cal = getTodayAt00h00();
		// Built from today's midnight, so the time is already 00:00.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		return cal;
	}

	public static boolean sameDay(long timeMs1, long timeMs2) {
		return sameDay(getCalendarFromTimeInMillis(timeMs1), getCalendarFromTimeInMillis(timeMs2));
	}

	public static boolean sameDay(Calendar cal1, Calendar cal2) {
		// Each calendar is read in its own zone, so two instants can match in one zone but not in
		// another.
		return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
				&& cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
	}

	public static int getFirstDayOfWeek() {
		return firstDayOfWeek;
	}

	public static int getFirstDayOfWeekForDefaultLocale() {
		return Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek();
	}

	public static void onFirstDayOfWeekChanged(int newFirstDayOfWeek) {
		firstDayOfWeek = newFirstDayOfWeek;
	}

	//________________________________________________________________________
	//
	// Locale
	//

	/**
	 * Makes the library's resources use the given language, when it is not already the one used.
	 */
	@SuppressWarnings("deprecation")
	public static void setLocaleForApp(Context context, String languageCode) {
		// A null or empty code leaves the locale as it is.
		if (languageCode == null || languageCode.length() == 0
				|| languageCode.equals(getCurrentLanguageCode(context)))
			return;
		Locale locale = new Locale(languageCode);
		// The default locale is process-wide, so it affects all default-locale formatting here.
		Locale.setDefault(locale);
		Resources res = context.getResources();
		// A copy is changed, not the live Configuration owned by Resources.
		Configuration config = new Configuration(res.getConfiguration());
		config.locale = locale;
		// Only the resources of this context's Resources object change.
		res.updateConfiguration(config, res.getDisplayMetrics());
	}

	@SuppressWarnings("deprecation")
	public static String getCurrentLanguageCode(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return (locale != null ? locale : Locale.getDefault()).getLanguage();
	}

	/**
	 * The device's locale, whatever locale the app was set to.
	 */
	@SuppressWarnings("deprecation")
	public static Locale getSystemLocale() {
		// System resources ignore the app-level change made by setLocaleForApp.
		Locale locale = Resources.getSystem().getConfiguration().locale;
		return locale != null ? locale : Locale.getDefault();
	}

	//________________________________________________________________________
	//
	// Formatting
	//

	public static String humanizeBytes(long bytes) {
		// Counts under 1024, negative ones included, print as whole bytes.
		if (bytes < 1024)
			return String.format(Locale.getDefault(), "%d bytes", bytes);
		return humanize(bytes, " ");
	}

	public static String humanizeBytesShort(long bytes) {
		if (bytes < 1024)
			return String.format(Locale.getDefault(), "%dB", bytes);
		return humanize(bytes, "");
	}

	private static String humanize(long bytes, String separator) {
		String[] units = {"KB", "MB", "GB", "TB", "PB", "EB"};
		// Binary units: 1536 gives 1.5 KB and 1048576 gives 1.0 MB. Long.MAX_VALUE is about 8.0
		// EB, so the EB cap is never passed.
		double value = bytes / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			++unit;
		}
		// The decimal separator follows the default locale.
		return String.format(Locale.getDefault(), "%.1f%s%s", value, separator, units[unit]);
	}

	public static String humanizeDurationMsShort(Context context, long durationMs) {
		// Truncates, and shows only the two largest units: 93784000 ms is 93784 s, 1563 min, 26 h,
		// so "1d 2h".
		long seconds = durationMs / 1000;
		if (seconds < 60)
			return seconds + "s";
		long minutes = seconds / 60;
		if (minutes < 60)
			return minutes + "min" + (seconds % 60 != 0 ? " " + seconds % 60 + "s" : "");
		long hours = minutes / 60;
		if (hours < 24)
			return hours + "h" + (minutes % 60 != 0 ? " " + minutes % 60 + "min" : "");
		long days = hours / 24;
		return days + "d" + (hours % 24 != 0 ? " " + hours % 24 + "h" : "");
	}

	public static String getStackTrace(Throwable throwable) {
		StringWriter writer = new StringWriter();
		// The trace includes the cause chain.
		throwable.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}

	public static String objArrayToString(Object[] objects) {
		if (objects == null)
			return "null";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < objects.length; ++i) {
			if (i > 0)
				sb.append(", ");
			// A null element prints as "null".
			sb.append(objects[i]);
		}
		return sb.toString();
	}

	/**
	 * The string without its leading and trailing given character (quotes around an SSID).
	 */
	public static String stripChar(String str, char c) {
		int start = 0;
		int end = str.length();
		// Strips every leading and trailing copy: a string of only c gives "".
		while (start < end && str.charAt(start) == c)
			++start;
		while (end > start && str.charAt(end - 1) == c)
			--end;
		return str.substring(start, end);
	}

	//________________________________________________________________________
	//
	// Files
	//

	/**
	 * The directory of the library's own files (day records, params, logs).
	 */
	public static File get3gwFilesDir(Context context) {
		// The host app's internal files directory, shared with its own files.
		return context.getFilesDir();
	}

	public static File get3gwFilePath(Context context, String filename) {
		return new File(get3gwFilesDir(context), filename);
	}

	public static boolean writeTo3gwFile(Context context, String filename, String content) {
		// Overwrites any existing content.
		return writeToFile(get3gwFilePath(context, filename), content, false);
	}

	/**
	 * The file's whole content, or null when it can't be read.
	 */
	public static String readFrom3gwFile(Context context, String filename) {
		return readFromFile(get3gwFilePath(context, filename));
	}

	public static boolean writeToFile(File file, String content, boolean append) {
		Writer writer = null;
		try {
			// Creates the file if missing; its parent directory must already exist.
			writer = new OutputStreamWriter(new FileOutputStream(file, append), UTF8);
			writer.write(content);
			return true;
		} catch (IOException e) {
			Log.e(TAG, String.format("Can't write to file %s: %s", file, e));
			return false;
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					Log.e(TAG, String.format("Can't close file %s: %s", file, e));
				}
			}
		}
	}

	public static String readFromFile(File file) {
		// A missing file gives null without a log; other read failures are logged.
		if (!file.exists())
			return null;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8));
			StringBuilder sb = new StringBuilder();
			char[] buffer = new char[4096];
			int n;
			while ((n = reader.read(buffer)) != -1)
				sb.append(buffer, 0, n);
			return sb.toString();
		} catch (IOException e) {
			Log.e(TAG, String.format("Can't read file %s: %s", file, e));
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e(TAG, String.format("Can't close file %s: %s", file, e));
				}
			}
		}
	}

	/**
	 * SHA-1 of the salt followed by the data, as lower-case hex.
	 */
	public static String computeSha1DigestAsHexString(String data, String salt) {
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			// The salt goes first, then the data.
			md.update(salt.getBytes(UTF8));
			byte[] digest = md.digest(data.getBytes(UTF8));
			StringBuilder sb = new StringBuilder();
			// The & 0xff makes each byte unsigned, so %02x gives two digits: 40 hex characters in
			// all.
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException("SHA-1 not available", e);
		}
	}

	//________________________________________________________________________
	//
	// User notices
	//

	public static void alert(Context context, String message) {
		// Must be called on a thread with a Looper, such as the main thread.
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	@SuppressWarnings("deprecation")
	public static void notifyUserInStatusBar(Context context, int id, int iconId, CharSequence title,
			CharSequence contentText, CharSequence tickerText) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A tap on the notice dismisses it.
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(iconId)
				.setContentTitle(title)
				.setContentText(contentText)
				.setTicker(tickerText)
				.setAutoCancel(true)
				.build();
		// Posting with an id already shown replaces that notice.
		nm.notify(id, notification);
	}

	//________________________________________________________________________
	//
	// Screen
	//

	public static float dipsToPixels(Context context, float dips) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For example, 10 dips at density 1.5 are 15 pixels.
		return dips * metrics.density;
	}

	public static boolean isScreenInLandscapeMode(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * A QVGA screen: 240 pixels across its short side.
	 */
	public static boolean isScreenInQvga(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Uses the short side, so orientation does not matter: 240x320 and 320x240 both match.
		return Math.min(metrics.widthPixels, metrics.heightPixels) <= 240;
	}
}
