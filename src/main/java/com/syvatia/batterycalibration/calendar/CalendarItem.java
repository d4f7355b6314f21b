/*
 * Plain holder for one calendar cell: day, month, year and four flags read by CalendarAdapter.
 */
package com.syvatia.batterycalibration.calendar;

import java.util.Objects;

public class CalendarItem {
    public int day;
    public int month;
    public int year;
    public boolean measured;
    public boolean calibrate;
    public boolean calibrated;
    public boolean inactive;

    public CalendarItem(int day, int month, int year, boolean measured, boolean calibrate, boolean calibrated, boolean inactive) {
        this.day = day;
        this.month = month;
        this.year = year;
        this.measured = measured;
        this.calibrate = calibrate;
        this.calibrated = calibrated;
        this.inactive = inactive;
    }

    /**
     * Short form for cells without status; year stays 0 and every flag except inactive stays
     * false.
     */
    public CalendarItem(int day, int month, boolean inactive) {
        this.day = day;
        this.month = month;
        this.inactive = inactive;
    }

    /**
     * Year is neither compared nor hashed, so cells with the same day, month and flags in
     * different years are equal; hashCode uses the same fields as equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CalendarItem that = (CalendarItem) o;
        return day == that.day &&
                month == that.month &&
                measured == that.measured &&
                calibrate == that.calibrate &&
                calibrated == that.calibrated &&
                inactive == that.inactive;
    }

    @Override
    public int hashCode() {
        return Objects.hash(day, month, measured, calibrate, calibrated, inactive);
    }
}
