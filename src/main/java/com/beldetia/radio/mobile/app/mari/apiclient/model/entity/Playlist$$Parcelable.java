/*
 * Turns a Playlist into Parcel data and back, wrapping one instance so Android can pass it between
 * components. writeToParcel and the CREATOR each start a fresh IdentityCollection and hand it to
 * the static write or read. Those methods also pass it into the Images, Radio, Owner and Feed
 * writers and readers, so an object reached twice in the graph is written once and later
 * referenced by key. read must consume values in exactly the order write produces them; moving,
 * adding or removing a field on one side alone shifts every later value.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Playlist$$Parcelable
    implements Parcelable, ParcelWrapper<com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist>
{

    private com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist playlist$$0;
    /**
     * Each top-level unparcel gets its own identity map, so keys never carry over from an earlier
     * parcel.
     */
    public final static Parcelable.Creator<Playlist$$Parcelable> CREATOR = new Creator<Playlist$$Parcelable>() {


        public Playlist$$Parcelable createFromParcel(Parcel parcel) {
            return new Playlist$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public Playlist$$Parcelable[] newArray(int size) {
            return new Playlist$$Parcelable[size] ;
        }

    }
    ;

    /**
     * Holds the instance that writeToParcel will write and getParcel returns; the reference is
     * stored as given, not copied.
     */
    public Playlist$$Parcelable(com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist playlist) {
        playlist$$0 = playlist;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(playlist$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist playlist, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet written in this pass; otherwise only its key goes
        // out, and read returns the instance it already built for that key.
        int key = identityMap.getKey(playlist);
        if (key != -1) {
            parcel.writeInt(key);
        } else {
            // A new object is registered and its key written before its fields, so nested writers
            // that meet it again emit just the key instead of recursing.
            parcel.writeInt(identityMap.put(playlist));
            Images$$Parcelable.write(playlist.images, parcel, flags, identityMap);
            parcel.writeString(playlist.mKind);
            parcel.writeString(playlist.mId);
            parcel.writeString(playlist.mUpdatedAt);
            parcel.writeString(playlist.radioId);
            parcel.writeString(playlist.mAccountId);
            // Nullable Integer and Boolean fields use a flag int: -1 for null, or 1 followed by
            // the value. For example, mPlayCount 7 writes 1 then 7, while null writes only -1.
            if (playlist.mPlayCount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(((int) playlist.mPlayCount));
            }
            if (playlist.mPrivate == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(playlist.mPrivate ? 1 : 0);
            }
            parcel.writeString(playlist.mCreatedAt);
            Radio$$Parcelable.write(playlist.radio, parcel, flags, identityMap);
            parcel.writeString(playlist.mCaption);
            Owner$$Parcelable.write(playlist.mOwner, parcel, flags, identityMap);
            parcel.writeString(playlist.mImage);
            parcel.writeString(playlist.mName);
            if (playlist.mFavoriteCount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(((int) playlist.mFavoriteCount));
            }
            if (playlist.mContentCount == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(((int) playlist.mContentCount));
            }
            // The remaining values live in the ModelWithAction and BaseModel superclasses and are
            // read through the package helper getters; read restores them through the matching
            // setters in the same order.
            parcel.writeString(com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction$$PackageHelper.accessModelWithAction$FG$PLAYLIST_CONTENT_ID(playlist));
            parcel.writeString(com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentId(playlist));
            parcel.writeInt(com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FG$mPosition(playlist));
            // Plain booleans have no null flag and take one int each, 1 for true and 0 for false.
            parcel.writeInt(com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FG$isSelected(playlist) ? 1 : 0);
            parcel.writeInt(com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FG$isLoadingItem(playlist) ? 1 : 0);
            Feed$$Parcelable.write(com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FG$mFeed(playlist), parcel, flags, identityMap);
            parcel.writeInt(com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FG$isFavorite(playlist) ? 1 : 0);
            parcel.writeString(com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentType(playlist));
        }
    }

    public int describeContents() {
        return  0;
    }

    public com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist getParcel() {
        return playlist$$0;
    }

    /**
     * Reads the leading int as the object's key. A known key that is still only reserved means the
     * object is being built further up the call chain, so the cycle cannot be resolved and an
     * exception is thrown. A known, finished key returns the shared instance.
     */
    public static com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist) identityMap.get(identity);
        }
        // A slot is reserved and the empty Playlist stored under it before any nested reads, so
        // the map already holds this instance while Images, Radio, Owner and Feed are read.
        int reservedKey = identityMap.reserve();
        com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist playlist = new com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist();
        identityMap.put(reservedKey, playlist);
        playlist.images = Images$$Parcelable.read(parcel, identityMap);
        playlist.mKind = parcel.readString();
        playlist.mId = parcel.readString();
        playlist.mUpdatedAt = parcel.readString();
        playlist.radioId = parcel.readString();
        playlist.mAccountId = parcel.readString();
        // Each side of the ternary calls readInt, so the flag is consumed first and the value only
        // when the flag is not negative, mirroring the -1 or 1 prefix from write.
        playlist.mPlayCount = ((parcel.readInt() < 0)? null: parcel.readInt());
        // A stored 1 decodes to true, and any other stored value to false.
        playlist.mPrivate = ((parcel.readInt() < 0)? null: (parcel.readInt() == 1));
        playlist.mCreatedAt = parcel.readString();
        playlist.radio = Radio$$Parcelable.read(parcel, identityMap);
        playlist.mCaption = parcel.readString();
        playlist.mOwner = Owner$$Parcelable.read(parcel, identityMap);
        playlist.mImage = parcel.readString();
        playlist.mName = parcel.readString();
        playlist.mFavoriteCount = ((parcel.readInt() < 0)? null: parcel.readInt());
        playlist.mContentCount = ((parcel.readInt() < 0)? null: parcel.readInt());
        com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction$$PackageHelper.accessModelWithAction$FS$PLAYLIST_CONTENT_ID(playlist, parcel.readString());
        com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentId(playlist, parcel.readString());
        com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FS$mPosition(playlist, parcel.readInt());
        com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FS$isSelected(playlist, (parcel.readInt() == 1));
        com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FS$isLoadingItem(playlist, (parcel.readInt() == 1));
        com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FS$mFeed(playlist, Feed$$Parcelable.read(parcel, identityMap));
        com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FS$isFavorite(playlist, (parcel.readInt() == 1));
        com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentType(playlist, parcel.readString());
        // Registering under the key taken from the parcel lets later references with that key
        // resolve to this finished instance.
        identityMap.put(identity, playlist);
        return playlist;
    }
}
