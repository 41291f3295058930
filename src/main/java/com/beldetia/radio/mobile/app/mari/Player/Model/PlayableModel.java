package com.beldetia.radio.mobile.app.mari.Player.Model;

import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Images;

import java.util.List;

import org.parceler.Parcel;

/**
 * Content the player can play: a stream or an audio file with its media metadata. isFree tells
 * whether a free member may play it whole, contentTypeInt is the ModelContract category.
 */
@Parcel
public abstract class PlayableModel extends ModelWithAction {

    boolean isFree = false;

    long durationMedia = 0;

    int contentTypeInt = 0;

    public abstract String getId();

    /**
     * The address the player opens.
     */
    public abstract String getAudio();

    public abstract Images getImages();

    public abstract MediaMetadataCompat.Builder getMediaBuilder();

    public abstract String getCoverImage();

    public abstract String getAlbumId();

    public abstract String getArtistId();

    public abstract String getRadioId();

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public long getDurationMedia() {
        return durationMedia;
    }

    public void setDurationMedia(long durationMedia) {
        this.durationMedia = durationMedia;
    }

    public int getContentTypeInt() {
        return contentTypeInt;
    }

    public void setContentTypeInt(int contentTypeInt) {
        this.contentTypeInt = contentTypeInt;
    }

    public String getPlaceholderTransparent() {
        return getPlaceholder();
    }

    /**
     * Plays the whole list from position, as the list row that was tapped asks.
     */
    public void onClick(@NonNull BaseActivity activity, List<PlayableModel> list, int position, boolean isShuffle) {
        activity.Play(list, position);
    }

    /**
     * Offers this item to one of the user's playlists; only types that can be in a playlist do.
     */
    public void onAddToPlaylist(@NonNull BaseActivity activity) {
    }
}
