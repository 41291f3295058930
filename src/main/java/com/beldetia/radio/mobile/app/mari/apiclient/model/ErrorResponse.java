package com.beldetia.radio.mobile.app.mari.apiclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Class to map error response from API.
 */
public class ErrorResponse {

    /**
     * Null when the response has no "error" key.
     */
    @SerializedName("error")
    @Expose
    private Error mError;

    /**
     * Get the error object
     *
     * @return error object
     */
    public Error getError() {
        return mError;
    }

}
