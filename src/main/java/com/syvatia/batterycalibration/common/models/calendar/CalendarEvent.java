package com.syvatia.batterycalibration.common.models.calendar;

/**
 * An event to put into the device calendar; the fields map to CalendarContract.Events columns
 * (start and end in epoch milliseconds, status as STATUS, hasAlarm as HAS_ALARM).
 */
public class CalendarEvent {
    private final String title;
    private final String description;
    /**
     * Epoch milliseconds. endTime is not checked against startTime.
     */
    private final long startTime;
    private final long endTime;
    private final int eventStatus;
    /**
     * An int rather than a boolean to match the HAS_ALARM column: 1 for an alarm, 0 for none.
     */
    private final int hasAlarm;

    public CalendarEvent(String title, String description, long startTime, long endTime, int eventStatus, int hasAlarm) {
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.eventStatus = eventStatus;
        this.hasAlarm = hasAlarm;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEventStatus() {
        return eventStatus;
    }

    public int getHasAlarm() {
        return hasAlarm;
    }
}
