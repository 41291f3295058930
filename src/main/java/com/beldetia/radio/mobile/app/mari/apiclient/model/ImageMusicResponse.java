package com.beldetia.radio.mobile.app.mari.apiclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to an album, artist or music cover upload: the stored cover's address.
 */
public class ImageMusicResponse {

    @Expose
    @SerializedName("coverArtS")
    String mCoverArtS;

    public String getCoverArtS() {
        return mCoverArtS;
    }
}
