package com.beldetia.radio.mobile.app.mari.apiclient.model;

import android.content.Context;
import android.support.annotation.NonNull;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.Realm.model.MusicFile;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Images;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import org.parceler.Parcel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A model the user can act on: it has display lines, cover images and click, play and long-click
 * actions. The defaults here show nothing and do nothing; each content type overrides what it
 * offers.
 */
@Parcel
public class ModelWithAction extends BaseModel {

    /**
     * Id of this item's entry inside a playlist, set when the item was read from a playlist. The
     * name is the one the parcel helper reaches.
     */
    String PLAYLIST_CONTENT_ID = null;

    public String getPlaylistContentId() {
        return PLAYLIST_CONTENT_ID;
    }

    public void setPlaylistContentId(String playlistContentId) {
        PLAYLIST_CONTENT_ID = playlistContentId;
    }

    public boolean hasPlaylistContentId() {
        return PLAYLIST_CONTENT_ID != null && !PLAYLIST_CONTENT_ID.isEmpty();
    }

    /**
     * The API id of the item; a type without one has none.
     */
    public String getId() {
        return null;
    }

    /**
     * The item's image set; empty unless the type has images.
     */
    public Images getImages() {
        return new Images();
    }

    /**
     * True when the item's audio is stored on the device (a MusicFile under its id).
     */
    public boolean onOffline() {
        String id = getId();
        if (id == null) return false;
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.where(MusicFile.class).equalTo("id", id).findFirst() != null;
        } finally {
            realm.close();
        }
    }

    /**
     * Three empty, replaceable lines (title, subtitle, detail): subclasses set the entries they
     * fill with List.set, so the list must be mutable and hold all three.
     */
    public List<CharSequence> getLines() {
        return new ArrayList<CharSequence>(Arrays.asList("", "", ""));
    }

    /**
     * Lines for a search result row; the same lines as a list row unless a type overrides it.
     */
    public List<CharSequence> getSearchLines(Context context) {
        return getLines();
    }

    /**
     * Value of a named field for a curation row whose fields are chosen by the server; null for a
     * name this type does not know.
     */
    public String getDynamicField(String fieldName) {
        return null;
    }

    public CharSequence getDynamicField1(String fieldName) {
        return getDynamicLine(fieldName, 0);
    }

    public CharSequence getDynamicField2(String fieldName) {
        return getDynamicLine(fieldName, 1);
    }

    public CharSequence getDynamicField3(String fieldName) {
        return getDynamicLine(fieldName, 2);
    }

    /**
     * The named field when the section names one this type knows, otherwise the line at index.
     */
    private CharSequence getDynamicLine(String fieldName, int index) {
        String value = fieldName == null || fieldName.isEmpty() ? null : getDynamicField(fieldName);
        return value != null ? value : getLines().get(index);
    }

    public String getCoverImageSmall() {
        return "";
    }

    public String getCoverImageMedium() {
        return "";
    }

    public String getCoverImageLarge() {
        return "";
    }

    public String getCoverImageExtraLarge() {
        return "";
    }

    /**
     * The large cover over a see-through background; the plain extra-large cover unless a type
     * has a wide one.
     */
    public String getCoverImageExtraLargeTransparent() {
        return getCoverImageExtraLarge();
    }

    public String getWideCoverImageSmall() {
        return "";
    }

    public String getWideCoverImageMedium() {
        return "";
    }

    public String getWideCoverImageLarge() {
        return "";
    }

    public String getCoverImageWide() {
        return "";
    }

    public String getImageOri() {
        return "";
    }

    public String getPlaceholder() {
        return "";
    }

    public String getAuthor() {
        return "";
    }

    /**
     * The API name of the content type (ModelContract.getSearchString), "" when the type has none.
     */
    public String getContentTypeString() {
        return "";
    }

    public void onClick(@NonNull BaseActivity activity) {
    }

    /**
     * Opens the item as onClick does, remembering the position it was tapped at.
     */
    public void onClick(@NonNull BaseActivity activity, @NonNull int position) {
        setPosition(position);
        onClick(activity);
    }

    public void play(@NonNull BaseActivity activity) {
    }

    public void onLongClick(@NonNull BaseActivity activity) {
    }

    /**
     * Plays the tracks a list request answers with, from the first, tagged as coming from this
     * item; stops the player when there are none or the request fails.
     */
    protected void playTracks(@NonNull final BaseActivity activity, Call<DataListModel> call) {
        activity.replacePlay();
        call.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(Call<DataListModel> call, Response<DataListModel> response) {
                List<PlayableModel> tracks = response.isSuccessful() && response.body() != null
                        ? response.body().getDataList() : null;
                if (tracks == null || tracks.isEmpty()) {
                    onFailure(call, null);
                    return;
                }
                for (PlayableModel track : tracks) {
                    track.setSourceContentType(getContentTypeString());
                    track.setSourceContentId(getId());
                }
                activity.Play(tracks, 0);
            }

            @Override
            public void onFailure(Call<DataListModel> call, Throwable t) {
                activity.stop();
                activity.showSnackBar("No Content to Play");
            }
        });
    }
}
