/*
 * Wraps an Upload so Android can flatten it into a Parcel and rebuild it, passing the nested
 * Images, Owner and Feed values to their own parcelable classes. The static write and read methods
 * share an IdentityCollection that maps each object to an integer key. The first time an object is
 * met, its key and its fields are written; any later meeting writes only the key, so shared
 * references come back as one instance. read must take values in exactly the order write puts
 * them, because the parcel holds no field names. Nullable numbers and the private flag carry a
 * leading marker int.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel$$PackageHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction$$PackageHelper;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Upload$$Parcelable
    implements Parcelable, ParcelWrapper<com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload>
{

    /**
     * The wrapped upload, set by the constructor or by CREATOR after a read, and returned by
     * getParcel.
     */
    private Upload upload$$0;
    /**
     * Android uses this creator to rebuild the wrapper from a parcel; each top-level read starts a
     * new identity map, so keys from any other parcel never match.
     */
    public final static Parcelable.Creator<Upload$$Parcelable> CREATOR = new Creator<Upload$$Parcelable>() {


        @Override
        public Upload$$Parcelable createFromParcel(Parcel parcel) {
            return new Upload$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Upload$$Parcelable[] newArray(int size) {
            return new Upload$$Parcelable[size] ;
        }

    }
    ;

    public Upload$$Parcelable(Upload upload) {
        upload$$0 = upload;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new identity map per call keeps the keys local to this one parcel.
        write(upload$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the upload's key, then writes every field in a fixed order only if the upload is new
     * to identityMap; Images, Owner and Feed share the same map, so an object they reference again
     * is written once.
     */
    public static void write(Upload upload, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(upload);
        // getKey gives -1 for an object not yet written; any other value is a back-reference, so
        // only the key goes out and read returns the earlier instance.
        if (identity !=  -1 ) {
            parcel .writeInt(identity);
            return;
        }

        identity = identityMap .put(upload);
        parcel .writeInt(identity);

        Images$$Parcelable.write(upload .images, parcel, flags, identityMap);
        parcel .writeString(upload .mAudio);
        parcel .writeString(upload .mId);
        parcel .writeString(upload .mUpdatedAt);
        parcel .writeString(upload .mAccountId);
        // A null Integer writes just -1, otherwise 1 and then the value; for example mPlayCount 12
        // writes 1 then 12, and read sees the non-negative marker and takes 12 from the next int.
        if (upload .mPlayCount == null) {
            parcel .writeInt(  -1 );
        } else {
            parcel .writeInt(1);
            parcel .writeInt(((int) upload .mPlayCount));
        }
        if (upload .mPrivate == null) {
            parcel .writeInt(  -1 );
        } else {
            parcel .writeInt(1);
            // The same marker comes first, then 1 for true or 0 for false.
            parcel .writeInt(upload .mPrivate?1:0);
        }
        parcel .writeString(upload .mCreatedAt);
        parcel .writeString(upload .mCaption);
        Owner$$Parcelable.write(upload .mOwner, parcel, flags, identityMap);
        parcel .writeString(upload .mName);
        if (upload .mFavoriteCount == null) {
            parcel .writeInt(  -1 );
        } else {
            parcel .writeInt(1);
            parcel .writeInt(((int) upload .mFavoriteCount));
        }
        parcel .writeString(upload .mCoverArt);
        // Fields of PlayableModel, ModelWithAction and BaseModel are reached through their package
        // helper classes rather than directly; booleans are written as 1 or 0.
        parcel .writeInt(PlayableModel$$PackageHelper.accessPlayableModel$FG$isFree(upload)  ? 1 : 0);
        parcel .writeLong(PlayableModel$$PackageHelper.accessPlayableModel$FG$durationMedia(upload));
        parcel .writeInt(PlayableModel$$PackageHelper.accessPlayableModel$FG$contentTypeInt(upload));
        parcel .writeString(ModelWithAction$$PackageHelper.accessModelWithAction$FG$PLAYLIST_CONTENT_ID(upload));
        parcel .writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentId(upload));
        parcel .writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$mPosition(upload));
        parcel .writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isSelected(upload)  ? 1 : 0);
        parcel .writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isLoadingItem(upload)  ? 1 : 0);
        Feed$$Parcelable.write(BaseModel$$PackageHelper.accessBaseModel$FG$mFeed(upload), parcel, flags, identityMap);
        parcel .writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isFavorite(upload)  ? 1 : 0);
        parcel .writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentType(upload));
    }

    @Override
    public Upload getParcel() {
        return upload$$0;
    }

    /**
     * Returns the upload for the next key in the parcel: either an instance already built in this
     * read, or a new one filled field by field in the order write used.
     */
    public static Upload read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        // A key already in the map is a back-reference; a key that is reserved but not yet filled
        // means construction looped into itself, so it throws.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((Upload) identityMap .get(identity));
        }
        // The empty instance is stored under a reserved slot before nested values are read, so a
        // nested back-reference to this upload can find it.
        int reservation = identityMap .reserve();
        Upload upload = new com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload();
        identityMap .put(reservation, upload);
        upload .images = Images$$Parcelable.read(parcel, identityMap);
        upload .mAudio = parcel .readString();
        upload .mId = parcel .readString();
        upload .mUpdatedAt = parcel .readString();
        upload .mAccountId = parcel .readString();
        int playCountMarker;
        playCountMarker = parcel .readInt();
        // A negative marker means null and no value int follows; reading one anyway would shift
        // every later field.
        upload .mPlayCount = playCountMarker < 0 ? null : parcel .readInt();
        int privateMarker;
        privateMarker = parcel .readInt();
        upload .mPrivate = privateMarker < 0 ? null : parcel .readInt()==1;
        upload .mCreatedAt = parcel .readString();
        upload .mCaption = parcel .readString();
        upload .mOwner = Owner$$Parcelable.read(parcel, identityMap);
        upload .mName = parcel .readString();
        int favoriteCountMarker;
        favoriteCountMarker = parcel .readInt();
        upload .mFavoriteCount = favoriteCountMarker < 0 ? null : parcel .readInt();
        upload .mCoverArt = parcel .readString();
        // These setters mirror the getters in write, one for one and in the same order.
        PlayableModel$$PackageHelper.accessPlayableModel$FS$isFree(upload, parcel .readInt()==1);
        PlayableModel$$PackageHelper.accessPlayableModel$FS$durationMedia(upload, parcel .readLong());
        PlayableModel$$PackageHelper.accessPlayableModel$FS$contentTypeInt(upload, parcel .readInt());
        ModelWithAction$$PackageHelper.accessModelWithAction$FS$PLAYLIST_CONTENT_ID(upload, parcel .readString());
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentId(upload, parcel .readString());
        BaseModel$$PackageHelper.accessBaseModel$FS$mPosition(upload, parcel .readInt());
        BaseModel$$PackageHelper.accessBaseModel$FS$isSelected(upload, parcel .readInt()==1);
        BaseModel$$PackageHelper.accessBaseModel$FS$isLoadingItem(upload, parcel .readInt()==1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mFeed(upload, Feed$$Parcelable.read(parcel, identityMap));
        BaseModel$$PackageHelper.accessBaseModel$FS$isFavorite(upload, parcel .readInt()==1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentType(upload, parcel .readString());
        // Records the finished upload under the key read from the parcel, so later back-references
        // in this read resolve to it.
        identityMap .put(identity, upload);
        return upload;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
