package com.daltario.datausage.util;

import java.util.Calendar;

/**
 * @brief Detects time changes (time set, time zone change) and day changes, and notifies registered listeners.
 */
public interface TimeChangeDetector {

  /**
   * Defines the cause for the time change that just occurred.
   */
  enum TimeChangeCause {
    /**
     * Delivered when the time zone changes, which may shift local day boundaries.
     */
    TIME_ZONE_CHANGED,
    TIME_SET
  }

  interface Listener {
    void onTimeChanged(TimeChangeCause cause);
    /**
     * Called when the local day changes, passing both the previous and the new day.
     */
    void onDayChanged(Calendar oldDay, Calendar newDay);
  }

  boolean registerTimeChangeListener(Listener listener);

  boolean unregisterTimeChangeListener(Listener listener);
}
