/*
 * Serializes a storage dump into a JSON document of the form {"records": [...]}, with one record
 * per stored event map across all package ids, and returns its bytes. Each map is first merged
 * with the extra parameters registered through addExtraInfo. Nested lists, sets and maps inside it
 * are then converted recursively into JSON arrays and objects.
 */
package com.nornera.android.core.data.remote;

import android.support.annotation.VisibleForTesting;
import android.util.SparseArray;

import com.nornera.android.core.data.local.StorageEntry;
import com.nornera.android.core.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONProcessor
        implements Processor
{
    private static final String LOG_TAG = Logger.makeTag(JSONProcessor.class);

    /**
     * Parameters added to every record; a later addExtraInfo call overwrites earlier values that
     * have the same key.
     */
    private Map<String, Serializable> extraParams = new HashMap<String, Serializable>();

    /**
     * Records come out grouped by package id in SparseArray key order, and within a package in the
     * order of its values list.
     */
    @Override public SerializedData process(SparseArray<StorageEntry> storageDic)
    {
        JSONArray jsonArray = new JSONArray();

        SparseArray<StorageEntry> clonedList = storageDic.clone();

        for (int i = 0; i < clonedList.size(); i++)
        {
            int packageId = clonedList.keyAt(i);
            List<Map<String, Serializable>> listOfMaps = clonedList.get(packageId).getValuesList();

            for (Map<String, Serializable> map : listOfMaps)
            {
                // The extra parameters are written into the stored map itself and win over event
                // keys with the same name. For example, an event {"os": "a"} with extra {"os":
                // "b"} becomes {"os": "b"}.
                map.putAll(this.extraParams);
                jsonArray.put(toJsonObject(map));
            }

        }

        JSONObject wrapper = new JSONObject();

        try
        {
            wrapper.put("records", jsonArray);
        }
        catch (JSONException jsonException)
        {
            // Cannot happen with a constant key and an array value;
        }

        // The JSON string is encoded with the platform default charset.
        return new SerializedData(wrapper.toString().getBytes(), 1);
    }

    @Override public void addExtraInfo(Map<String, Serializable> extraInfo)
    {
        this.extraParams.putAll(extraInfo);
    }

    /**
     * Lists and sets become a JSONArray and maps become a JSONObject, recursing through each
     * element. Any other value, including strings and numbers, is stored as it is.
     */
    private Object toJsonValue(Serializable value)
    {
        if (value instanceof List)
        {
            return toJsonArrayFromList((List<Serializable>) value);
        }
        else if (value instanceof Map)
        {
            return toJsonObject((Map<String, Serializable>) value);
        }
        else if (value instanceof Set)
        {
            return toJsonArrayFromSet((Set) value);
        }

        return value;
    }

    private <T extends Serializable> JSONArray toJsonArrayFromSet(Set<T> set)
    {
        JSONArray jsonArray = new JSONArray();

        for (T object : set)
        {
            jsonArray.put(toJsonValue(object));
        }

        return jsonArray;
    }

    /**
     * Converts each value through toJsonValue before putting it. Put throws for a NaN or infinite
     * Double, and only that key is dropped.
     */
    @VisibleForTesting
    JSONObject toJsonObject(Map<String, Serializable> map)
    {
        JSONObject jsonObject = new JSONObject();

        for (Map.Entry<String, Serializable> entry : map.entrySet())
        {
            try
            {
                jsonObject.put(entry.getKey(), toJsonValue(entry.getValue()));
            }
            catch (JSONException jsonException)
            {
                // Entries that cannot be serialized are skipped;
            }
        }

        return jsonObject;
    }

    /**
     * Each element is cast to Serializable, so a list holding a non-Serializable element throws
     * ClassCastException here.
     */
    private JSONArray toJsonArrayFromList(List<Serializable> list)
    {
        JSONArray jsonArray = new JSONArray();

        for (Object object : list)
        {
            jsonArray.put(toJsonValue((Serializable) object));
        }

        return jsonArray;
    }
}
