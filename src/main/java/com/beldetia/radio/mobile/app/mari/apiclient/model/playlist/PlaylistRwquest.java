/*
 * Collects the fields of a playlist edit through setters, for Gson to turn into the request body.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of a playlist edit: only the fields set are sent.
 */
public class PlaylistRwquest {

    @Expose
    @SerializedName("name")
    String mName;

    @Expose
    @SerializedName("image")
    String mImage;

    /**
     * Boxed so that an unset flag stays null and is left out of the body. A plain boolean would
     * always send isPrivate as false.
     */
    @Expose
    @SerializedName("isPrivate")
    Boolean mPrivate;

    @Expose
    @SerializedName("caption")
    String mCaption;

    @Expose
    @SerializedName("radioId")
    String mRadioId;

    public void setName(String value) {
        mName = value;
    }

    public void setImage(String value) {
        mImage = value;
    }

    public void setPrivate(Boolean value) {
        mPrivate = value;
    }

    public void setCaption(String value) {
        mCaption = value;
    }

    public void setRadioId(String value) {
        mRadioId = value;
    }
}
