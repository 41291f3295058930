package com.beldetia.radio.mobile.app.mari.apiclient.model.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An audio ad to play: its audio, the texts and image shown while it plays, and the code the
 * stream's title carries when the ad is due (riseContentCode). The length is known once loaded.
 */
public class Ads {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("mediaUrl")
    String mMediaUrl = "";

    @Expose
    @SerializedName("primaryText")
    String mPrimaryText = "";

    @Expose
    @SerializedName("secondaryText")
    String mSecondaryText = "";

    @Expose
    @SerializedName("altText")
    String mAltText = "";

    @Expose
    @SerializedName("image")
    String mImage = "";

    @Expose
    @SerializedName("riseContentCode")
    String mRiseContentCode = "";

    /**
     * Length in milliseconds, set by the player once the audio is loaded.
     */
    transient long durationMedia = 0;

    public String getId() {
        return mId;
    }

    public String getMediaUrl() {
        return mMediaUrl;
    }

    public String getPrimaryText() {
        return mPrimaryText;
    }

    public String getSecondaryText() {
        return mSecondaryText;
    }

    public String getAltText() {
        return mAltText;
    }

    public String getImage() {
        return mImage;
    }

    public String getRiseContentCode() {
        return mRiseContentCode;
    }

    public long getDurationMedia() {
        return durationMedia;
    }

    public void setDurationMedia(long value) {
        durationMedia = value;
    }
}
