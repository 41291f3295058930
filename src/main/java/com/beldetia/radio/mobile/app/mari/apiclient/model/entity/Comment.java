package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * A comment shown as a preview under a feed post: its text and who wrote it.
 */
@Parcel
public class Comment {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("content")
    String mContent = "";

    @Expose
    @SerializedName("account")
    Owner mAccount = new Owner();

    public Owner getAccount() {
        return mAccount;
    }

    public String getContent() {
        return mContent;
    }
}
