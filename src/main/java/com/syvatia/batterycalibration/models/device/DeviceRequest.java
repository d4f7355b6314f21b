/*
 * Device registration body serialized by Gson with snake_case keys. The internal uniqueId goes out
 * under "id". The constructor copies the market name into the code name, so both keys start out
 * identical.
 */
package com.syvatia.batterycalibration.models.device;

import com.google.gson.annotations.SerializedName;

public class DeviceRequest {

    /**
     * Sent under the "id" key even though the field is named uniqueId.
     */
    @SerializedName("id")
    private String uniqueId;

    @SerializedName("model_name")
    private String modelName;

    @SerializedName("code_name")
    private String codeName;

    @SerializedName("market_name")
    private String marketName;

    @SerializedName("manufacturer")
    private String manufacturer;

    /**
     * Parameter order (manufacturer, modelName, uniqueId, marketName) differs from field order, so
     * callers must match it by position. codeName receives marketName, e.g. market name "X" gives
     * code_name "X", since no separate code name is accepted.
     */
    public DeviceRequest(String manufacturer, String modelName, String uniqueId, String marketName) {
        this.manufacturer = manufacturer;
        this.modelName = modelName;
        this.uniqueId = uniqueId;
        this.marketName = marketName;
        this.codeName = marketName;
    }

    public String getCodeName() {
        return codeName;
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

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Setters are independent: changing marketName later does not update codeName, so the two
     * diverge only through these calls.
     */
    public void setCodeName(String codeName) {
        this.codeName = codeName;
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

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
