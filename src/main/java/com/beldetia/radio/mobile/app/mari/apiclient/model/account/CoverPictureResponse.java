package com.beldetia.radio.mobile.app.mari.apiclient.model.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a profile cover upload: the stored cover's address.
 */
public class CoverPictureResponse {

    @Expose
    @SerializedName("coverPicture")
    String mCoverPicture;

    public String getCoverPicture() {
        return mCoverPicture;
    }
}
