/*
 * One startup popup as Gson reads it. Every field has a default, so a key missing from the JSON
 * reads as "", false or an empty Images instead of null.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.startupPopup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Images;

/**
 * A popup shown at start: a "banner" (an image, optionally opening a link) or a
 * "phoneVerification" request. action is the link or app action, oneTime shows it only once.
 */
public class StartupPopupItem {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("type")
    String mType = "";

    @Expose
    @SerializedName("title")
    String mTitle = "";

    @Expose
    @SerializedName("message")
    String mMessage = "";

    /**
     * This flag is separate from action. A popup sent with neither has hasAction false and action
     * "".
     */
    @Expose
    @SerializedName("hasAction")
    boolean mHasAction = false;

    @Expose
    @SerializedName("action")
    String mAction = "";

    @Expose
    @SerializedName("actionName")
    String mActionName = "";

    /**
     * Defaults to false, so a popup that sends no oneTime is not limited to a single showing.
     */
    @Expose
    @SerializedName("oneTime")
    boolean mOneTime = false;

    /**
     * Starts as an empty Images, so getImages returns no null for a popup sent without images.
     */
    @Expose
    @SerializedName("images")
    Images mImages = new Images();

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isHasAction() {
        return mHasAction;
    }

    public String getAction() {
        return mAction;
    }

    public String getActionName() {
        return mActionName;
    }

    public boolean isOneTime() {
        return mOneTime;
    }

    public Images getImages() {
        return mImages;
    }
}
