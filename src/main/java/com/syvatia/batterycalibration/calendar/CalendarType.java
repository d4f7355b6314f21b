/*
 * Chooses the grid CalibrationCalendar builds: full-month padding or three-week window.
 */
package com.syvatia.batterycalibration.calendar;

public enum CalendarType {
    FULL,
    THREE_WEEKS,
}
