/*
 * Flattens a RadioContent into an Android Parcel and rebuilds it, using Parceler's
 * IdentityCollection so that an object met twice in one object graph is written once and
 * afterwards referenced only by its key. writeToParcel and the CREATOR each start a fresh
 * IdentityCollection and hand it to the static write and read. Those pass the same map down to the
 * Images, Radio and Feed writers and readers, so shared instances stay shared across the whole
 * graph. Every field is written and read in one fixed order, and both sequences must stay in step:
 * adding, dropping or reordering a field on one side alone shifts every later value.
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

/**
 * Wraps one RadioContent for Android's Parcelable machinery; getParcel hands back the same
 * instance the constructor received.
 */
public class RadioContent$$Parcelable implements Parcelable, ParcelWrapper<RadioContent> {

    private RadioContent radioContent$$0;

    public RadioContent$$Parcelable(RadioContent radioContent$$2) {
        radioContent$$0 = radioContent$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        // The IdentityCollection is new for each call, so identity keys only mean something within
        // this one parcel.
        RadioContent$$Parcelable.write(radioContent$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Always emits an int identity key first. If identityMap already holds this instance, that key
     * alone is the whole record. Otherwise the key returned by put is followed by every field.
     * Example: the same RadioContent reached twice in one graph writes key k plus all fields the
     * first time, then just k.
     */
    public static void write(RadioContent radioContent$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(radioContent$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // The instance is registered before its fields are written. A nested Images, Radio or
            // Feed that leads back to this RadioContent then finds it in the map and writes only
            // the key instead of recursing.
            parcel$$1.writeInt(identityMap$$0.put(radioContent$$1));
            Images$$Parcelable.write(radioContent$$1.images, parcel$$1, flags$$0, identityMap$$0);
            parcel$$1.writeString(radioContent$$1.mAudio);
            parcel$$1.writeString(radioContent$$1.mId);
            parcel$$1.writeString(radioContent$$1.mUpdatedAt);
            parcel$$1.writeString(radioContent$$1.mAccountId);
            parcel$$1.writeString(radioContent$$1.mCategory);
            parcel$$1.writeLong(radioContent$$1.mPlayCount);
            parcel$$1.writeString(radioContent$$1.mCreatedAt);
            parcel$$1.writeString(radioContent$$1.mSource);
            parcel$$1.writeString(radioContent$$1.mInfo);
            parcel$$1.writeString(radioContent$$1.mName);
            parcel$$1.writeLong(radioContent$$1.mFavoriteCount);
            parcel$$1.writeString(radioContent$$1.mRadioId);
            Radio$$Parcelable.write(radioContent$$1.mRadio, parcel$$1, flags$$0, identityMap$$0);
            // Inherited PlayableModel, ModelWithAction and BaseModel fields are reached through
            // the package helper accessors. Booleans go out as 1 or 0 because read turns them back
            // with readInt() == 1.
            parcel$$1.writeInt(PlayableModel$$PackageHelper.accessPlayableModel$FG$isFree(radioContent$$1) ? 1 : 0);
            parcel$$1.writeLong(PlayableModel$$PackageHelper.accessPlayableModel$FG$durationMedia(radioContent$$1));
            parcel$$1.writeInt(PlayableModel$$PackageHelper.accessPlayableModel$FG$contentTypeInt(radioContent$$1));
            parcel$$1.writeString(ModelWithAction$$PackageHelper.accessModelWithAction$FG$PLAYLIST_CONTENT_ID(radioContent$$1));
            parcel$$1.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentId(radioContent$$1));
            parcel$$1.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$mPosition(radioContent$$1));
            parcel$$1.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isSelected(radioContent$$1) ? 1 : 0);
            parcel$$1.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isLoadingItem(radioContent$$1) ? 1 : 0);
            Feed$$Parcelable.write(BaseModel$$PackageHelper.accessBaseModel$FG$mFeed(radioContent$$1), parcel$$1, flags$$0, identityMap$$0);
            parcel$$1.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isFavorite(radioContent$$1) ? 1 : 0);
            parcel$$1.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentType(radioContent$$1));
        }
    }

    @Override
    public RadioContent getParcel() {
        return radioContent$$0;
    }

    public static final Parcelable.Creator<RadioContent$$Parcelable> CREATOR = new Parcelable.Creator<RadioContent$$Parcelable>() {

        @Override
        public RadioContent$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new RadioContent$$Parcelable(RadioContent$$Parcelable.read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public RadioContent$$Parcelable[] newArray(int size) {
            return new RadioContent$$Parcelable[size];
        }
    };

    /**
     * Reads the identity key first. A key the map already holds returns the instance rebuilt
     * earlier, cast to RadioContent. If that key is still marked reserved, the read stops with
     * ParcelerRuntimeException, because deserialization cannot go on past an instance loop.
     */
    public static RadioContent read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (RadioContent) identityMap$$1.get(identity$$1);
        }
        // The empty instance is stored under a freshly reserved key before any nested read runs,
        // so the nested readers sharing this map take later keys.
        int key$$0 = identityMap$$1.reserve();
        // The constructor's defaults (free, content type 8) apply here, but the isFree and
        // contentTypeInt values read further down replace them.
        RadioContent radioContent$$3 = new RadioContent();
        identityMap$$1.put(key$$0, radioContent$$3);
        radioContent$$3.images = Images$$Parcelable.read(parcel$$3, identityMap$$1);
        radioContent$$3.mAudio = parcel$$3.readString();
        radioContent$$3.mId = parcel$$3.readString();
        radioContent$$3.mUpdatedAt = parcel$$3.readString();
        radioContent$$3.mAccountId = parcel$$3.readString();
        radioContent$$3.mCategory = parcel$$3.readString();
        radioContent$$3.mPlayCount = parcel$$3.readLong();
        radioContent$$3.mCreatedAt = parcel$$3.readString();
        radioContent$$3.mSource = parcel$$3.readString();
        radioContent$$3.mInfo = parcel$$3.readString();
        radioContent$$3.mName = parcel$$3.readString();
        radioContent$$3.mFavoriteCount = parcel$$3.readLong();
        radioContent$$3.mRadioId = parcel$$3.readString();
        radioContent$$3.mRadio = Radio$$Parcelable.read(parcel$$3, identityMap$$1);
        // A boolean comes back true only for exactly 1; any other int gives false.
        PlayableModel$$PackageHelper.accessPlayableModel$FS$isFree(radioContent$$3, parcel$$3.readInt() == 1);
        PlayableModel$$PackageHelper.accessPlayableModel$FS$durationMedia(radioContent$$3, parcel$$3.readLong());
        PlayableModel$$PackageHelper.accessPlayableModel$FS$contentTypeInt(radioContent$$3, parcel$$3.readInt());
        ModelWithAction$$PackageHelper.accessModelWithAction$FS$PLAYLIST_CONTENT_ID(radioContent$$3, parcel$$3.readString());
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentId(radioContent$$3, parcel$$3.readString());
        BaseModel$$PackageHelper.accessBaseModel$FS$mPosition(radioContent$$3, parcel$$3.readInt());
        BaseModel$$PackageHelper.accessBaseModel$FS$isSelected(radioContent$$3, parcel$$3.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$isLoadingItem(radioContent$$3, parcel$$3.readInt() == 1);
        // Feed is rebuilt through its own reader with the same identity map, at the same position
        // write put it.
        BaseModel$$PackageHelper.accessBaseModel$FS$mFeed(radioContent$$3, Feed$$Parcelable.read(parcel$$3, identityMap$$1));
        BaseModel$$PackageHelper.accessBaseModel$FS$isFavorite(radioContent$$3, parcel$$3.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentType(radioContent$$3, parcel$$3.readString());
        // Once every field is set, the instance is recorded under the key read from the parcel.
        // Later occurrences of that key in this read then return this same object.
        identityMap$$1.put(identity$$1, radioContent$$3);
        return radioContent$$3;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }
}
