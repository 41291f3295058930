package com.beldetia.radio.mobile.app.mari.music.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of a music edit: only the fields set are sent.
 */
public class MusicRequest {

    @Expose
    @SerializedName("name")
    String mName;

    @Expose
    @SerializedName("lyrics")
    String mLyrics;

    @Expose
    @SerializedName("genre")
    String mGenre;

    public void setName(String value) {
        mName = value;
    }

    public void setLyrics(String value) {
        mLyrics = value;
    }

    public void setGenre(String value) {
        mGenre = value;
    }
}
