package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * How many accounts follow an account and how many it follows.
 */
public class AccountStats {

    @Expose
    @SerializedName("followers")
    Integer mFollowers = 0;

    @Expose
    @SerializedName("followings")
    Integer mFollowings = 0;

    public Integer getFollowers() {
        return mFollowers;
    }

    public Integer getFollowings() {
        return mFollowings;
    }
}
