package com.daltario.datausage.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.daltario.datausage.error.G3WatchdogException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * A singleton which broadcasts phone time/day/timezone change events.
 * 
 * This class centralizes the processing of TIME_SET and TIMEZONE_CHANGED intents, so that any component in the system
 * can register for detected changes.
 * 
 * Since registering for time change broadcasts requires a Context, this singleton is created using
 * {@link #createOrGetInstance}, and is later retrieved with {@link #getInstance}.
 */
public class TimeChangeDetectorImpl implements TimeChangeDetector {
	private static final String TAG = "3gw.TimeChgDetectorImpl";

	private static Object lock = new Object();
	private static TimeChangeDetectorImpl singleton = null;

	/**
	 * Weak references let a registered listener be garbage-collected without unregistering;
	 * cleared entries are purged lazily when a notify, register or unregister sees one.
	 */
	private List<WeakReference<Listener>> listeners;
	private Calendar currentDayAt00h00;

	// -------------------------------------------------------------------------------------
	private TimeChangeDetectorImpl(Context context) {
		// Baseline for checkDayChange(); a day change is reported only relative to this value, so
		// the first check after creation compares against the day the singleton was built.
		currentDayAt00h00 = Util.getTodayAt00h00();

		IntentFilter timeEventsFilter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
		timeEventsFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

		// The receiver is registered once, on whatever Context is passed to the first
		// createOrGetInstance() call, and is never unregistered here.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, String.format("Received %s -> local date = %s", intent.getAction(),
							Util.formatDateTimeMedium(Calendar.getInstance())));
				}

				processTimeZoneOrTimeChangeIntent(intent);
			}
		}, timeEventsFilter);

		// Assigned after registerReceiver(); a broadcast delivered before this line would find
		// listeners still null.
		listeners = new ArrayList<WeakReference<Listener>>();
	}

	/**
	 * Creates this singleton if necessary, and returns it.
	 */
	public synchronized static TimeChangeDetectorImpl createOrGetInstance(Context context) {
		// Later calls ignore their context argument once the singleton exists.
		if (singleton == null) {
			singleton = new TimeChangeDetectorImpl(context);
		}
		return singleton;
	}

	/**
	 * Returns this singleton (which must have been created).
	 * 
	 * @throws G3WatchdogException
	 *             if this singleton hasn't been created yet.
	 */
	public synchronized static TimeChangeDetectorImpl getInstance() {
		if (singleton == null) {
			throw new G3WatchdogException(TAG, "Can't get TimeChangeDetectorImpl singleton: not created yet.");
		}
		return singleton;
	}

	// -------------------------------------------------------------------------------------
	private void notifyListenersOfDayChange(Calendar previousDay, Calendar currentDay) {
		// Must be called with lock held
		synchronized (listeners) {
			// Dead entries are only flagged during iteration; removing them inside the for-each
			// loop would throw ConcurrentModificationException.
			boolean purgeDeadListeners = false;
			for (WeakReference<Listener> l : listeners) {
				Listener listener = l.get();
				if (listener == null) {
					purgeDeadListeners = true;
				} else {
					// One failing listener must not stop the others from being notified; its
					// exception is swallowed and logged at debug level only.
					try {
						listener.onDayChanged(previousDay, currentDay);
					} catch (Exception ex) {
						if (Log.isLoggable(TAG, Log.DEBUG)) {
							Log.d(TAG, "Unable to invoke day changed listener's onDayChanged() => ignored."); //$NON-NLS-1$
						}
					}
				}
			}

			if (purgeDeadListeners) {
				// Safe to call while still inside synchronized(listeners) because Java monitors
				// are reentrant.
				purgeTimeChangeListeners();
			}
		}
	}

	private void notifyListenersOfTimeChange(TimeChangeCause timeChangeCause) {
		// Must be called with lock held
		synchronized (listeners) {
			boolean purgeDeadListeners = false;
			for (WeakReference<Listener> l : listeners) {
				Listener listener = l.get();
				if (listener == null) {
					purgeDeadListeners = true;
				} else {
					try {
						listener.onTimeChanged(timeChangeCause);
					} catch (Exception ex) {
						if (Log.isLoggable(TAG, Log.DEBUG)) {
							Log.d(TAG, "Unable to invoke listener's onTimeChanged() => ignored."); //$NON-NLS-1$
						}
					}
				}
			}

			if (purgeDeadListeners) {
				purgeTimeChangeListeners();
			}
		}
	}

	private void processTimeZoneOrTimeChangeIntent(Intent intent) {
		String action = intent.getAction();
		synchronized (lock) {
			final TimeChangeCause timeChangeCause;
			if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
				timeChangeCause = TimeChangeCause.TIME_ZONE_CHANGED;
			} else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
				timeChangeCause = TimeChangeCause.TIME_SET;
			} else {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, String.format("onReceive: invalid intent action (%s)", action));
				}
				return;
			}

			// Time-change listeners are told first, then the day check runs, so a TIME_SET that
			// crosses midnight yields onTimeChanged followed by onDayChanged.
			notifyListenersOfTimeChange(timeChangeCause);
			checkDayChange();
		}
	}

	private void purgeTimeChangeListeners() {
		synchronized (listeners) { // double synch but for clarity
			Iterator<WeakReference<Listener>> it = listeners.iterator();
			while (it.hasNext()) {
				WeakReference<Listener> l = it.next();
				if (l.get() == null) {
					it.remove();
				}
			}
		}
	}

	// -------------------------------------------------------------------------------------
	public boolean checkDayChange() {
		synchronized (lock) {
			Calendar today = Util.getTodayAt00h00();
			// Both values are midnight of their day, so any nonzero comparison means a different
			// calendar day, forward or backward (e.g. the clock set back to yesterday).
			boolean dayChanged = today.compareTo(currentDayAt00h00) != 0;

			if (dayChanged) {
				notifyListenersOfDayChange(currentDayAt00h00, today);
				// Updated only after notification, so listeners receive the old day as
				// previousDay.
				currentDayAt00h00 = today;
			}

			return dayChanged;
		}
	}

	@Override
	public boolean registerTimeChangeListener(Listener listener) {
		purgeTimeChangeListeners();
		synchronized (listeners) {
			// Check that listener was not already registered
			for (WeakReference<Listener> l : listeners) {
				// Identity comparison, matching unregisterTimeChangeListener; two equal but
				// distinct listeners can both be registered.
				if (l.get() == listener) {
					return false; // listener was already in
				}
			}

			// Keep a weak reference to this listener
			listeners.add(new WeakReference<Listener>(listener));
			return true;
		}
	}

	@Override
	public boolean unregisterTimeChangeListener(Listener listener) {
		synchronized (listeners) {
			boolean foundAndRemoved = false;
			boolean clearedReferenceFound = false;
			for (WeakReference<Listener> l : listeners) {
				Listener listenerFromList = l.get();
				if (listenerFromList == null) {
					clearedReferenceFound = true;
				} else if (listenerFromList == listener) { // Compare with ==, not equals()
					l.clear(); // Not really necessary, but does not harm
					foundAndRemoved = true;
					break;
				}
			}

			// The matched reference was cleared above, so the purge is what actually removes
			// it from the list.
			if (foundAndRemoved || clearedReferenceFound) {
				purgeTimeChangeListeners();
			}
			return foundAndRemoved;
		}
	}
}
