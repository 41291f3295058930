/*
 * Holds one sender of a notification as the JSON gives it, and opens that account's profile when
 * tapped.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

/**
 * An account that caused a notification, and whether the user follows it.
 */
public class NotificationFrom {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("username")
    String mUsername = "";

    @Expose
    @SerializedName("profilePicture")
    String mProfilePicture = "";

    @Expose
    @SerializedName("isFollowed")
    boolean mFollowed = false;

    public String getId() {
        return mId;
    }

    public String getUsername() {
        return mUsername;
    }

    public String getCoverImageSmall() {
        return mProfilePicture;
    }

    public boolean isFollowed() {
        return mFollowed;
    }

    /**
     * Changes only this object; nothing is sent to the server here.
     */
    public void setFollowed(boolean followed) {
        mFollowed = followed;
    }

    public void onClick(@NonNull BaseActivity activity) {
        // Opens the profile by account id; when the JSON has no id, this is the empty string.
        activity.startFragment(UserProfileFragment.newInstance(mId));
    }
}
