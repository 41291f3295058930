/*
 * Holds one feed post as Gson reads it and Parceler copies it. Field initializers give non-null
 * defaults to the strings, flags, counts, owner and comment preview, while images, the creation
 * date and the eight content slots start as null. getContent turns contentType into one of those
 * slots, and onClick builds on that choice. The cover image getters fall back from the post's
 * images to its single image address. Flags and counts are boxed, so nullify can set them to null.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcel;

/**
 * A post of the social feed: an account shares one content item (contentType names which of the
 * content fields is filled) with a caption and an image, and others like and comment on it.
 */
@Parcel
public class Feed extends ModelWithAction {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("contentType")
    String mContentType = "";

    @Expose
    @SerializedName("feedContentId")
    String mFeedContentId = "";

    @Expose
    @SerializedName("reason")
    String mReason = "";

    @Expose
    @SerializedName("caption")
    String mCaption = "";

    @Expose
    @SerializedName("image")
    String mImage = "";

    /**
     * Starts null; getImages covers that by returning a new empty Images.
     */
    @Expose
    @SerializedName("images")
    Images mImages = null;

    /**
     * Boxed so that nullify can clear it; setPrivate takes a primitive and boxes it.
     */
    @Expose
    @SerializedName("isPrivate")
    Boolean mPrivate = false;

    @Expose
    @SerializedName("accountId")
    String mAccountId = "";

    @Expose
    @SerializedName("owner")
    Owner mOwner = new Owner();

    @Expose
    @SerializedName("liked")
    Boolean mLiked = false;

    @Expose
    @SerializedName("likesCount")
    Integer mLikesCount = 0;

    @Expose
    @SerializedName("commentsCount")
    Integer mCommentsCount = 0;

    /**
     * getCommentPreview returns this list itself, so callers share it and can change it.
     */
    @Expose
    @SerializedName("commentPreview")
    List<Comment> mCommentPreview = new ArrayList<>();

    @Expose
    @SerializedName("createdAt")
    Date mCreatedAt = null;

    /**
     * One of the eight content slots; contentType decides which one getContent returns.
     */
    @Expose
    @SerializedName("music")
    Music mMusic = null;

    @Expose
    @SerializedName("artist")
    Artist mArtist = null;

    @Expose
    @SerializedName("album")
    Album mAlbum = null;

    @Expose
    @SerializedName("radio")
    Radio mRadio = null;

    @Expose
    @SerializedName("account")
    Account mAccount = null;

    @Expose
    @SerializedName("upload")
    Upload mUpload = null;

    @Expose
    @SerializedName("playlist")
    Playlist mPlaylist = null;

    @Expose
    @SerializedName("radioContent")
    RadioContent mRadioContent = null;

    /**
     * Clears every field, so a post or edit sent as a body carries only the fields set after.
     */
    public void nullify() {
        // mCreatedAt, the eight content slots and the inherited fields keep their values;
        // afterwards getters such as getOwner, getLiked and getCommentPreview return null.
        mId = null;
        mContentType = null;
        mFeedContentId = null;
        mReason = null;
        mCaption = null;
        mImage = null;
        mImages = null;
        mPrivate = null;
        mAccountId = null;
        mOwner = null;
        mLiked = null;
        mLikesCount = null;
        mCommentsCount = null;
        mCommentPreview = null;
    }

    @Override
    public String getId() {
        return mId;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public void setFeedContentId(String feedContentId) {
        mFeedContentId = feedContentId;
    }

    public void setReason(String reason) {
        mReason = reason;
    }

    public String getCaption() {
        return mCaption;
    }

    public void setCaption(String caption) {
        mCaption = caption;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    @Override
    public Images getImages() {
        // Never returns null: a missing set is replaced by a new empty Images on each call, so
        // changes made to that result are not kept.
        return mImages == null ? new Images() : mImages;
    }

    public void setImages(Images images) {
        mImages = images;
    }

    public void setPrivate(boolean isPrivate) {
        mPrivate = isPrivate;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public Owner getOwner() {
        return mOwner;
    }

    public void setOwner(Owner owner) {
        mOwner = owner;
    }

    public Boolean getLiked() {
        return mLiked;
    }

    public void setLiked(Boolean liked) {
        mLiked = liked;
    }

    public Integer getLikesCount() {
        return mLikesCount;
    }

    public void setLikesCount(Integer likesCount) {
        mLikesCount = likesCount;
    }

    public Integer getCommentsCount() {
        return mCommentsCount;
    }

    public List<Comment> getCommentPreview() {
        return mCommentPreview;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public Music getMusic() {
        return mMusic;
    }

    public Artist getArtist() {
        return mArtist;
    }

    public Album getAlbum() {
        return mAlbum;
    }

    public Radio getRadio() {
        return mRadio;
    }

    public Account getAccount() {
        return mAccount;
    }

    public Upload getUpload() {
        return mUpload;
    }

    public Playlist getPlaylist() {
        return mPlaylist;
    }

    public RadioContent getRadioContent() {
        return mRadioContent;
    }

    /**
     * The shared item, picked by contentType; null for a type the feed does not carry.
     */
    public ModelWithAction getContent() {
        // Codes 1 to 8 map, in order, to music, artist, album, radio, account, upload, playlist
        // and radio content.
        switch (ModelContract.getCategoryInt(mContentType)) {
            case 1:
                return mMusic;
            case 2:
                return mArtist;
            case 3:
                return mAlbum;
            case 4:
                return mRadio;
            case 5:
                return mAccount;
            case 6:
                return mUpload;
            case 7:
                return mPlaylist;
            case 8:
                return mRadioContent;
            default:
                return null;
        }
    }

    /**
     * The type of the shared item, not of the post.
     */
    @Override
    public String getContentTypeString() {
        return mContentType;
    }

    /**
     * The post's own image at 640 pixels, or the image address it was posted with.
     */
    @Override
    public String getCoverImageExtraLarge() {
        // getImages never returns null, so this also works when the post has no image set; a
        // missing or empty 640 address falls back to mImage.
        String url = getImages().getImage640();
        return url == null || url.isEmpty() ? mImage : url;
    }

    @Override
    public String getCoverImageMedium() {
        // Same fallback at 150 pixels: an Images whose image150 is empty gives mImage.
        String url = getImages().getImage150();
        return url == null || url.isEmpty() ? mImage : url;
    }

    /**
     * Plays the shared item when it is playable and opens it otherwise, tagged as coming from
     * this post.
     */
    @Override
    public void onClick(@NonNull BaseActivity activity) {
        ModelWithAction content = getContent();
        // A post whose type selects no slot, or whose chosen slot is null, does nothing on click.
        if (content == null) return;
        // The source tags are set on the content before it is played or opened, so it carries them
        // into either path.
        content.setSourceContentType("Feed");
        content.setSourceContentId(getId());
        // PlayableModel content is played; anything else gets its own onClick.
        if (content instanceof PlayableModel) {
            content.play(activity);
        } else {
            content.onClick(activity);
        }
    }
}
