/*
 * An album as the server sends it, shown in lists by its name and first artist, with pictures from
 * getImages(), which substitutes an empty Images when none was sent. A tap opens the album page by
 * id, Play asks the authenticated AlbumService for the first PLAY_LIMIT tracks and hands that call
 * to the inherited playTracks, and a long tap opens the action dialog with content code 3.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.album.AlbumFragment;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AlbumService;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * A music album with its artists. A tap opens the album page, Play plays its tracks.
 */
@Parcel
public class Album extends ModelWithAction {

    /**
     * How many tracks Play queues.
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
    @SerializedName("accountId")
    String mAccountId = "";

    /**
     * Starts empty, but can still be null, for example after reading a parcel that held -1 for the
     * list; getAuthor allows for that.
     */
    @Expose
    @SerializedName("artists")
    List<Artist> mArtists = new ArrayList<>();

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

    public String getAccountId() {
        return mAccountId;
    }

    public List<Artist> getArtists() {
        return mArtists;
    }

    @Override
    public Images getImages() {
        // A new empty Images is made on each call while unset and is not stored, so callers never
        // get null.
        return mImages == null ? new Images() : mImages;
    }

    /**
     * Name, then the first artist's name.
     */
    @Override
    public List<CharSequence> getLines() {
        List<CharSequence> lines = super.getLines();
        lines.set(0, getName());
        // The second line is getAuthor(), so it is empty when the album has no artists.
        lines.set(1, getAuthor());
        return lines;
    }

    @Override
    public String getAuthor() {
        // Only the first artist counts; a null or empty list gives "".
        return mArtists == null || mArtists.isEmpty() ? "" : mArtists.get(0).getName();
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
        activity.startFragment(AlbumFragment.newInstance(getId()));
    }

    @Override
    public void play(@NonNull BaseActivity activity) {
        // Offset 0 and limit PLAY_LIMIT ask for the first 50 tracks of this album, using an
        // authenticated service built from the activity.
        playTracks(activity, ServiceGenerator.createServiceWithAuth(AlbumService.class, activity)
                .getMusics(getId(), 0, PLAY_LIMIT));
    }

    @Override
    public void onLongClick(@NonNull BaseActivity activity) {
        // Content code 3 matches the one getContentTypeString passes to ModelContract.
        ActionDialog.newInstance(3, Parcels.wrap(Album.class, this)).show(activity.getSupportFragmentManager(), "dialog");
    }

    @Override
    public String getContentTypeString() {
        return ModelContract.getSearchString(3);
    }
}
