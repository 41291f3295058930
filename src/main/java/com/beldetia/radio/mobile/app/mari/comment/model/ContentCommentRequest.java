package com.beldetia.radio.mobile.app.mari.comment.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of a new or edited comment on a music, upload or radio content.
 */
public class ContentCommentRequest {

    @Expose
    @SerializedName("message")
    String mMessage;

    public void setMessage(String value) {
        mMessage = value;
    }
}
