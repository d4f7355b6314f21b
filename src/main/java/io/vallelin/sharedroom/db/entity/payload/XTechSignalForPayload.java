/*
 * Builds the serializable payload form of signal records. The constructor copies each entity's
 * plain fields. convertForPayload then parses the entity's scan_record JSON string into a map, so
 * that field serializes as a nested object rather than an escaped string. convertListForPayload
 * creates one Gson instance and reuses it for every entity in the list.
 */
package io.vallelin.sharedroom.db.entity.payload;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import io.vallelin.common.XT;
import io.vallelin.sharedroom.db.entity.XTechSignalEntity;

import java.util.ArrayList;
import java.util.List;

public class XTechSignalForPayload {

    /**
     * Stays null when parsing fails, or when fromJson yields null because the stored scan record
     * is null.
     */
    @SerializedName("scan_record")
    public LinkedTreeMap scanRecord = null;

    @SerializedName("mac")
    public String mac;

    @SerializedName("name")
    public String name;

    @SerializedName("time")
    public Long time;

    @SerializedName("tech")
    public String tech;

    @SerializedName("rssi")
    public Integer rssi;

    @SerializedName("loc_at")
    public Long loc_at;

    public XTechSignalForPayload() {
    }

    /**
     * Copies every field except scanRecord, which convertForPayload fills in separately.
     */
    public XTechSignalForPayload(XTechSignalEntity xTechSignalEntity) {

        this.mac = xTechSignalEntity.mac;
        this.name = xTechSignalEntity.name;
        this.time = xTechSignalEntity.time;
        this.tech = xTechSignalEntity.tech;
        this.rssi = xTechSignalEntity.rssi;
        this.loc_at = xTechSignalEntity.loc_at;
    }

    public static XTechSignalForPayload convertForPayload(
            Gson gson, XTechSignalEntity xTechSignalEntity) {

        XTechSignalForPayload xTechSignalForPayload =
                new XTechSignalForPayload(xTechSignalEntity);

        // Any parse failure is caught and logged. A malformed scan record leaves only that item's
        // scanRecord null; the item is kept and the rest of the list still converts.
        try {
            xTechSignalForPayload.scanRecord =
                    gson.fromJson(xTechSignalEntity.scan_record, LinkedTreeMap.class);
        } catch (Throwable throwable) {
            XT.w(throwable);
        }

        return xTechSignalForPayload;
    }

    public static List<XTechSignalForPayload> convertListForPayload(
            List<XTechSignalEntity> xTechSignalEntityList) {

        List<XTechSignalForPayload> xTechSignalForPayloadList = new ArrayList<>();

        // A null or empty input returns an empty list, never null, and writes no log line.
        if (xTechSignalEntityList != null && !xTechSignalEntityList.isEmpty()) {

            Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();

            XTechSignalForPayload xTechSignalForPayload;

            for (XTechSignalEntity xTechSignalEntity : xTechSignalEntityList) {

                xTechSignalForPayload = convertForPayload(gson, xTechSignalEntity);

                // convertForPayload always returns a new object, so this check never skips an
                // item; a null entity would instead throw inside the constructor.
                if (xTechSignalForPayload != null)
                    xTechSignalForPayloadList.add(xTechSignalForPayload);
            }

            XT.w("xTechSignalForPayloadList = " + xTechSignalForPayloadList);
        }
        return xTechSignalForPayloadList;
    }

    @Override
    public String toString() {
        return "XTechSignalForPayload{" +
                "mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", time=" + time +
                ", tech='" + tech + '\'' +
                ", rssi=" + rssi +
                ", loc_at=" + loc_at +
                ", scanRecord=" + scanRecord +
                '}';
    }
}
