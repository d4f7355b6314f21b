package com.daltario.datausage.error;

import android.util.Log;

/**
 * Runtime exception that can log its formatted message under a tag while it is built.
 */
public class G3WatchdogException extends RuntimeException {
	/**
	 * Compared by reference, so only a null tag turns logging off.
	 */
	public static final String NO_LOG = null;
	private static final long serialVersionUID = -6430637222214949486L;

	public G3WatchdogException() {
	}

	/**
	 * Log and create an exception.
	 * 
	 * @param logTag
	 *            Log tag to be used. Passing NO_LOG as argument will not
	 *            generate a log entry.
	 * @param message
	 *            Exception message format string.
	 * @param messageParams
	 *            Exception message format string parameters.
	 */
	public G3WatchdogException(String logTag, String message, 
		Object... messageParams) {
		super(formatAndLog(logTag, message, messageParams));
	}

	public G3WatchdogException(Throwable t, String logTag, String message, 
		Object... messageParams) {
		super(formatAndLogWithCause(t, logTag, message, 
			messageParams), t);
	}

	private static String formatAndLog(String logTag, 
		String message, Object... messageParams) {
		// A null message or a format that does not match the parameters throws here, before the
		// exception exists.
		String formatMessage = String.format(message, messageParams);
		if (logTag != NO_LOG) {
			Log.e(logTag, formatMessage);
		}
		return formatMessage;
	}

	private static String formatAndLogWithCause(Throwable t, 
		String logTag, String message, Object... messageParams) {
		// The cause's message is appended after ": ". A cause with no message leaves "null" at the
		// end, and a null cause throws here.
		String formatMessage = String.format(message, messageParams) + ": "
			+ t.getMessage();
		if (logTag != NO_LOG) {
			Log.e(logTag, formatMessage);
		}
		return formatMessage;
	}
}
