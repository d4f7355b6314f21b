package com.syvatia.batterycalibration.models.device;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

@Entity(tableName = "devices")
public class Device {

    /**
     * Room assigns localId on insert when it is null; it has no SerializedName, so Gson uses the
     * field name itself.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "local_id")
    private Integer localId;

    /**
     * Server identifier as text, independent of the local Room key.
     */
    @SerializedName("id")
    private String id;

    @SerializedName("modelName")
    private String modelName;

    @SerializedName("codeName")
    private String codeName;

    @SerializedName("marketName")
    private String marketName;

    @SerializedName("manufacturer")
    private String manufacturer;

    public String getCodeName() {
        return codeName;
    }

    public String getId() {
        return id;
    }

    public Integer getLocalId() {
        return localId;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMarketName() {
        return marketName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocalId(Integer localId) {
        this.localId = localId;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Device device = (Device) obj;
        // The negated OR of inequalities equals an AND of equalities: true only when all six
        // fields match. Because localId counts, a device before insert (null localId) never equals
        // its stored copy.
        return !(!Objects.equals(localId, device.localId)
                || !Objects.equals(getId(), device.getId())
                || !Objects.equals(getModelName(), device.getModelName())
                || !Objects.equals(getCodeName(), device.getCodeName())
                || !Objects.equals(getMarketName(), device.getMarketName())
                || !Objects.equals(getManufacturer(), device.getManufacturer()));
    }

    @Override
    public int hashCode() {
        // Same six fields as equals, so equal devices always hash alike.
        return Objects.hash(localId, getId(), getModelName(), getCodeName(), getMarketName(), getManufacturer());
    }
}
