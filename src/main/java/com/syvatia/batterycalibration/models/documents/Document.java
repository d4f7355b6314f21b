package com.syvatia.batterycalibration.models.documents;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Room stores documents under the server's id; the setters let Room fill a row it reads back.
 */
@Entity(tableName = "documents")
public class Document {

    @PrimaryKey
    @SerializedName("id")
    private Integer id;

    @SerializedName("title")
    private String title;

    @SerializedName("link")
    private String link;

    @SerializedName("icon")
    private String icon;

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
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

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean equals(Object obj) {
        // All four fields count, so a changed title, link or icon makes a different document.
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Document document = (Document) obj;
        return Objects.equals(id, document.id)
                && Objects.equals(title, document.title)
                && Objects.equals(link, document.link)
                && Objects.equals(icon, document.icon);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, keeping the two consistent.
        return Objects.hash(id, title, link, icon);
    }
}
