package com.beldetia.radio.mobile.app.mari.apiclient.model.curation;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * What a curation section lists: the content type, the filter properties the server applies
 * (dataProp, kept as the JSON it came as) and the page asked for. It is sent back as the body of
 * a contents request.
 */
public class DataFilter {

    @Expose
    @SerializedName("contentType")
    String contentType;

    @Expose
    @SerializedName("dataProp")
    JsonObject dataProp;

    @Expose
    @SerializedName("offset")
    String offset;

    @Expose
    @SerializedName("limit")
    String limit;

    public JsonObject getDataProp() {
        return dataProp;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }
}
