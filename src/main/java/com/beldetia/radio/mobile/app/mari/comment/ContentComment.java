/*
 * Gson model of one content comment. Every field starts non-null, with empty strings, the build
 * time and a blank AccountComment, so a key missing from the JSON keeps a usable default. Only the
 * message and the author details can be changed after parsing.
 */
package com.beldetia.radio.mobile.app.mari.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.feed.AccountComment;

import java.util.Date;

/**
 * A comment on a music, upload or radio content: its text, author, when it was last changed and
 * by whom (modifierId, empty until it is edited).
 */
public class ContentComment extends BaseModel {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("accountId")
    String mAccountId = "";

    @Expose
    @SerializedName("message")
    String mMessage = "";

    @Expose
    @SerializedName("modifierId")
    String mModifierId = "";

    /**
     * The time the object was built, until parsing puts in the server's value.
     */
    @Expose
    @SerializedName("updatedAt")
    Date mUpdatedAt = new Date();

    /**
     * Starts as a blank author, so callers can read it before any account data arrives.
     */
    @Expose
    @SerializedName("accountComment")
    AccountComment mAccountComment = new AccountComment();

    public String getId() {
        return mId;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String value) {
        mMessage = value;
    }

    public String getModifierId() {
        return mModifierId;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public AccountComment getAccountComment() {
        return mAccountComment;
    }

    public void setAccountComment(AccountComment value) {
        mAccountComment = value;
    }
}
