package com.syvatia.batterycalibration.rest.model.parsing.responses;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One of the app's own full-screen ads (the splash ad and the ad after a calibration): its name,
 * picture and link. Serializable, so it travels in intent extras and fragment arguments.
 */
public class AdResponse implements Serializable {
    /**
     * Gson fills each field by the JSON key in its annotation; a key missing from the answer
     * leaves that field null.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("nice_img_url")
    private String niceImgUrl;

    @SerializedName("link_url")
    private String linkUrl;

    public String getName() {
        return name;
    }

    public String getNiceImgUrl() {
        return niceImgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    /**
     * True when the answer named the ad, its picture and its link (the link may be empty: the ad
     * then links nowhere).
     */
    public boolean hasEveryValues() {
        // An empty string still counts as present; only a null field makes the ad incomplete.
        return name != null && niceImgUrl != null && linkUrl != null;
    }
}
