/*
 * A music artist as the server sends it, shown in lists by name and genre, with pictures from
 * getImages(). A tap opens the artist page by id, Play asks the authenticated ArtistService for
 * the top PLAY_LIMIT tracks and hands that call to the inherited playTracks, and a long tap opens
 * the action dialog with content code 2. All strings start as "" and the pictures as null.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.services.ArtistService;
import com.beldetia.radio.mobile.app.mari.artist.fragment.ArtistFragment;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * A music artist. A tap opens the artist page, Play plays the artist's top tracks.
 */
@Parcel
public class Artist extends ModelWithAction {

    /**
     * How many top tracks Play queues.
     */
    private static final int PLAY_LIMIT = 50;

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("name")
    String mName = "";

    @Expose
    @SerializedName("genre")
    String mGenre = "";

    @Expose
    @SerializedName("country")
    String mCountry = "";

    @Expose
    @SerializedName("description")
    String mDescription = "";

    @Expose
    @SerializedName("source")
    String mSource = "";

    @Expose
    @SerializedName("accountId")
    String mAccountId = "";

    @Expose
    @SerializedName("images")
    Images mImages = null;

    @Override
    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getGenre() {
        return mGenre;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getSource() {
        return mSource;
    }

    public String getAccountId() {
        return mAccountId;
    }

    /**
     * Never null, also on a new Artist.
     */
    @Override
    public Images getImages() {
        // The empty Images is made anew on each call and is not stored, so changes to it are lost.
        return mImages == null ? new Images() : mImages;
    }

    /**
     * Name, then genre.
     */
    @Override
    public List<CharSequence> getLines() {
        List<CharSequence> lines = super.getLines();
        lines.set(0, getName());
        // The second line is the genre, where an album shows its first artist instead.
        lines.set(1, getGenre());
        return lines;
    }

    @Override
    public String getAuthor() {
        // The artist is its own author, so an Album's author line shows this same name for its
        // first artist.
        return getName();
    }

    @Override
    public String getCoverImageSmall() {
        return getImages().getImage64();
    }

    @Override
    public String getCoverImageMedium() {
        return getImages().getImage150();
    }

    @Override
    public String getCoverImageLarge() {
        return getImages().getImage300();
    }

    @Override
    public String getCoverImageExtraLarge() {
        return getImages().getImage640();
    }

    @Override
    public String getImageOri() {
        return getImages().getImageOri();
    }

    @Override
    public String getPlaceholder() {
        return getImages().getPlaceholder();
    }

    @Override
    public void onClick(@NonNull BaseActivity activity) {
        activity.startFragment(ArtistFragment.newInstance(getId()));
    }

    @Override
    public void play(@NonNull BaseActivity activity) {
        // Offset 0 and limit PLAY_LIMIT ask for the first 50 top tracks of this artist, using an
        // authenticated service built from the activity.
        playTracks(activity, ServiceGenerator.createServiceWithAuth(ArtistService.class, activity)
                .getTopMusics(getId(), 0, PLAY_LIMIT));
    }

    @Override
    public void onLongClick(@NonNull BaseActivity activity) {
        // Content code 2 matches the one getContentTypeString passes to ModelContract.
        ActionDialog.newInstance(2, Parcels.wrap(Artist.class, this)).show(activity.getSupportFragmentManager(), "dialog");
    }

    @Override
    public String getContentTypeString() {
        return ModelContract.getSearchString(2);
    }
}
