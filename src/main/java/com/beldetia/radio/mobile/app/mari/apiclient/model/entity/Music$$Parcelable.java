/*
 * Moves a Music track, with its album, artists, images and feed, across an Android Parcel. The
 * static write and read are called by this wrapper and by other wrappers that embed a track, and
 * they pass one IdentityCollection along, so an object reached twice in a parcel is written once
 * and comes back as one shared instance. read must take values in exactly the order write puts
 * them: the track's own fields first, then the inherited ones. A field added on one side must be
 * added on the other at the same place.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel$$PackageHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction$$PackageHelper;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Music, written like Parceler's generated code: write and read keep
 * the same field order, and an instance already in the parcel is written as its key alone.
 */
public class Music$$Parcelable implements Parcelable, ParcelWrapper<Music> {

    /**
     * The wrapped track: the one given to the constructor before writing, or the one the creator
     * read from the parcel.
     */
    private Music music$$0;

    public static final Parcelable.Creator<Music$$Parcelable> CREATOR = new Parcelable.Creator<Music$$Parcelable>() {

        @Override
        public Music$$Parcelable createFromParcel(Parcel parcel) {
            // Each top-level parcel starts a fresh identity map, so keys only link objects inside
            // this one parcel.
            return new Music$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Music$$Parcelable[] newArray(int size) {
            return new Music$$Parcelable[size];
        }
    };

    public Music$$Parcelable(Music music) {
        music$$0 = music;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh map per parcel matches the reader; flags are passed on unchanged to the nested
        // writers.
        write(music$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Music music, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for a track not yet written. Any other value means the track is already
        // in this parcel, so only its key is written, and read turns that key back into the same
        // object.
        int identity = identityMap.getKey(music);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the track and returns its new key, which is written first so the
            // reader can file the instance under it.
            parcel.writeInt(identityMap.put(music));
            parcel.writeString(music.mId);
            parcel.writeString(music.mName);
            parcel.writeString(music.mGenre);
            parcel.writeString(music.mLyric);
            parcel.writeString(music.mAudio);
            // -1 marks a null play count, and 1 marks a present one followed by the value. read
            // tests for a negative marker, so a null count stays null instead of taking the
            // field's default of 0.
            if (music.mPlayCount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(music.mPlayCount);
            }
            parcel.writeString(music.mAlbumId);
            Album$$Parcelable.write(music.mAlbum, parcel, flags, identityMap);
            // The artist count also serves as a null marker: -1 for a null list, otherwise the
            // size, for example 2 followed by two artist records. An empty list writes 0 and reads
            // back as an empty list.
            if (music.mArtists == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(music.mArtists.size());
                for (Artist mArtistsItem : music.mArtists) {
                    Artist$$Parcelable.write(mArtistsItem, parcel, flags, identityMap);
                }
            }
            Images$$Parcelable.write(music.mImages, parcel, flags, identityMap);
            // Inherited fields belong to BaseModel, ModelWithAction and PlayableModel, so they go
            // through those classes' package helpers. Booleans are written as 1 or 0.
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentId(music));
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$mPosition(music));
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isSelected(music) ? 1 : 0);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isLoadingItem(music) ? 1 : 0);
            Feed$$Parcelable.write(BaseModel$$PackageHelper.accessBaseModel$FG$mFeed(music), parcel, flags, identityMap);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isFavorite(music) ? 1 : 0);
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentType(music));
            parcel.writeString(ModelWithAction$$PackageHelper.accessModelWithAction$FG$PLAYLIST_CONTENT_ID(music));
            parcel.writeInt(PlayableModel$$PackageHelper.accessPlayableModel$FG$isFree(music) ? 1 : 0);
            parcel.writeLong(PlayableModel$$PackageHelper.accessPlayableModel$FG$durationMedia(music));
            parcel.writeInt(PlayableModel$$PackageHelper.accessPlayableModel$FG$contentTypeInt(music));
        }
    }

    public static Music read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key returns the instance already built. A key that is only reserved belongs to
        // an instance still being read, which is treated as a loop and ends reading with an
        // exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The reservation is taken and filled with the new, still empty track before any of its
        // fields are read.
        int reservation = identityMap.reserve();
        // The constructor sets content type 1 and not free; the parceled values overwrite both
        // further down.
        Music music = new Music();
        identityMap.put(reservation, music);
        music.mId = parcel.readString();
        music.mName = parcel.readString();
        music.mGenre = parcel.readString();
        music.mLyric = parcel.readString();
        music.mAudio = parcel.readString();
        Integer mPlayCount;
        // Reads the marker that write put down: a negative value means null, otherwise the count
        // follows.
        if (parcel.readInt() < 0) {
            mPlayCount = null;
        } else {
            mPlayCount = parcel.readInt();
        }
        music.mPlayCount = mPlayCount;
        music.mAlbumId = parcel.readString();
        music.mAlbum = Album$$Parcelable.read(parcel, identityMap);
        int mArtistsSize = parcel.readInt();
        ArrayList<Artist> mArtists;
        // A negative size restores a null list, which replaces the empty list the constructor
        // made.
        if (mArtistsSize < 0) {
            mArtists = null;
        } else {
            mArtists = new ArrayList<Artist>(mArtistsSize);
            for (int i = 0; i < mArtistsSize; i++) {
                mArtists.add(Artist$$Parcelable.read(parcel, identityMap));
            }
        }
        music.mArtists = mArtists;
        music.mImages = Images$$Parcelable.read(parcel, identityMap);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentId(music, parcel.readString());
        BaseModel$$PackageHelper.accessBaseModel$FS$mPosition(music, parcel.readInt());
        // Booleans were written as 1 or 0, and only 1 reads back as true.
        BaseModel$$PackageHelper.accessBaseModel$FS$isSelected(music, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$isLoadingItem(music, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mFeed(music, Feed$$Parcelable.read(parcel, identityMap));
        BaseModel$$PackageHelper.accessBaseModel$FS$isFavorite(music, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentType(music, parcel.readString());
        ModelWithAction$$PackageHelper.accessModelWithAction$FS$PLAYLIST_CONTENT_ID(music, parcel.readString());
        PlayableModel$$PackageHelper.accessPlayableModel$FS$isFree(music, parcel.readInt() == 1);
        PlayableModel$$PackageHelper.accessPlayableModel$FS$durationMedia(music, parcel.readLong());
        PlayableModel$$PackageHelper.accessPlayableModel$FS$contentTypeInt(music, parcel.readInt());
        // Files the finished track under the key the writer chose, so any later occurrence of that
        // key in this parcel returns this same object.
        identityMap.put(identity, music);
        return music;
    }

    @Override
    public Music getParcel() {
        // Returns the wrapped track; Parcels.unwrap gets the instance this way.
        return music$$0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the mask is 0.
        return 0;
    }
}
