package com.beldetia.radio.mobile.app.mari.apiclient.model.favorites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Whether the signed-in user subscribes to (has tuned in to) a radio.
 */
public class RadioFavorite {

    @Expose
    @SerializedName("subscribed")
    boolean mSubscribed = false;

    public boolean isSubscribed() {
        return mSubscribed;
    }
}
