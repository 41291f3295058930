/*
 * Moves an Album through an Android Parcel and back. write lays out the album's own fields, its
 * artist list, its Images and then the inherited base-class fields with a nested Feed, and read
 * takes them back in the same order, so both methods must change together. One IdentityCollection
 * passed through every nested call gives each instance a key, so an artist or feed met twice is
 * written once and read back as one shared instance.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction$$PackageHelper;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Album, written like Parceler's generated code: write and read keep
 * the same field order, and an instance already in the parcel is written as its key alone.
 */
public class Album$$Parcelable implements Parcelable, ParcelWrapper<Album> {

    private Album album$$0;

    public static final Parcelable.Creator<Album$$Parcelable> CREATOR = new Parcelable.Creator<Album$$Parcelable>() {

        @Override
        public Album$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection per parcel; keys only match objects within this one
            // parcel.
            return new Album$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Album$$Parcelable[] newArray(int size) {
            return new Album$$Parcelable[size];
        }
    };

    public Album$$Parcelable(Album album) {
        album$$0 = album;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(album$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Album album, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means the album is not yet in this parcel; any other key is written alone as a
        // back-reference.
        int identity = identityMap.getKey(album);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new key leads the record so read can register the album under it.
            parcel.writeInt(identityMap.put(album));
            parcel.writeString(album.mId);
            parcel.writeString(album.mName);
            parcel.writeString(album.mGenre);
            parcel.writeString(album.mAccountId);
            // A list is written as -1 for null, or as its size followed by each artist; two
            // artists give 2 and then two artist records, where an artist already in this parcel
            // takes only its key.
            if (album.mArtists == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(album.mArtists.size());
                for (Artist mArtistsItem : album.mArtists) {
                    Artist$$Parcelable.write(mArtistsItem, parcel, flags, identityMap);
                }
            }
            Images$$Parcelable.write(album.mImages, parcel, flags, identityMap);
            // Base-class fields sit in another package and go through package helpers; read sets
            // them in this same order.
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentId(album));
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$mPosition(album));
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isSelected(album) ? 1 : 0);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isLoadingItem(album) ? 1 : 0);
            Feed$$Parcelable.write(BaseModel$$PackageHelper.accessBaseModel$FG$mFeed(album), parcel, flags, identityMap);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isFavorite(album) ? 1 : 0);
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentType(album));
            parcel.writeString(ModelWithAction$$PackageHelper.accessModelWithAction$FG$PLAYLIST_CONTENT_ID(album));
        }
    }

    public static Album read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A key still only reserved means this album's read has begun but not finished, so
                // the record refers to itself and reading stops.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // Registering the empty album first lets an artist, image or feed that refers back to it
        // receive this same instance.
        int reservation = identityMap.reserve();
        Album album = new Album();
        identityMap.put(reservation, album);
        album.mId = parcel.readString();
        album.mName = parcel.readString();
        album.mGenre = parcel.readString();
        album.mAccountId = parcel.readString();
        int mArtistsSize = parcel.readInt();
        ArrayList<Artist> mArtists;
        // Negative size restores null; zero gives an empty list, and otherwise exactly that many
        // artist records are read.
        if (mArtistsSize < 0) {
            mArtists = null;
        } else {
            mArtists = new ArrayList<Artist>(mArtistsSize);
            for (int i = 0; i < mArtistsSize; i++) {
                mArtists.add(Artist$$Parcelable.read(parcel, identityMap));
            }
        }
        album.mArtists = mArtists;
        album.mImages = Images$$Parcelable.read(parcel, identityMap);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentId(album, parcel.readString());
        BaseModel$$PackageHelper.accessBaseModel$FS$mPosition(album, parcel.readInt());
        BaseModel$$PackageHelper.accessBaseModel$FS$isSelected(album, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$isLoadingItem(album, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mFeed(album, Feed$$Parcelable.read(parcel, identityMap));
        BaseModel$$PackageHelper.accessBaseModel$FS$isFavorite(album, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentType(album, parcel.readString());
        ModelWithAction$$PackageHelper.accessModelWithAction$FS$PLAYLIST_CONTENT_ID(album, parcel.readString());
        // Stores the finished album under the written key for later back-references.
        identityMap.put(identity, album);
        return album;
    }

    @Override
    public Album getParcel() {
        return album$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
