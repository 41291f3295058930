package com.beldetia.radio.mobile.app.mari.apiclient.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;

/**
 * An entry of a playlist: its id in the playlist, its place, and the content it holds, which
 * contentType names (a music, an upload or a radio content).
 */
public class PlaylistsContentsResponse {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("contentType")
    String mContentType = "";

    @Expose
    @SerializedName("order")
    int mOrder = 0;

    @Expose
    @SerializedName("music")
    Music mMusic;

    @Expose
    @SerializedName("upload")
    Upload mUpload;

    @Expose
    @SerializedName("radioContent")
    RadioContent mRadioContent;

    public String getId() {
        return mId;
    }

    public String getContentType() {
        return mContentType;
    }

    public int getOrder() {
        return mOrder;
    }

    public Music getMusic() {
        return mMusic;
    }

    public Upload getUpload() {
        return mUpload;
    }

    public RadioContent getRadioContent() {
        return mRadioContent;
    }
}
