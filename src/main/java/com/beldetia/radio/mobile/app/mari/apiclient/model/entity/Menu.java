package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One tab of the home screen as the server configures it: its type ("curationPage", "library" or
 * "social"), title, icon address and, for a curation page, the page id and whether the page is
 * made for the signed-in app user (dynamic).
 */
public class Menu {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("type")
    String mType = "";

    @Expose
    @SerializedName("displayName")
    String mDisplayName = "";

    @Expose
    @SerializedName("icon")
    String mIcon = "";

    @Expose
    @SerializedName("isDynamic")
    boolean mDynamic = false;

    public String getmId() {
        return mId;
    }

    public String getmType() {
        return mType;
    }

    public String getmDisplayName() {
        return mDisplayName;
    }

    public String getmIcon() {
        return mIcon;
    }

    public boolean isDynamic() {
        return mDynamic;
    }
}
