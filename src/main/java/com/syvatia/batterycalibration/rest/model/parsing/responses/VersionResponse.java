package com.syvatia.batterycalibration.rest.model.parsing.responses;

import com.google.gson.annotations.SerializedName;

/**
 * The newest version code of the app and whether updating to it is critical.
 */
public class VersionResponse {
    @SerializedName("version_code")
    private Integer versionCode;

    @SerializedName("critical")
    private Boolean critical;

    /**
     * Call only when hasBothValues() is true.
     */
    public int getVersionCode() {
        // Unboxing a null version code here throws a NullPointerException.
        return versionCode;
    }

    public boolean isCritical() {
        // The same applies here: a null critical flag throws when unboxed.
        return critical;
    }

    public boolean hasBothValues() {
        return versionCode != null && critical != null;
    }
}
