/*
 * Game record that serves both as a Gson model of a server item and as a Room entity stored in the
 * "games" table under its id. Equality and hashing cover all six fields, so a re-fetched game with
 * any changed field compares unequal. Two helpers adapt fields for display: the user count as text
 * and the onCalibration number as a flag.
 */
package com.syvatia.batterycalibration.models.game;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Entity(tableName = "games")
public class Game {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    @SerializedName("icon")
    private String icon;
    @SerializedName("link")
    private String link;
    @SerializedName("userCount")
    private Integer userCount;
    @SerializedName("onCalibration")
    private Integer onCalibration;

    /**
     * Compares every field through Objects.equals, so two null values match; the getClass check
     * keeps subclass instances from ever equaling a Game.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Game game = (Game) o;
        return Objects.equals(getId(), game.getId()) &&
                Objects.equals(getTitle(), game.getTitle()) &&
                Objects.equals(getIcon(), game.getIcon()) &&
                Objects.equals(getLink(), game.getLink()) &&
                Objects.equals(getUserCount(), game.getUserCount()) &&
                Objects.equals(getOnCalibration(), game.getOnCalibration());
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public Integer getOnCalibration() {
        return onCalibration;
    }

    public String getTitle() {
        return title;
    }

    public Integer getUserCount() {
        return userCount;
    }

    /**
     * Unboxes userCount, so it must be set first or this throws NullPointerException; 1500 becomes
     * "1500".
     */
    public String getUserCountString() {
        return Integer.toString(userCount);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getTitle(), getIcon(), getLink(), getUserCount(), getOnCalibration());
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOnCalibration(Integer onCalibration) {
        this.onCalibration = onCalibration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserCount(Integer userCount) {
        this.userCount = userCount;
    }

    /**
     * Any non-zero value counts as on, so 1 and -1 both return true; a null onCalibration throws
     * NullPointerException on unboxing.
     */
    public boolean shouldShowOnCalibration() {
        return onCalibration != 0;
    }
}
