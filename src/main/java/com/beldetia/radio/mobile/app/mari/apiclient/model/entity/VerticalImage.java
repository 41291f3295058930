/*
 * Holds one string that Gson fills from the verticalImage720 JSON field and that Parceler can pass
 * in a Parcel; it defaults to an empty string, not null.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

@Parcel
public class VerticalImage {
    @Expose
    @SerializedName("verticalImage720")
    String  verticalImage720    = "";

    public String getVerticalImage720() {
        return verticalImage720;
    }

    public void setVerticalImage720(String verticalImage720) {
        this.verticalImage720 = verticalImage720;
    }
}
