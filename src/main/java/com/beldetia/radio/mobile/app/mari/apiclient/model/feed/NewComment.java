/*
 * A feed comment as Gson reads it: its id, text, time and author, with setters for the text and
 * the author.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.feed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;

import java.util.Date;

/**
 * A comment on a feed post, with its author.
 */
public class NewComment extends BaseModel {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("content")
    String mContent = "";

    /**
     * This field has no default, so a comment sent without createdAt has a null date.
     */
    @Expose
    @SerializedName("createdAt")
    Date mCreatedAt;

    /**
     * Starts as an empty author, so a comment sent without one still yields an AccountComment
     * whose names are "".
     */
    @Expose
    @SerializedName("accountComment")
    AccountComment mAccountComment = new AccountComment();

    public String getId() {
        return mId;
    }

    public String getContent() {
        return mContent;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public AccountComment getAccountComment() {
        return mAccountComment;
    }

    public void setContent(String value) {
        mContent = value;
    }

    public void setAccountComment(AccountComment value) {
        mAccountComment = value;
    }
}
