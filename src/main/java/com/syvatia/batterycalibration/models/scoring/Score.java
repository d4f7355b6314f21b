package com.syvatia.batterycalibration.models.scoring;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;

import com.google.gson.annotations.SerializedName;
import com.syvatia.batterycalibration.typeConverters.HealthLogConverter;

import java.util.Objects;

@Entity (tableName = "scores")
@TypeConverters({HealthLogConverter.class})
public class Score {

    // Starts as an empty string so an unset device still has a non-null column; with no
    // SerializedName, Gson matches it by its field name.
    @ColumnInfo(name = "deviceId")
    private String deviceId = "";

    @PrimaryKey(autoGenerate = true)
    @SerializedName ("id")
    private Integer id;

    @SerializedName("initial")
    private Integer initial;

    @SerializedName("actual")
    private Integer actual;

    @SerializedName ("best")
    private Integer best;

    @SerializedName ("ranking")
    private Integer ranking;

    public Score() {
    }

    public Integer getActual() {
        return actual;
    }

    public Integer getBest() {
        return best;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getInitial() {
        return initial;
    }

    public Integer getRanking() {
        return ranking;
    }


    public void setActual(Integer actual) {
        this.actual = actual;
    }

    public void setBest(Integer best) {
        this.best = best;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInitial(Integer initial) {
        this.initial = initial;
    }

    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if(obj == null || getClass() != obj.getClass()) return false;

        Score score = (Score) obj;
        // Checks the id first and returns false on a mismatch, then requires the other five fields
        // to match; Objects.equals counts two nulls as equal.
        return !Objects.equals(getId(), score.getId()) ? false : Objects.equals(getDeviceId(), score.getDeviceId()) && Objects.equals(getInitial(), score.getInitial()) && Objects.equals(getActual(), score.getActual()) && Objects.equals(getBest(), score.getBest()) && Objects.equals(getRanking(), score.getRanking());
    }

    @Override
    public int hashCode() {
        // Same six fields as equals, so equal scores give equal hashes.
        return Objects.hash(new Object[]{this.getId(), this.getDeviceId(), this.getInitial(), this.getActual(), this.getBest(), this.getRanking()});
    }
}
