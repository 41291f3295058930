package com.beldetia.radio.mobile.app.mari.preference.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A choice of a preference page: its id and name.
 */
public class BasePreferenceModel {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("name")
    String mName = "";

    public String getId() {
        return mId;
    }
}
