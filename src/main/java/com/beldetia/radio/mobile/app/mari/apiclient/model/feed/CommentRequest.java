package com.beldetia.radio.mobile.app.mari.apiclient.model.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of a new or edited feed comment.
 */
public class CommentRequest {

    @Expose
    @SerializedName("content")
    String mContent;

    public void setContent(String value) {
        mContent = value;
    }
}
