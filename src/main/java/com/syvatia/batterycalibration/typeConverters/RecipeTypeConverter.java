/*
 * Room type converters that keep a List of ScheduleItem as a JSON string through Gson. A null
 * column reads back as an empty list, and writing serialises the whole list in one call.
 */
package com.syvatia.batterycalibration.typeConverters;

import android.arch.persistence.room.TypeConverter;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.syvatia.batterycalibration.models.recipes.ScheduleItem;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class RecipeTypeConverter {

    @TypeConverter
    public static List<ScheduleItem> stringToScheduleItemList(String jsonData) {

        if (jsonData == null) {
            return Collections.emptyList();
        }

        // Guava's TypeToken keeps the generic element type and hands Gson a
        // java.lang.reflect.Type, so the elements come back as ScheduleItem objects.
        Type listType = new TypeToken<List<ScheduleItem>>(){}.getType();

        Gson gson = new Gson();

        return gson.fromJson(jsonData, listType);
    }

    @TypeConverter
    public static String scheduleItemListToString(List<ScheduleItem> scheduleItemList) {

        Gson gson = new Gson();

        return gson.toJson(scheduleItemList);
    }
}
