/*
 * Describes one playlist as the API returns it: Gson fills the annotated fields, and Parceler,
 * through Playlist$$Parcelable, carries it between screens. The display and image methods fill the
 * shared ModelWithAction list and search rows, and choose a locally stored image by id whenever
 * NetworkUtil reports offline. A click opens PlaylistFragment for this id, and a long press opens
 * an ActionDialog with this playlist wrapped. play fetches the contents over an authenticated
 * service, keeps the music, radio and upload items, tags each with this playlist as its source and
 * hands them to the activity's player.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.NetworkUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.playlist.PlaylistsContentsResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.services.PlaylistService;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;
import com.beldetia.radio.mobile.app.mari.playlist.PlaylistFragment;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Class that holds the primary data of the playlist
 */
@Parcel
public class Playlist extends ModelWithAction {

    /**
     * Left null when absent; getImages substitutes an empty Images so the image getters never
     * dereference null.
     */
    @Expose
    @SerializedName("images")
    Images images = null;

    @Expose
    @SerializedName("kind")
    String mKind;

    @Expose
    @SerializedName("id")
    String mId;

    @Expose
    @SerializedName("owner")
    Owner mOwner;

    @Expose
    @SerializedName("name")
    String mName = "";

    @Expose
    @SerializedName("caption")
    String mCaption = "";

    @Expose
    @SerializedName("radioId")
    String radioId;

    @Expose
    @SerializedName("radio")
    Radio radio;

    @Expose
    @SerializedName("image")
    String mImage;

    @Expose
    @SerializedName("accountId")
    String mAccountId;

    /**
     * The counters and this flag default to 0 and false, but an unparcelled value can still be
     * null when it was written as null.
     */
    @Expose
    @SerializedName("isPrivate")
    Boolean mPrivate = false;

    @Expose
    @SerializedName("playCount")
    Integer mPlayCount = 0;

    @Expose
    @SerializedName("favoriteCount")
    Integer mFavoriteCount = 0;

    @Expose
    @SerializedName("contentCount")
    Integer mContentCount = 0;

    @Expose
    @SerializedName("createdAt")
    String mCreatedAt;

    @Expose
    @SerializedName("updatedAt")
    String mUpdatedAt;

    /**
     * Gives the id, timestamps, account and image empty strings and a fresh Owner, so getLines,
     * getSearchLines and getAuthor can call getOwner() on a new instance; mKind, radioId and radio
     * stay null.
     */
    public Playlist() {
        mId = "";
        mCreatedAt = "";
        mUpdatedAt = "";
        mAccountId = "";
        mImage = "";
        mOwner = new Owner();

    }


    /**
     * Clears the text fields and the owner to null while resetting the counters to 0 and the flag
     * to false; images, mKind, radioId and radio keep their values. Until an owner is set again,
     * getLines, getSearchLines and getAuthor would dereference a null owner.
     */
    public void nullify(){
           mName = null;
           mCaption = null;
           mPrivate = false;
           mPlayCount = 0;
           mFavoriteCount = 0;
           mContentCount= 0;
           mId = null;
           mCreatedAt = null;
           mUpdatedAt = null;
           mAccountId = null;
           mImage = null;
           mOwner = null;
    }


    public String getmKind() {
        return mKind;
    }

    public void setmKind(String mKind) {
        this.mKind = mKind;
    }

