package com.syvatia.common.helper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Represents a date helper.
 */
public enum DateHelper
{
    /**
     * A single enum constant, so the three formatters below are shared by every caller.
     * SimpleDateFormat keeps mutable state, so these should be used from one thread at a time.
     */
    INSTANCE;

    /** Milliseconds in second. */
    public static final int MILLIS_IN_SEC = 1000;

    /** Seconds in hour. */
    public static final int SECS_IN_HOUR = 60 * 60;

    /** Seconds in minute. */
    public static final int SECS_IN_MIN = 60;

    /** Date format to print hour and minutes - HH:mm. */
    private SimpleDateFormat hourMinFormat;

    /** Date format to print hour, minutes and seconds - HH:mm:ss. */
    private SimpleDateFormat hourMinSecFormat;

    /** Date format to print minutes and seconds - mm:ss. */
    private SimpleDateFormat minSecFormat;

    /**
     * Creates the date formats, all using the UTC time zone.
     */
    DateHelper()
    {
        // UTC keeps a millisecond count formatted as elapsed time, e.g. 90000 ms prints "01:30"
        // with mm:ss. With a local zone the zone's offset would be added to the hours and minutes.
        hourMinFormat = new SimpleDateFormat("HH:mm", Locale.US);
        hourMinFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        hourMinSecFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);
        hourMinSecFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        minSecFormat = new SimpleDateFormat("mm:ss", Locale.US);
        minSecFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Gets hour and minute from a date
     *
     * @param date
     *            the date to get the hours and minutes from
     *
     * @return The string representation in the format HH:mm
     */
    public String getHourAndMinuteFromDate(final Date date)
    {
        return hourMinFormat.format(date);
    }

    /**
     * Gets hour and minute from a time
     *
     * @param date
     *            the time to get the hours and minutes from
     * @return The string representation in the format HH:mm
     */
    public String getHourAndMinuteFromTime(final long date)
    {
        // The long is passed to Format.format as a Number and read as milliseconds since the
        // epoch.
        return hourMinFormat.format(date);
    }

    /**
     * Gets minutes and seconds from a date
     *
     * @param date
     *            the date to get the minutes and seconds from
     * @return The string representation in the format mm:ss
     */
    public String getMinuteAndSecondFromDate(final Date date)
    {
        return minSecFormat.format(date);
    }

    /**
     * Gets minutes and seconds from a time
     *
     * @param date
     *            the time to get the minutes and seconds from
     * @return The string representation in the format mm:ss
     */
    public String getMinuteAndSecondFromTime(final long date)
    {
        return minSecFormat.format(date);
    }

    /**
     * Gets hour, minute and seconds from time. If the time is less than hour, returns minutes and seconds.
     *
     * @param date
     *              Time to format
     *
     * @return The string representation in the format HH:mm:ss or mm:ss
     */
    public String getHourMinuteAndSecondFromTime(final long date)
    {
        // The threshold is 3600 * 1000 = 3600000 ms, so 3599999 prints "59:59" and 3600000 prints
        // "01:00:00". HH is hour of day, so 25 hours (90000000 ms) prints "01:00:00".
        if(date >= SECS_IN_HOUR * MILLIS_IN_SEC)
        {
            return hourMinSecFormat.format(date);
        }
        return getMinuteAndSecondFromTime(date);
    }
}
