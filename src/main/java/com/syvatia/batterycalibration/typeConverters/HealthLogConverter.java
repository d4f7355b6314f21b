/*
 * Room type converters that store a List of HealthLog as one JSON text column via Gson and rebuild
 * the list when it is read.
 */
package com.syvatia.batterycalibration.typeConverters;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syvatia.batterycalibration.models.scoring.HealthLog;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class HealthLogConverter {

    @TypeConverter
    public static String fromHealthLog(List<HealthLog> healthLog) {

        Gson gson = new Gson();

        return gson.toJson(healthLog);
    }

    @TypeConverter
    public static List<HealthLog> fromString(String healthLog) {

        // A null column becomes an empty list, so callers that loop over it need no null check.
        if (healthLog == null) {
            return Collections.emptyList();
        }

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // HealthLog objects instead of generic maps.
        Type listType = new TypeToken<List<HealthLog>>(){}.getType();

        Gson gson = new Gson();

        return gson.fromJson(healthLog, listType);
    }

}
