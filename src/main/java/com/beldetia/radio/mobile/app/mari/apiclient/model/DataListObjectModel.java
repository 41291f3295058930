/*
 * Gson model for one content entry: a content type string, its data as a raw JSON object, and an
 * autoplay flag.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Content entry holding its type, raw data and autoplay flag
 */

public class DataListObjectModel extends BaseModel {
    /**
     * The empty-string default stays in place when the JSON has no contentType key, because Gson
     * builds the object through the no-arg constructor.
     */
    @Expose
    @SerializedName("contentType")
    private String contentType = "";

    /**
     * Stays null when the JSON has no data key, so callers of getData must handle null.
     */
    @Expose
    @SerializedName("data")
    private JsonObject data = null;

    @Expose
    @SerializedName("autoplay")
    private boolean autoplay = false;

    public DataListObjectModel() {
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public JsonObject getData() {
        return data;
    }

    public void setData(JsonObject data) {
        this.data = data;
    }

    public boolean isAutoplay() {
        return autoplay;
    }

    public void setAutoplay(boolean autoplay) {
        this.autoplay = autoplay;
    }
}
