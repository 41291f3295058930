package com.beldetia.radio.mobile.app.mari.apiclient.model.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to liking a feed post (or editing a comment): the like's id and its post.
 */
public class LikePosted {

    @Expose
    @SerializedName("id")
    String mId;

    @Expose
    @SerializedName("feedId")
    String mFeedId;

    public String getFeedId() {
        return mFeedId;
    }
}
