/*
 * Gson model of one calibration record: its id, a type string, a device id, a calibration time and
 * the created and updated timestamps, which stay raw strings and are never parsed here. @Expose on
 * every field matters only to a Gson built with excludeFieldsWithoutExposeAnnotation, where all
 * six are still read and written.
 */
package com.syvatia.batterycalibration.models.recipes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CalibrationItem {

    /**
     * Kept exactly as the server sent it; no format is checked.
     */
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * A primitive int, so when Gson reads a body without this key the field is left at 0 rather
     * than null.
     */
    @SerializedName("calibration_time")
    @Expose
    private int calibrationTime;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("device_id")
    @Expose
    private String deviceId;
    @SerializedName("id")
    @Expose
    private int id;

    /**
     * Arguments follow the field order, with updatedAt before createdAt and two ints,
     * calibrationTime then id; swapping either pair still compiles, so call sites must keep this
     * order.
     */
    public CalibrationItem(String updatedAt, String createdAt, int calibrationTime, String type, String deviceId, int id) {
        this.updatedAt = updatedAt;
        this.createdAt = createdAt;
        this.calibrationTime = calibrationTime;
        this.type = type;
        this.deviceId = deviceId;
        this.id = id;
    }

    /**
     *
     * @return
     * The calibrationTime
     */
    public int getCalibrationTime() {
        return calibrationTime;
    }

    /**
     *
     * @param calibrationTime
     * The calibration_time
     */
    public void setCalibrationTime(int calibrationTime) {
        this.calibrationTime = calibrationTime;
    }

    /**
     *
     * @return
     * The createdAt
     */
    public String getCreatedAt() {
        return createdAt;
    }

    /**
     *
     * @param createdAt
     * The created_at
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     *
     * @return
     * The deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     *
     * @param deviceId
     * The device_id
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     *
     * @return
     * The id
     */
    public int getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     *
     * @return
     * The type
     */
    public String getType() {
        return type;
    }

    /**
     *
     * @param type
     * The type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     *
     * @return
     * The updatedAt
     */
    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     *
     * @param updatedAt
     * The updated_at
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
