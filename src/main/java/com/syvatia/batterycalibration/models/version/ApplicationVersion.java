/*
 * Version info read by Gson: the version type as its raw string and a version number. Typed access
 * goes through ApplicationVersionType in both directions.
 */
package com.syvatia.batterycalibration.models.version;

import com.google.gson.annotations.SerializedName;

public class ApplicationVersion {
    @SerializedName("versionType")
    private String versionType;
    /**
     * Gson builds this class with its default constructor, so the initializer runs and a reply
     * without "version" leaves it at 0.
     */
    @SerializedName("version")
    private Integer version = 0;

    /**
     * Parses on every call; unknown strings give NORMAL, and versionType must be non-null.
     */
    public ApplicationVersionType getApplicationVersionType() {
        return ApplicationVersionType.parseFromString(versionType);
    }

    public Integer getVersion() {
        return version;
    }

    public String getVersionType() {
        return versionType;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setVersionType(ApplicationVersionType type) {
        this.versionType = type.toString();
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

}
