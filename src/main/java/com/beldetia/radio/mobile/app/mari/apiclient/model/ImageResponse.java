package com.beldetia.radio.mobile.app.mari.apiclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a feed or playlist image upload: the stored image's address.
 */
public class ImageResponse {

    @Expose
    @SerializedName("image")
    String mImage;

    public String getImage() {
        return mImage;
    }
}
