package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The account that made a playlist, an upload, a feed post or a comment, as embedded in that
 * item: names, profile picture and its image set.
 */
@Parcel
public class Owner {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("username")
    String mUsername = "";

    @Expose
    @SerializedName("firstName")
    String mFirstName = "";

    @Expose
    @SerializedName("lastName")
    String mLastName = "";

    @Expose
    @SerializedName("profilePicture")
    String mProfilePicture = "";

    @Expose
    @SerializedName("images")
    Images mImages = null;

    public String getId() {
        return mId;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getProfilePicture() {
        return mProfilePicture;
    }

    /**
     * Never null; an owner sent without images gives an empty set.
     */
    public Images getImages() {
        return mImages == null ? new Images() : mImages;
    }

    /**
     * The small profile image: the 64 pixel one, or the profile picture when there is none.
     */
    public String getCoverImageSmall() {
        String small = getImages().getImage64();
        return small == null || small.isEmpty() ? mProfilePicture : small;
    }
}
