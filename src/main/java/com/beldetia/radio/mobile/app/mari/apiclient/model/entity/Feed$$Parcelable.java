/*
 * Copies a Feed into an Android Parcel and rebuilds it field by field in one fixed sequence: first
 * the Feed's own strings, flags, counts and nested models, then the fields it inherits from
 * BaseModel and ModelWithAction. Nested models go through their own wrappers' static write and
 * read with the one shared IdentityCollection, so an object reached twice is sent once and
 * afterwards as its key. Inherited fields live in another package and are reached through the
 * PackageHelper accessors, FG to get and FS to set. Read must consume exactly what write produced,
 * so a field added or moved needs the same change in both.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction$$PackageHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Feed, written like Parceler's generated code: write and read keep
 * the same field order, and an instance already in the parcel is written as its key alone.
 */
public class Feed$$Parcelable implements Parcelable, ParcelWrapper<Feed> {

    private Feed feed$$0;

    public static final Parcelable.Creator<Feed$$Parcelable> CREATOR = new Parcelable.Creator<Feed$$Parcelable>() {

        @Override
        public Feed$$Parcelable createFromParcel(Parcel parcel) {
            return new Feed$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Feed$$Parcelable[] newArray(int size) {
            return new Feed$$Parcelable[size];
        }
    };

    public Feed$$Parcelable(Feed feed) {
        feed$$0 = feed;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(feed$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Feed feed, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this Feed is new to the map; any other key means it is already in the parcel
        // and is sent as that key alone.
        int identity = identityMap.getKey(feed);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(feed));
            parcel.writeString(feed.mId);
            parcel.writeString(feed.mContentType);
            parcel.writeString(feed.mFeedContentId);
            parcel.writeString(feed.mReason);
            parcel.writeString(feed.mCaption);
            parcel.writeString(feed.mImage);
            Images$$Parcelable.write(feed.mImages, parcel, flags, identityMap);
            // Boxed values carry a marker int first: -1 for null, otherwise 1 followed by the
            // value. For example, mPrivate true becomes 1, 1 and mPrivate null becomes -1 alone,
            // so null survives the round trip.
            if (feed.mPrivate == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(feed.mPrivate ? 1 : 0);
            }
            parcel.writeString(feed.mAccountId);
            Owner$$Parcelable.write(feed.mOwner, parcel, flags, identityMap);
            if (feed.mLiked == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(feed.mLiked ? 1 : 0);
            }
            // mLikesCount 7 is written as 1 then 7; read only tests the marker with < 0, so the
            // value itself may be any int.
            if (feed.mLikesCount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(feed.mLikesCount);
            }
            if (feed.mCommentsCount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(feed.mCommentsCount);
            }
            // The list length takes the place of the marker: -1 for null, otherwise the count
            // followed by each Comment. An empty preview writes 0 and reads back as an empty list,
            // not null.
            if (feed.mCommentPreview == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(feed.mCommentPreview.size());
                for (Comment mCommentPreviewItem : feed.mCommentPreview) {
                    Comment$$Parcelable.write(mCommentPreviewItem, parcel, flags, identityMap);
                }
            }
            // The Date goes through Java serialization; Parcel.writeSerializable accepts null, and
            // readSerializable then returns null.
            parcel.writeSerializable(feed.mCreatedAt);
            // All eight content slots are written whatever contentType says, each through its own
            // wrapper and the shared map.
            Music$$Parcelable.write(feed.mMusic, parcel, flags, identityMap);
            Artist$$Parcelable.write(feed.mArtist, parcel, flags, identityMap);
            Album$$Parcelable.write(feed.mAlbum, parcel, flags, identityMap);
            Radio$$Parcelable.write(feed.mRadio, parcel, flags, identityMap);
            Account$$Parcelable.write(feed.mAccount, parcel, flags, identityMap);
            Upload$$Parcelable.write(feed.mUpload, parcel, flags, identityMap);
            Playlist$$Parcelable.write(feed.mPlaylist, parcel, flags, identityMap);
            RadioContent$$Parcelable.write(feed.mRadioContent, parcel, flags, identityMap);
            // Inherited BaseModel fields follow; each boolean is sent as 1 or 0.
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentId(feed));
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$mPosition(feed));
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isSelected(feed) ? 1 : 0);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isLoadingItem(feed) ? 1 : 0);
            // The inherited Feed recurses into this same write; if it is this Feed or any Feed
            // already written, only its key is sent, which ends the recursion.
            Feed$$Parcelable.write(BaseModel$$PackageHelper.accessBaseModel$FG$mFeed(feed), parcel, flags, identityMap);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isFavorite(feed) ? 1 : 0);
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentType(feed));
            parcel.writeString(ModelWithAction$$PackageHelper.accessModelWithAction$FG$PLAYLIST_CONTENT_ID(feed));
        }
    }

    public static Feed read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The bare Feed is registered before its fields are read, so a nested reference back to
        // it, such as the inherited Feed, resolves from the map.
        int reservation = identityMap.reserve();
        Feed feed = new Feed();
        identityMap.put(reservation, feed);
        feed.mId = parcel.readString();
        feed.mContentType = parcel.readString();
        feed.mFeedContentId = parcel.readString();
        feed.mReason = parcel.readString();
        feed.mCaption = parcel.readString();
        feed.mImage = parcel.readString();
        feed.mImages = Images$$Parcelable.read(parcel, identityMap);
        Boolean mPrivate;
        // Reads the marker first, and the value only when the marker is not negative, mirroring
        // write.
        if (parcel.readInt() < 0) {
            mPrivate = null;
        } else {
            mPrivate = parcel.readInt() == 1;
        }
        feed.mPrivate = mPrivate;
        feed.mAccountId = parcel.readString();
        feed.mOwner = Owner$$Parcelable.read(parcel, identityMap);
        Boolean mLiked;
        if (parcel.readInt() < 0) {
            mLiked = null;
        } else {
            mLiked = parcel.readInt() == 1;
        }
        feed.mLiked = mLiked;
        Integer mLikesCount;
        if (parcel.readInt() < 0) {
            mLikesCount = null;
        } else {
            mLikesCount = parcel.readInt();
        }
        feed.mLikesCount = mLikesCount;
        Integer mCommentsCount;
        if (parcel.readInt() < 0) {
            mCommentsCount = null;
        } else {
            mCommentsCount = parcel.readInt();
        }
        feed.mCommentsCount = mCommentsCount;
        // A negative count gives the null list; a count n reads n Comments through the shared map.
        int mCommentPreviewSize = parcel.readInt();
        ArrayList<Comment> mCommentPreview;
        if (mCommentPreviewSize < 0) {
            mCommentPreview = null;
        } else {
            mCommentPreview = new ArrayList<Comment>(mCommentPreviewSize);
            for (int i = 0; i < mCommentPreviewSize; i++) {
                mCommentPreview.add(Comment$$Parcelable.read(parcel, identityMap));
            }
        }
        feed.mCommentPreview = mCommentPreview;
        feed.mCreatedAt = (Date) parcel.readSerializable();
        feed.mMusic = Music$$Parcelable.read(parcel, identityMap);
        feed.mArtist = Artist$$Parcelable.read(parcel, identityMap);
        feed.mAlbum = Album$$Parcelable.read(parcel, identityMap);
        feed.mRadio = Radio$$Parcelable.read(parcel, identityMap);
        feed.mAccount = Account$$Parcelable.read(parcel, identityMap);
        feed.mUpload = Upload$$Parcelable.read(parcel, identityMap);
        feed.mPlaylist = Playlist$$Parcelable.read(parcel, identityMap);
        feed.mRadioContent = RadioContent$$Parcelable.read(parcel, identityMap);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentId(feed, parcel.readString());
        BaseModel$$PackageHelper.accessBaseModel$FS$mPosition(feed, parcel.readInt());
        // A boolean is true only when the int read is exactly 1.
        BaseModel$$PackageHelper.accessBaseModel$FS$isSelected(feed, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$isLoadingItem(feed, parcel.readInt() == 1);
        // The nested Feed is read with the same map, so a reference back to this feed resolves to
        // the object being built here.
        BaseModel$$PackageHelper.accessBaseModel$FS$mFeed(feed, Feed$$Parcelable.read(parcel, identityMap));
        BaseModel$$PackageHelper.accessBaseModel$FS$isFavorite(feed, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentType(feed, parcel.readString());
        ModelWithAction$$PackageHelper.accessModelWithAction$FS$PLAYLIST_CONTENT_ID(feed, parcel.readString());
        // Files the finished Feed under the key read at the start, which later references in the
        // parcel use.
        identityMap.put(identity, feed);
        return feed;
    }

    @Override
    public Feed getParcel() {
        return feed$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
