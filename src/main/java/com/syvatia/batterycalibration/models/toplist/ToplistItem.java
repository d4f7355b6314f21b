package com.syvatia.batterycalibration.models.toplist;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Entity(tableName = "toplist")
public class ToplistItem {

    /**
     * The server gives no id, so Room numbers the rows itself when they are inserted.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "local_id")
    private Integer localId;

    @SerializedName("type")
    private String type;

    @SerializedName("position")
    private int position;

    @SerializedName("name")
    private String name;

    @SerializedName("points")
    private int points;

    public Integer getLocalId() {
        return localId;
    }

    public String getName() {
        return name;
    }

    public int getPoints() {
        return points;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    /**
     * The type string is parsed on every call, not stored.
     */
    public TopListItemType getToplistItemType() {
        return TopListItemType.parseFromString(type);
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ToplistItem item = (ToplistItem) obj;
        // localId is left out, so a stored row and the same entry fresh from the server compare
        // equal.
        return position == item.position
                && points == item.points
                && Objects.equals(type, item.type)
                && Objects.equals(name, item.name);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, which also leave out localId.
        return Objects.hash(type, position, name, points);
    }
}
