package com.beldetia.radio.mobile.app.mari.apiclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The error object of an API error answer: HTTP status, error name and message.
 */
public class Error {

    @Expose
    @SerializedName("statusCode")
    int mStatusCode;

    @Expose
    @SerializedName("name")
    String mName;

    @Expose
    @SerializedName("message")
    String mMessage;
}
