/*
 * Gson envelope that reads the top-list entries from the JSON array under "data"; a missing key
 * leaves the list null.
 */
package com.syvatia.batterycalibration.models.toplist;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ToplistResponse {

    @SerializedName("data")
    private List<ToplistItem> toplist;

    public ToplistResponse() {
    }

    public List<ToplistItem> getToplist() {
        return toplist;
    }

    public void setToplist(List<ToplistItem> toplist) {
        this.toplist = toplist;
    }
}
