/*
 * Moves an Artist through an Android Parcel and back. write lays out the artist's own strings, its
 * Images and then the inherited base-class fields with a nested Feed, and read takes them back in
 * exactly that order, so a change to one method needs the same change at the same position in the
 * other. One IdentityCollection passed through the nested calls gives each instance a key, so an
 * object met twice is written once and read back as the same instance.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction$$PackageHelper;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Artist, written like Parceler's generated code: write and read keep
 * the same field order, and an instance already in the parcel is written as its key alone.
 */
public class Artist$$Parcelable implements Parcelable, ParcelWrapper<Artist> {

    /**
     * The artist this wrapper carries, set by the constructor or createFromParcel and returned by
     * getParcel.
     */
    private Artist artist$$0;

    public static final Parcelable.Creator<Artist$$Parcelable> CREATOR = new Parcelable.Creator<Artist$$Parcelable>() {

        @Override
        public Artist$$Parcelable createFromParcel(Parcel parcel) {
            // A fresh IdentityCollection per parcel, so keys only match objects within this one
            // parcel.
            return new Artist$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Artist$$Parcelable[] newArray(int size) {
            return new Artist$$Parcelable[size];
        }
    };

    public Artist$$Parcelable(Artist artist) {
        artist$$0 = artist;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(artist$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Artist artist, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means the artist is not yet in this parcel; any other key is written alone, which is
        // how an artist shared by several albums is written once.
        int identity = identityMap.getKey(artist);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new key leads the record so read can register the artist under it.
            parcel.writeInt(identityMap.put(artist));
            parcel.writeString(artist.mId);
            parcel.writeString(artist.mName);
            parcel.writeString(artist.mGenre);
            parcel.writeString(artist.mCountry);
            parcel.writeString(artist.mDescription);
            parcel.writeString(artist.mSource);
            parcel.writeString(artist.mAccountId);
            // Images and Feed use their own wrappers with the same identityMap, keeping shared
            // instances shared.
            Images$$Parcelable.write(artist.mImages, parcel, flags, identityMap);
            // Base-class fields sit in another package and go through package helpers; read sets
            // them in this same order.
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentId(artist));
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$mPosition(artist));
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isSelected(artist) ? 1 : 0);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isLoadingItem(artist) ? 1 : 0);
            Feed$$Parcelable.write(BaseModel$$PackageHelper.accessBaseModel$FG$mFeed(artist), parcel, flags, identityMap);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isFavorite(artist) ? 1 : 0);
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentType(artist));
            parcel.writeString(ModelWithAction$$PackageHelper.accessModelWithAction$FG$PLAYLIST_CONTENT_ID(artist));
        }
    }

    public static Artist read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key still only reserved means this artist's read has begun but not finished, so
            // the record refers to itself and reading stops.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // Registering the empty artist before its fields lets a nested image or feed that refers
        // back get this same instance.
        int reservation = identityMap.reserve();
        Artist artist = new Artist();
        identityMap.put(reservation, artist);
        artist.mId = parcel.readString();
        artist.mName = parcel.readString();
        artist.mGenre = parcel.readString();
        artist.mCountry = parcel.readString();
        artist.mDescription = parcel.readString();
        artist.mSource = parcel.readString();
        artist.mAccountId = parcel.readString();
        artist.mImages = Images$$Parcelable.read(parcel, identityMap);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentId(artist, parcel.readString());
        BaseModel$$PackageHelper.accessBaseModel$FS$mPosition(artist, parcel.readInt());
        BaseModel$$PackageHelper.accessBaseModel$FS$isSelected(artist, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$isLoadingItem(artist, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mFeed(artist, Feed$$Parcelable.read(parcel, identityMap));
        BaseModel$$PackageHelper.accessBaseModel$FS$isFavorite(artist, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentType(artist, parcel.readString());
        ModelWithAction$$PackageHelper.accessModelWithAction$FS$PLAYLIST_CONTENT_ID(artist, parcel.readString());
        // Stores the finished artist under the written key for later back-references.
        identityMap.put(identity, artist);
        return artist;
    }

    @Override
    public Artist getParcel() {
        return artist$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
