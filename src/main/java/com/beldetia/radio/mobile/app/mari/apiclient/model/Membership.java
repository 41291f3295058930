package com.beldetia.radio.mobile.app.mari.apiclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The package of the signed-in account, as the back end answers it: "free", "basic" or "premium".
 */
public class Membership {
    public static final String FREE = "free";

    @Expose
    @SerializedName("packageType")
    private String packageType = FREE;

    public String getPackageType() {
        return packageType;
    }
}
