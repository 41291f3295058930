/*
 * Models a music track for lists and the player. It maps the track's JSON fields, fills the
 * display lines and the media session metadata from the name, artists and album, and answers taps
 * by playing the track or opening an action dialog. A null album or image set is read as a fresh
 * empty object. Every cover size switches to the image stored on the device when NetworkUtil
 * reports no connection. Music$$Parcelable writes and reads these package-private fields directly.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.NetworkUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * A music track of the catalogue, with its album and artists. Tracks are not free: free and
 * basic members get the limits the player applies to them.
 */
@Parcel
public class Music extends PlayableModel {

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
    @SerializedName("lyric")
    String mLyric = "";

    @Expose
    @SerializedName("audio")
    String mAudio = "";

    /**
     * Boxed, so a null that comes from the JSON or the parcel survives; the default is 0.
     */
    @Expose
    @SerializedName("playCount")
    Integer mPlayCount = 0;

    @Expose
    @SerializedName("albumId")
    String mAlbumId = "";

    /**
     * May stay null when the JSON has no album; read it through getAlbum.
     */
    @Expose
    @SerializedName("album")
    Album mAlbum = null;

    @Expose
    @SerializedName("artists")
    List<Artist> mArtists = new ArrayList<>();

    @Expose
    @SerializedName("images")
    Images mImages = null;

    /**
     * Content type 1 marks a track; getContentTypeInt and getContentTypeString use the same
     * number.
     */
    public Music() {
        setContentTypeInt(1);
        setFree(false);
    }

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

    public String getLyric() {
        return mLyric;
    }

    public Integer getPlayCount() {
        return mPlayCount;
    }

    /**
     * Never null; a track sent without its album gives an empty one.
     */
    public Album getAlbum() {
        // The empty album is created on each call and not stored, so changes made to it are lost.
        return mAlbum == null ? new Album() : mAlbum;
    }

    public List<Artist> getArtists() {
        return mArtists;
    }

    @Override
    public Images getImages() {
        return mImages == null ? new Images() : mImages;
    }

    /**
     * The artists' names joined by commas.
     */
    private String getArtistNames() {
        // A separator goes before every name but the first: artists A and B give "A, B", and a
        // null or empty list gives an empty string.
        StringBuilder names = new StringBuilder();
        if (mArtists != null) {
            for (Artist artist : mArtists) {
                if (names.length() > 0) names.append(", ");
                names.append(artist.getName());
            }
        }
        return names.toString();
    }

    /**
     * Title, artists, album.
     */
    @Override
    public List<CharSequence> getLines() {
        // The list from the superclass must hold at least three entries, because set replaces
        // entries 0 to 2 and fails on a shorter list.
        List<CharSequence> lines = super.getLines();
        lines.set(0, getName());
        lines.set(1, getArtistNames());
        lines.set(2, getAlbum().getName());
        return lines;
    }

    @Override
    public String getAuthor() {
        return getArtistNames();
    }

    @Override
    @SuppressLint("WrongConstant")
    public MediaMetadataCompat.Builder getMediaBuilder() {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, getId());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, getAlbum().getName());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getArtistNames());
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, getName());
        // Duration comes from the playable base class. The art URI is the 640 pixel address from
        // the image set, without the offline check that the cover getters make.
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDurationMedia());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, getImages().getImage640());
        // A custom key whose value marks the playing item as a track.
        builder.putString("mari.playing.type", "mari.music");
        return builder;
    }

    @Override
    public String getAudio() {
        return UrlUtil.appendApiUrlAudio(mAudio);
    }

    @Override
    public String getCoverImage() {
        // This is the extra large size, so offline it is also the local image.
        return getCoverImageExtraLarge();
    }

    @Override
    public String getAlbumId() {
        // A null or empty albumId falls back to the embedded album's id: albumId "" with album id
        // "a1" gives "a1".
        return mAlbumId == null || mAlbumId.isEmpty() ? getAlbum().getId() : mAlbumId;
    }

    @Override
    public String getArtistId() {
        // Only the first artist counts; a track with no artists gives an empty string.
        return mArtists == null || mArtists.isEmpty() ? "" : mArtists.get(0).getId();
    }

    @Override
    public String getRadioId() {
        // Tracks have no radio, so the id is always empty.
        return "";
    }

    /**
     * Offline, every cover size is the image stored on the device under the track id.
     */
    @Override
    public String getCoverImageSmall() {
        // The network state is checked on each call, so the same track gives a different address
        // once the device goes offline or comes back online.
        if (!NetworkUtil.isOnline()) return ServiceGenerator.getLocalImage(getId());
        return getImages().getImage64();
    }

    @Override
    public String getCoverImageMedium() {
        if (!NetworkUtil.isOnline()) return ServiceGenerator.getLocalImage(getId());
        return getImages().getImage150();
    }

    @Override
    public String getCoverImageLarge() {
        if (!NetworkUtil.isOnline()) return ServiceGenerator.getLocalImage(getId());
        return getImages().getImage300();
    }

    @Override
    public String getCoverImageExtraLarge() {
        if (!NetworkUtil.isOnline()) return ServiceGenerator.getLocalImage(getId());
        return getImages().getImage640();
    }

    @Override
    public String getImageOri() {
        // Unlike the cover sizes, the original and the placeholder have no offline fallback.
        return getImages().getImageOri();
    }

    @Override
    public String getPlaceholder() {
        return getImages().getPlaceholder();
    }

    /**
     * A tap on a track plays it.
     */
    @Override
    public void onClick(@NonNull BaseActivity activity) {
        play(activity);
    }

    @Override
    public void play(@NonNull BaseActivity activity) {
        activity.Play(this);
    }

    @Override
    public void onLongClick(@NonNull BaseActivity activity) {
        // The track is wrapped with Parcels, which uses Music$$Parcelable, so the dialog can
        // receive it as a Parcelable.
        ActionDialog.newInstance(1, Parcels.wrap(Music.class, this)).show(activity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Guests are sent to sign-in; others pick one of their playlists.
     */
    @Override
    public void onAddToPlaylist(@NonNull BaseActivity activity) {
        // The early return keeps guests from reaching the playlist dialog.
        if (AuthenticationUtils.isGuest(activity)) {
            AuthenticationUtils.goLogin(activity);
            return;
        }
        ActionDialog.newInstance(10, Parcels.wrap(Music.class, this)).show(activity.getSupportFragmentManager(), "dialog");
    }

    @Override
    public String getContentTypeString() {
        return ModelContract.getSearchString(1);
    }

    @Override
    public int getContentTypeInt() {
        // Always 1, whatever the inherited contentTypeInt field holds.
        return 1;
    }
}
