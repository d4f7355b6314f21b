/*
 * Gson-mapped timestamp of a check, held as a date string with a timezone name and a numeric
 * timezone type. Each field reads from the JSON key of the same name through @SerializedName and
 * has a plain getter and setter, with no parsing or checks.
 */
package com.syvatia.batterycalibration.models.scoring;

import com.google.gson.annotations.SerializedName;

public class CheckTime {
    @SerializedName("date")
    private String date;
    @SerializedName("timezone")
    private String timezone;
    @SerializedName("timezoneType")
    private Integer timezoneType;

    public CheckTime() {
    }

    public String getDate() {
        return date;
    }

    public String getTimezone() {
        return timezone;
    }

    public Integer getTimezoneType() {
        return timezoneType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setTimezoneType(Integer timezoneType) {
        this.timezoneType = timezoneType;
    }
}
