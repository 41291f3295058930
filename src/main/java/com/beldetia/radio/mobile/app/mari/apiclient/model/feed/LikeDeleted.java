package com.beldetia.radio.mobile.app.mari.apiclient.model.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer to removing a like or a comment: how many records were removed.
 */
public class LikeDeleted {

    @Expose
    @SerializedName("count")
    int mCount = 0;
}
