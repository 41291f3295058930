/*
 * Holds a comment author's names, username and pictures as Gson reads them, with setters so the
 * app can also build an author itself.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Images;

/**
 * The author of a comment, as embedded in it.
 */
public class AccountComment {

    /**
     * Strings default to "", so an author sent without a name or id reads as empty text rather
     * than null.
     */
    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("firstName")
    String mFirstName = "";

    @Expose
    @SerializedName("lastName")
    String mLastName = "";

    @Expose
    @SerializedName("username")
    String mUsername = "";

    @Expose
    @SerializedName("profilePicture")
    String mProfilePicture = "";

    /**
     * This field has no default, so it stays null when the JSON has no images, and getImages
     * covers that case.
     */
    @Expose
    @SerializedName("images")
    Images mImages;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public void setProfilePicture(String profilePicture) {
        mProfilePicture = profilePicture;
    }

    /**
     * Never null; an author sent without images gives an empty set.
     */
    public Images getImages() {
        // The substitute is a new object on each call and is not stored, so any change made to it
        // is lost. Use setImages to keep images.
        return mImages == null ? new Images() : mImages;
    }

    public void setImages(Images images) {
        mImages = images;
    }
}