    public Owner getOwner(){
        return mOwner;
    }
    public void setOwner(Owner owner){
        mOwner = owner;
    }
    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String mCaption) {
        this.mCaption = mCaption;
    }

    public Boolean getPrivate() {
        return mPrivate;
    }

    public void setPrivate(Boolean mPrivate) {
        this.mPrivate = mPrivate;
    }

    public Integer getPlayCount() {
        return mPlayCount;
    }

    public void setPlayCount(Integer mPlayCount) {
        this.mPlayCount = mPlayCount;
    }

    public Integer getFavoriteCount() {
        return mFavoriteCount;
    }

    public void setFavoriteCount(Integer mFavoriteCount) {
        this.mFavoriteCount = mFavoriteCount;
    }

    public Integer getContentCount() {
        return mContentCount;
    }

    public void setContentCount(Integer mContentCount) {
        this.mContentCount = mContentCount;
    }

    public String getId() {
        return mId;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String mUpdatedAt) {
        this.mUpdatedAt = mUpdatedAt;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String mAccountId) {
        this.mAccountId = mAccountId;
    }

    /**
     * A missing images object yields a new empty Images on every call, so changes made to that
     * returned object are not kept on this playlist.
     */
    public Images getImages() {
        return images == null ? new Images() : images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    /**
     * Returns the stored path run through UrlUtil.appendApiUrl, while setImage stores the raw
     * value, so a get followed by a set does not round-trip the same string.
     */
    public String getImage() {
        return UrlUtil.appendApiUrl(mImage);

    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public Radio getRadio() {
        return radio;
    }

    public void setRadio(Radio radio) {
        this.radio = radio;
    }

    /**
     * Overwrites the first two entries of the base list, so that list must have at least two
     * entries and accept set. A non-empty radioId makes the second line the radio's name, which
     * needs radio to be set; otherwise the line is an HTML-styled "by" followed by the owner's
     * username.
     */
    public List<CharSequence> getLines() {
        List<CharSequence> charSequences = super.getLines();
        charSequences.set(0, getName());
        if (getRadioId() != null && !getRadioId().isEmpty())
           charSequences.set(1, getRadio().getName());
        else
            charSequences.set(1, Html.fromHtml("by <font color='#41ABDE'>" + getOwner().getUsername() + "</font>"));
        return charSequences;
    }

    /**
     * Each cover getter follows one rule: offline, every size resolves to the same local image for
     * this id; online, each getter picks its own size from getImages(), here the 64 variant.
     */
    @Override
    public String getCoverImageSmall() {
        if(!NetworkUtil.isOnline()){
            return ServiceGenerator.getLocalImage(getId());
        }else {
            return getImages().getImage64();
        }
    }

    @Override
    public String getCoverImageMedium() {
        if(!NetworkUtil.isOnline()){
            return ServiceGenerator.getLocalImage(getId());
        }else {
            return getImages().getImage150();
        }
    }

    @Override
    public String getCoverImageLarge() {
        if(!NetworkUtil.isOnline()){
            return ServiceGenerator.getLocalImage(getId());
        }else {
            return getImages().getImage300();
        }
    }

    @Override
    public String getCoverImageExtraLarge() {
        if(!NetworkUtil.isOnline()){
            return ServiceGenerator.getLocalImage(getId());
        }else {
            return getImages().getImage640();
        }
    }



    /**
     * The wide variants read public fields of the object from getCoverImages(): 300, 640 and 1280
     * for small, medium and large.
     */
    @Override
    public String getWideCoverImageSmall() {
        if(!NetworkUtil.isOnline()){
            return ServiceGenerator.getLocalImage(getId());
        }else {
            return getImages().getCoverImages().coverImage300;
        }
    }

    @Override
    public String getWideCoverImageMedium() {
        if(!NetworkUtil.isOnline()){
            return ServiceGenerator.getLocalImage(getId());
        }else {
            return getImages().getCoverImages().coverImage640;
        }
    }

    @Override
    public String getWideCoverImageLarge() {
        if(!NetworkUtil.isOnline()){
            return ServiceGenerator.getLocalImage(getId());
        }else {
            return getImages().getCoverImages().coverImage1280;
        }
    }

    @Override
    public String getCoverImageWide() {
        if(!NetworkUtil.isOnline()){
            return ServiceGenerator.getLocalImage(getId());
        }else {
            return getImages().getImagew640();
        }
    }

    /**
     * Unlike the cover getters, the original image and the placeholder skip the online check and
     * always read from getImages().
     */
    @Override
    public String getImageOri() {
        return getImages().getImageOri();
    }

    @Override
    public String getPlaceholder() {
        return getImages().getPlaceholder();
    }

    /**
     * Fills three rows, so the base list needs at least three entries; the creator and track-count
     * texts come from formatted string resources.
     */
    @Override
    public List<CharSequence> getSearchLines(Context context) {
        List<CharSequence> lines = super.getSearchLines(context);
        lines.set(0, getName());
        lines.set(1, context.getString(R.string.model_playlist_created_by, getOwner().getUsername()));
        lines.set(2, context.getString(R.string.model_playlist_tracks_number, getContentCount()));
        return lines;
    }

    @Override
    public void onClick(@NonNull BaseActivity activity, @NonNull int position) {
        setPosition(position);
        activity.startFragment(PlaylistFragment.newInstance(getId(), position));

    }

    @Override
    public void onClick(@NonNull BaseActivity activity) {
        // set position to 0
        setPosition(0);
        PlaylistFragment fragment = PlaylistFragment.newInstance(getId());
        // With this target and request code 5, PlaylistFragment can send a result back to the
        // fragment the activity currently shows.
        fragment.setTargetFragment(activity.getFragment(), 5); // request code is five
        activity.startFragment(fragment);
    }

    /**
     * replacePlay runs before the request goes out, and each path below that does not start
     * playback ends with stop and a snackbar message.
     */
    @Override
    public void play(@NonNull final BaseActivity activity) {

        // get the playlist contents
        activity.replacePlay();
        PlaylistService service = ServiceGenerator.createServiceWithAuth(PlaylistService.class, activity);
        // Asks for the contents with the arguments 0 and 50; nothing here requests further
        // entries.
        Call<List<PlaylistsContentsResponse>> playlistContents = service.getPlaylistContents(getId(), 0, 50);

        playlistContents.enqueue(new Callback<List<PlaylistsContentsResponse>>() {
            @Override
            public void onResponse(Call<List<PlaylistsContentsResponse>> call, Response<List<PlaylistsContentsResponse>> response) {
                // An unsuccessful response or an empty list ends playback with a message instead
                // of building a queue.
                if (response.isSuccessful() && response.body().size() > 0) {

                    List<PlaylistsContentsResponse> playlistContents = response.body();
                    List<PlayableModel> models = new ArrayList<>();
                    for (int i = 0; i < playlistContents.size(); i++) {
                        PlayableModel content = null;
                        // Category codes 1, 8 and 6 select the music, radio content or upload
                        // object of an entry; any other code leaves content null, and that entry
                        // is skipped.
                        switch (ModelContract.getCategoryInt(playlistContents.get(i).getContentType())) {
                            case 1:
                                content = playlistContents.get(i).getMusic();
                                break;
                            case 8:
                                content = playlistContents.get(i).getRadioContent();
                                break;
                            case 6:
                                content = playlistContents.get(i).getUpload();
                                break;
                        }
                        if (content == null) continue;
                        // Marks each item as coming from this playlist, by type and id, before it
                        // is queued.
                        content.setSourceContentType("Playlist");
                        content.setSourceContentId(getId());
                        Log.e("adadadasdasdadad", new Gson().toJson(content));
                        models.add(content);
                    }

                    // Playback starts at index 0 of the filtered list; if every entry was skipped,
                    // the same stop and message as for an empty response apply.
                    if(models.size() > 0) activity.Play(models, 0);
                    else {
                        activity.stop();
                        activity.showSnackBar("No Content to Play");
                    }
                } else {
                    activity.stop();
                    activity.showSnackBar("No Content to Play");
                }
            }

            @Override
            public void onFailure(Call<List<PlaylistsContentsResponse>> call, Throwable t) {
                // A network or conversion failure also stops what replacePlay started and shows
                // the same message.
                Log.e("error", t.getMessage());
                activity.stop();
                activity.showSnackBar("No Content to Play");
            }
        });
    }

    @Override
    public void onLongClick(@NonNull BaseActivity activity) {
        // Wraps this playlist through Parceler so the dialog receives it as a Parcelable; 7 is the
        // same code passed to ModelContract.getSearchString in getContentTypeString.
        ActionDialog dialog = ActionDialog.newInstance(7, Parcels.wrap(Playlist.class, this));
        dialog.show(activity.getSupportFragmentManager(), "dialog");
    }

    @Override
    public String getAuthor() {
        // Joins first and last name with one space; by Java string concatenation, a missing part
        // prints as the text null.
        return getOwner().getFirstName() + " " + getOwner().getLastName();
    }

    @Override
    public String getContentTypeString() {
        return ModelContract.getSearchString(7);
    }
}
