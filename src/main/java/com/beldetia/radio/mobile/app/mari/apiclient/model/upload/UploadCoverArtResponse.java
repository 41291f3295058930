package com.beldetia.radio.mobile.app.mari.apiclient.model.upload;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to an upload's cover upload: the stored image's address.
 */
public class UploadCoverArtResponse {

    @Expose
    @SerializedName("coverArt")
    String mCoverArt;

    public String getCoverArt() {
        return mCoverArt;
    }
}
