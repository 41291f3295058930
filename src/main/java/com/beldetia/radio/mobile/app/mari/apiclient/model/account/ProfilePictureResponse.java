package com.beldetia.radio.mobile.app.mari.apiclient.model.account;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to a profile picture upload: the stored picture's address.
 */
public class ProfilePictureResponse {

    @Expose
    @SerializedName("profilePicture")
    String mProfilePicture;

    public String getProfilePicture() {
        return mProfilePicture;
    }
}
