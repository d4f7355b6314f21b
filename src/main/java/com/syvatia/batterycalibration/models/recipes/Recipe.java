/*
 * Recipe holds a calibration schedule of ScheduleItem days with rate, interval and length numbers,
 * and is both a Gson model and a Room entity in the "recipes" table keyed by id. Room stores the
 * schedule list through the RecipeTypeConverter named on the class. The String helpers format
 * fields for display, and only the id and rate ones tolerate null.
 */
package com.syvatia.batterycalibration.models.recipes;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.syvatia.batterycalibration.typeConverters.RecipeTypeConverter;

import java.util.List;
import java.util.Objects;

@Entity(tableName = "recipes")
@TypeConverters(RecipeTypeConverter.class)
public class Recipe {

    @SerializedName("schedule")
    @Expose
    private List<ScheduleItem> schedule;
    @SerializedName("rate")
    @Expose
    private Integer rate;
    @SerializedName("interval")
    @Expose
    private Integer interval;
    @SerializedName("length")
    @Expose
    private Integer length;
    @SerializedName("id")
    @PrimaryKey
    @Expose
    private Integer id;

    /**
     * The last four parameters are all Integer, so arguments in the wrong order still compile;
     * keep the order schedule, rate, interval, length, id.
     */
    public Recipe(List<ScheduleItem> schedule, Integer rate, Integer interval, Integer length, Integer id) {
        this.schedule = schedule;
        this.rate = rate;
        this.interval = interval;
        this.length = length;
        this.id = id;
    }

    /**
     * The schedule is compared with List.equals, which calls ScheduleItem.equals; ScheduleItem
     * keeps Object's identity check, so two recipes match only when they share the same item
     * objects.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Recipe recipe = (Recipe) o;
        return Objects.equals(getSchedule(), recipe.getSchedule()) &&
                Objects.equals(getRate(), recipe.getRate()) &&
                Objects.equals(getInterval(), recipe.getInterval()) &&
                Objects.equals(getLength(), recipe.getLength()) &&
                Objects.equals(getId(), recipe.getId());
    }

    /**
     *
     * @return
     * The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * Null gives an empty string; otherwise a period is appended, so id 3 becomes "3.".
     */
    public String getIdString() {
        return (id == null) ? "" : id.toString() + ".";
    }

    /**
     *
     * @return
     * The interval
     */
    public Integer getInterval() {
        return interval;
    }

    /**
     * No null guard, unlike getRateString: a null interval throws NullPointerException.
     */
    public String getIntervalString() {
        return interval.toString();
    }

    /**
     *
     * @return
     * The length
     */
    public Integer getLength() {
        return length;
    }

    /**
     * Same as getIntervalString: length must be non-null or this throws NullPointerException.
     */
    public String getLengthString() {
        return length.toString();
    }

    /**
     *
     * @return
     * The rate
     */
    public Integer getRate() {
        return rate;
    }

    /**
     * Null becomes an empty string; 60 becomes "60".
     */
    public String getRateString() {
        return (rate == null) ? "" : rate.toString();
    }

    /**
     *
     * @return
     * The schedule
     */
    public List<ScheduleItem> getSchedule() {
        return schedule;
    }

    /**
     * Hashes the same five fields equals compares, keeping equal recipes consistent in hash-based
     * collections; the schedule's hash comes from its items' identity hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getSchedule(), getRate(), getInterval(), getLength(), getId());
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(Integer id) {
        this.id = id;
    }

    /**
     *
     * @param interval
     * The interval
     */
    public void setInterval(Integer interval) {
        this.interval = interval;
    }

    /**
     *
     * @param length
     * The length
     */
    public void setLength(Integer length) {
        this.length = length;
    }

    /**
     *
     * @param rate
     * The rate
     */
    public void setRate(Integer rate) {
        this.rate = rate;
    }

    /**
     *
     * @param schedule
     * The schedule
     */
    public void setSchedule(List<ScheduleItem> schedule) {
        this.schedule = schedule;
    }

}
