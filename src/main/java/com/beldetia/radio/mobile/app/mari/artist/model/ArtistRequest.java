/*
 * Gson body for editing an artist: five fields filled through setters and written under their
 * @SerializedName keys, with @Expose marking them for a Gson that requires it. A field never set
 * stays null, and Gson by default leaves null fields out of the JSON.
 */
package com.beldetia.radio.mobile.app.mari.artist.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The body of an artist edit.
 */
public class ArtistRequest {

    @Expose
    @SerializedName("name")
    String mName;

    @Expose
    @SerializedName("country")
    String mCountry;

    @Expose
    @SerializedName("description")
    String mDescription;

    @Expose
    @SerializedName("genre")
    String mGenre;

    @Expose
    @SerializedName("coverArtS")
    String mCoverArtS;

    public void setName(String value) {
        mName = value;
    }

    public void setCountry(String value) {
        mCountry = value;
    }

    public void setDescription(String value) {
        mDescription = value;
    }

    public void setGenre(String value) {
        mGenre = value;
    }

    public void setCoverArtS(String value) {
        mCoverArtS = value;
    }
}
