package com.beldetia.radio.mobile.app.mari.apiclient.model.IntroCard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A card of the app's intro slides: title, text and image.
 */
public class IntroCard {

    @Expose
    @SerializedName("title")
    String mTitle;

    @Expose
    @SerializedName("description")
    String mDescription;

    @Expose
    @SerializedName("image")
    String mImage;
}
