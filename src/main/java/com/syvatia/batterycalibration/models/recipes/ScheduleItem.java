/*
 * One day of a recipe schedule: a yyyy-MM-dd date string with flags for whether to calibrate that
 * day and whether it was done. getDateDay, getDateMonth and getDateYear each return 0 for a null
 * or empty date, parse it with Joda-Time, and on IllegalInstantException retry through a
 * LocalDateTime and then cut the number straight out of the string. getDateTime instead parses a
 * LocalDate and has no empty check.
 */
package com.syvatia.batterycalibration.models.recipes;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.IllegalInstantException;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ScheduleItem {

    @SerializedName("calibrate")
    @Expose
    private boolean calibrate;
    @SerializedName("calibratedThisDay")
    @Expose
    private boolean calibratedThisDay;
    @SerializedName("date")
    @Expose
    private String date;

    public ScheduleItem(boolean calibrate, boolean calibratedThisDay, String date) {
        this.calibrate = calibrate;
        this.calibratedThisDay = calibratedThisDay;
        this.date = date;
    }

    /**
     * @return The date
     */
    public String getDate() {
        return date;
    }

    public int getDateDay() {
        if ((date == null) || (date != null && date.isEmpty())) {
            return 0;
        }

        // A date not matching the pattern, such as "2019/03/31", throws IllegalArgumentException
        // from the parse; only IllegalInstantException, its subclass for local times missing in
        // the default zone, is caught below.
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
        DateTime result;

        try {
            result = dtf.parseDateTime(date);
        } catch (IllegalInstantException e) {
            try {
                result = dtf.parseLocalDateTime(date).toDateTime();
            } catch (IllegalInstantException ee) {
                try {
                    int day = 1;
                    // Last resort takes the final two characters: "2019-03-31" gives 31; a date
                    // shorter than two characters gives 1.
                    if (date.length() >= 2) {
                        day = Integer.parseInt(date.substring(date.length() - 2, date.length()));
                    }
                    return day;
                } catch (NumberFormatException eee) {
                    Log.e("ScheduleItem", "Cannot parse day from date: \"" + date + "\"");
                }
                // Reached only after a NumberFormatException, which is logged; the day then
                // defaults to 1.
                return 1;
            }

        }

        return result.getDayOfMonth();
    }

    public int getDateMonth() {
        if ((date == null) || (date != null && date.isEmpty())) {
            return 0;
        }

        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
        DateTime result;

        try {
            result = dtf.parseDateTime(date);
        } catch (IllegalInstantException e) {
            try {
                result = dtf.parseLocalDateTime(date).toDateTime();
            } catch (IllegalInstantException ee) {
                try {
                    int month = 1;
                    // Takes the two characters before the final "-dd": in "2019-03-31" positions 5
                    // and 6 give "03", so 3; under five characters the month is 1.
                    if (date.length() >= 5) {
                        month = Integer.parseInt(date.substring(date.length() - 5, date.length() - 3));
                    }
                    return month;
                } catch (NumberFormatException eee) {
                    Log.e("ScheduleItem", "Cannot parse month from date: \"" + date + "\"");
                }
                return 1;
            }

        }

        return result.getMonthOfYear();
    }

    /**
     * Unlike the other date helpers it has no null or empty check. If the start of the day cannot
     * be formed in the default zone, the IllegalInstantException fallback keeps the date and uses
     * the current time of day.
     */
    public DateTime getDateTime() {
        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
        DateTime result;

        try {
            result = dtf.parseLocalDate(date).toDateTimeAtStartOfDay();
        } catch (IllegalInstantException e) {
            result = dtf.parseLocalDate(date).toDateTimeAtCurrentTime();
        }

        return result;
    }

    public int getDateYear() {
        if ((date == null) || (date != null && date.isEmpty())) {
            return 0;
        }

        DateTimeFormatter dtf = DateTimeFormat.forPattern("yyyy-MM-dd");
        DateTime result;

        try {
            result = dtf.parseDateTime(date);
        } catch (IllegalInstantException e) {
            try {
                result = dtf.parseLocalDateTime(date).toDateTime();
            } catch (IllegalInstantException ee) {
                try {
                    int year = 1;
                    // Everything but the last six characters is the year, so "2019-03-31" gives
                    // "2019"; a date under ten characters keeps year 1, as does a non-numeric one
                    // after logging.
                    if (date.length() >= 10) {
                        year = Integer.parseInt(date.substring(0, date.length() - 6));
                    }
                    return year;
                } catch (NumberFormatException eee) {
                    Log.e("ScheduleItem", "Cannot parse year from date: \"" + date + "\"");
                }
                return 1;
            }

        }

        return result.getYear();
    }

    /**
     * @return The calibrate
     */
    public boolean isCalibrate() {
        return calibrate;
    }

    /**
     * @return The calibratedThisDay
     */
    public boolean isCalibratedThisDay() {
        return calibratedThisDay;
    }

    /**
     * @param calibrate The calibrate
     */
    public void setCalibrate(boolean calibrate) {
        this.calibrate = calibrate;
    }

    /**
     * @param calibratedThisDay The calibratedThisDay
     */
    public void setCalibratedThisDay(boolean calibratedThisDay) {
        this.calibratedThisDay = calibratedThisDay;
    }

    /**
     * @param date The date
     */
    public void setDate(String date) {
        this.date = date;
    }

}
