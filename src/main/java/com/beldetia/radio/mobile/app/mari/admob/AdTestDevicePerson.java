package com.beldetia.radio.mobile.app.mari.admob;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A device someone tests ads on; its id is registered as an AdMob test device, so it is served
 * test ads only.
 */
public class AdTestDevicePerson {
    @Expose
    @SerializedName("id")
    String id;

    public String getId() {
        return id;
    }
}
