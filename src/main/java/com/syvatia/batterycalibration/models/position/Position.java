/*
 * Position record that is both a Gson model with id, name, description and joined fields and a
 * Room entity in the "positions" table keyed by id.
 */
package com.syvatia.batterycalibration.models.position;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Entity(tableName = "positions")
public class Position {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * A Boolean rather than boolean, so it stays null when the response lacks "joined"; callers
     * unboxing it must check first.
     */
    @SerializedName("joined")
    private Boolean joined;

    /**
     * Matches only when all four fields match via Objects.equals; hashCode hashes the same four,
     * so a field added to one must be added to the other.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Position position = (Position) o;
        return Objects.equals(getId(), position.getId()) &&
                Objects.equals(getName(), position.getName()) &&
                Objects.equals(getDescription(), position.getDescription()) &&
                Objects.equals(getJoined(), position.getJoined());
    }

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public Boolean getJoined() {
        return joined;
    }

    public String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getName(), getDescription(), getJoined());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setJoined(Boolean joined) {
        this.joined = joined;
    }

    public void setName(String name) {
        this.name = name;
    }
}
