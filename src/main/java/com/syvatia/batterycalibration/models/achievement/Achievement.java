package com.syvatia.batterycalibration.models.achievement;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Entity(tableName = "achievements")
public class Achievement {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("icon")
    private String icon;

    @SerializedName("unlocked")
    private boolean unlocked;

    /**
     * id stays null until setId is called or Gson fills it.
     */
    public Achievement(String title, String description, String icon, boolean unlocked) {
        this.title = title;
        this.description = description;
        this.icon = icon;
        this.unlocked = unlocked;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean getUnlocked() {
        return unlocked;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        // Every field takes part, unlocked included, so an achievement that has been unlocked
        // since counts as a different item.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Achievement achievement = (Achievement) obj;
        return unlocked == achievement.unlocked
                && Objects.equals(id, achievement.id)
                && Objects.equals(title, achievement.title)
                && Objects.equals(description, achievement.description)
                && Objects.equals(icon, achievement.icon);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, keeping the two consistent.
        return Objects.hash(id, title, description, icon, unlocked);
    }
}
