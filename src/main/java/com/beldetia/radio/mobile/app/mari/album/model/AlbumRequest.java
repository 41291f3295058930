package com.beldetia.radio.mobile.app.mari.album.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of an album edit: only the fields set are sent.
 */
public class AlbumRequest {

    @Expose
    @SerializedName("name")
    String mName;

    @Expose
    @SerializedName("coverArtS")
    String mCoverArtS;

    public void setName(String value) {
        mName = value;
    }

    public void setCoverArtS(String value) {
        mCoverArtS = value;
    }
}
