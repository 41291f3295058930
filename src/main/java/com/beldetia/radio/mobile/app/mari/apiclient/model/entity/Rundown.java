package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One item of a radio's rundown (the running order of today's programme): what is on and when.
 */
public class Rundown {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("title")
    String mTitle = "";

    @Expose
    @SerializedName("description")
    String mDescription = "";

    @Expose
    @SerializedName("startTime")
    String mStartTime = "";

    @Expose
    @SerializedName("finishTime")
    String mFinishTime = "";

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getFinishTime() {
        return mFinishTime;
    }
}
