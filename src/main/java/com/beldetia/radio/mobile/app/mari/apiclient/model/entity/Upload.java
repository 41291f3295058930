/*
 * Models an audio item that Gson fills from JSON and Parceler can pass in a Parcel, adding
 * playback and action behaviour on top of PlayableModel. Every JSON field starts with a non-null
 * default except images, and getImages hides that null by returning an empty Images. Most cover
 * image getters return ServiceGenerator.getLocalImage for the item's id when NetworkUtil reports
 * offline, and a sized URL from Images otherwise. onClick and play hand items to BaseActivity to
 * play, while onLongClick and onAddToPlaylist open an ActionDialog with this item wrapped by
 * Parcels.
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
import com.beldetia.radio.mobile.app.mari.apiclient.services.UploadService;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Parcel
public class Upload extends PlayableModel {

    /**
     * Starts null, unlike the other fields; read it through getImages.
     */
    @Expose
    @SerializedName("images")
    Images images = null;
    @Expose
    @SerializedName("name")
    String mName = "";
    /**
     * The private flag and both counts are boxed so they can hold null, as after nullify;
     * Upload$$Parcelable writes a marker to keep that null across parceling.
     */
    @Expose
    @SerializedName("isPrivate")
    Boolean mPrivate = false;
    @Expose
    @SerializedName("caption")
    String mCaption = "";
    @Expose
    @SerializedName("audio")
    String mAudio = "";
    @Expose
    @SerializedName("playCount")
    Integer mPlayCount = 0;
    @Expose
    @SerializedName("favoriteCount")
    Integer mFavoriteCount = 0;
    @Expose
    @SerializedName("id")
    String mId = "";
    @Expose
    @SerializedName("accountId")
    String mAccountId = "";
    @Expose
    @SerializedName("createdAt")
    String mCreatedAt = "";
    @Expose
    @SerializedName("updatedAt")
    String mUpdatedAt = "";
    @Expose
    @SerializedName("coverArt")
    String mCoverArt = "";
    @Expose
    @SerializedName("owner")
    Owner mOwner = new Owner();

    /**
     * Marks every upload free and stores content type 6, the same value getContentTypeInt returns.
     */
    public Upload() {
        super();
        setFree(true);
        setContentTypeInt(6);
    }

    /**
     * Sets the JSON fields to null, except images, which is left as it is, and mCoverArt, which
     * becomes an empty string; afterwards getMediaBuilder, getLines, getAlbumId and getArtistId
     * need a new owner set, since they call methods on it.
     */
    public void nullify() {
        mName = null;
        mPrivate = null;
        mCaption = null;
        mAudio = null;
        mPlayCount = null;
        mFavoriteCount = null;
        mId = null;
        mAccountId = null;
        mCreatedAt = null;
        mUpdatedAt = null;
        mOwner = null;
        mCoverArt = "";
    }

    public String getCoverArt() {
        return mCoverArt;
    }

    public void setCoverArt(String coverArt) {
        this.mCoverArt = coverArt;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public Boolean getPrivate() {
        return mPrivate;
    }

    public void setPrivate(Boolean _private) {
        this.mPrivate = _private;
    }

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String caption) {
        this.mCaption = caption;
    }

    @SuppressLint("WrongConstant")
    @Override
    public MediaMetadataCompat.Builder getMediaBuilder() {

        // Maps the item onto media session metadata: the caption becomes the album, the owner's
        // username the artist and the name the title. The art URI is the 640 image read directly,
        // without the offline fallback of getCoverImageExtraLarge.
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, getId());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, getCaption());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getOwner().getUsername());
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, getName());
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDurationMedia());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, getImages().getImage640());
        // A custom key that tags this metadata as coming from an upload.
        builder.putString("mari.playing.type", "mari.upload");

        return builder;
    }

    @Override
    public String getAudio() {
        // The stored value passes through UrlUtil.appendApiUrlAudio on every read, while setAudio
        // stores what it is given unchanged.
        return UrlUtil.appendApiUrlAudio(mAudio);
    }

    @Override
    public String getCoverImage() {
        return getCoverImageExtraLarge();
    }

    @Override
    public String getAlbumId() {
        // The album id and the artist id both come from the owner, so both need mOwner to be
        // non-null.
        return getOwner().getId();
    }

    @Override
    public String getArtistId() {
        return getOwner().getId();
    }

    public void setAudio(String audio) {
        this.mAudio = audio;
    }

    public Integer getPlayCount() {
        return mPlayCount;
    }

    public void setPlayCount(Integer playCount) {
        this.mPlayCount = playCount;
    }

    public Integer getFavoriteCount() {
        return mFavoriteCount;
    }

    public void setFavoriteCount(Integer favoriteCount) {
        this.mFavoriteCount = favoriteCount;
    }

    @Override
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        this.mAccountId = accountId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.mCreatedAt = createdAt;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.mUpdatedAt = updatedAt;
    }

    public Owner getOwner() {
        return mOwner;
    }

    public void setOwner(Owner owner) {
        this.mOwner = owner;
    }

    @Override
    public Images getImages() {
        // Never returns null, but the empty Images made for an unset field is not stored, so any
        // change to it is lost.
        return images == null ? new Images() : images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    @Override
    public List<CharSequence> getLines() {

        // The list from super.getLines must have at least three entries, because set on a shorter
        // list throws; the third line is blanked.
        List<CharSequence> lines = super.getLines();
        lines.set(0, getName());
        lines.set(1, getOwner().getUsername());
        lines.set(2, "");

        return lines;
    }

    @Override
    public String getCoverImageSmall() {
        // Offline, every cover size returns the same local image for this id; online, each method
        // picks its own size from Images.
        if (!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getImage64();
    }

    @Override
    public String getCoverImageMedium() {
        if (!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getImage150();
    }

    @Override
    public String getCoverImageLarge() {
        if (!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getImage300();
    }

    @Override
    public String getCoverImageExtraLarge() {
        if (!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getImage640();
    }

    @Override
    public String getWideCoverImageSmall() {
        if (!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getCoverImages().coverImage300;
    }

    @Override
    public String getWideCoverImageMedium() {
        if (!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getCoverImages().coverImage640;
    }

    @Override
    public String getCoverImageWide() {
        if (!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getImagew640();
    }

    @Override
    public String getImageOri() {
        // Unlike the cover getters, this getter and getPlaceholder skip the offline check.
        return getImages().getImageOri();
    }

    @Override
    public String getPlaceholder() {
        return getImages().getPlaceholder();
    }

    @Override
    public void onLongClick(@NonNull BaseActivity activity) {
        // Opens the action dialog with code 6 and this item wrapped by Parcels, so the dialog gets
        // it through Upload$$Parcelable.
        ActionDialog.newInstance(6,
                Parcels.wrap(Upload.class, Upload.this))
                .show(activity.getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onClick(@NonNull BaseActivity activity, List<PlayableModel> list, int position, boolean isShuffle) {
        // isShuffle is not used here; the activity plays the list starting at position.
        activity.Play(list, position);
    }

    @Override
    public void play(@NonNull final BaseActivity activity) {

        // replacePlay runs before the request is sent; on success the activity plays the upload
        // returned by the server, not this instance.
        activity.replacePlay();
        UploadService service = ServiceGenerator.createServiceWithAuth(UploadService.class, activity);

        // enqueue runs the request asynchronously and reports back through the callback below.
        Call<Upload> responseItemCall = service.getuploadById(getId());

        responseItemCall.enqueue(new Callback<Upload>() {
            @Override
            public void onResponse(Call<Upload> call, Response<Upload> response) {
                if (response.isSuccessful()) {
                    activity.Play(response.body());
                } else {
                    // A non-success HTTP status and a network failure both stop playback through
                    // the media controller.
                    activity.getMediaControllerCompat().getTransportControls().stop();
                }
            }

            @Override
            public void onFailure(Call<Upload> call, Throwable t) {
                activity.getMediaControllerCompat().getTransportControls().stop();
            }
        });
    }

    @Override
    public void onAddToPlaylist(@NonNull final BaseActivity activity) {

        // Guests are sent to log in, and the playlist dialog is not shown.
        if (AuthenticationUtils.isGuest(activity)) {
            AuthenticationUtils.goLogin(activity);
            return;
        }

        // The same dialog as onLongClick, but with code 10.
        ActionDialog.newInstance(10,
                Parcels.wrap(Upload.class, Upload.this))
                .show(activity.getSupportFragmentManager(), "dialog");
    }

    @Override
    public String getContentTypeString() {
        return ModelContract.getSearchString(6);
    }

    @Override
    public int getContentTypeInt() {
        // Returns 6 whatever value setContentTypeInt stored.
        return 6;
    }

    @Override
    public String getRadioId() {
        // Returns a single space rather than an empty string.
        return " ";
    }
}
