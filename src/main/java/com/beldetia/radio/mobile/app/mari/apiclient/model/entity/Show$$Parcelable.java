/*
 * Writes a Show into an Android Parcel and reads it back with Parceler's IdentityCollection, in
 * the same scheme RadioContent$$Parcelable uses. writeToParcel and the CREATOR each start a new
 * IdentityCollection. The static write and read share that map with the Images and Feed writers
 * and readers, so an instance met twice in one graph is written once and then referenced by its
 * key. Show's own fields come first, then the BaseModel fields through package helper accessors,
 * and write and read must list them in exactly the same order.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel$$PackageHelper;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Show$$Parcelable implements Parcelable, ParcelWrapper<Show> {

    private Show show$$0;

    public Show$$Parcelable(Show show$$2) {
        show$$0 = show$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        Show$$Parcelable.write(show$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * Always emits an int first. For an instance already in identityMap, that existing key is the
     * whole record; otherwise the key returned by put is followed by every field.
     */
    public static void write(Show show$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(show$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            // Registering the Show before its fields lets a nested Images or Feed that leads back
            // to it write only the key.
            parcel$$1.writeInt(identityMap$$0.put(show$$1));
            parcel$$1.writeString(show$$1.mFromDate);
            // Images goes through its own writer at this exact position, between mFromDate and
            // mDays, and read expects it there.
            Images$$Parcelable.write(show$$1.mImages, parcel$$1, flags$$0, identityMap$$0);
            parcel$$1.writeString(show$$1.mDays);
            parcel$$1.writeString(show$$1.mWeekId);
            parcel$$1.writeString(show$$1.mId);
            parcel$$1.writeString(show$$1.mToDate);
            parcel$$1.writeString(show$$1.mDescription);
            parcel$$1.writeString(show$$1.mAcaraId);
            parcel$$1.writeString(show$$1.mStartTime);
            parcel$$1.writeString(show$$1.mCover);
            parcel$$1.writeString(show$$1.mFinishTime);
            parcel$$1.writeString(show$$1.mName);
            parcel$$1.writeString(show$$1.mCoverArt);
            parcel$$1.writeString(show$$1.mRadioId);
            parcel$$1.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentId(show$$1));
            parcel$$1.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$mPosition(show$$1));
            // Booleans become 1 or 0, and read treats only 1 as true.
            parcel$$1.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isSelected(show$$1) ? 1 : 0);
            parcel$$1.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isLoadingItem(show$$1) ? 1 : 0);
            Feed$$Parcelable.write(BaseModel$$PackageHelper.accessBaseModel$FG$mFeed(show$$1), parcel$$1, flags$$0, identityMap$$0);
            parcel$$1.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isFavorite(show$$1) ? 1 : 0);
            parcel$$1.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentType(show$$1));
        }
    }

    @Override
    public Show getParcel() {
        return show$$0;
    }

    public static final Parcelable.Creator<Show$$Parcelable> CREATOR = new Parcelable.Creator<Show$$Parcelable>() {

        @Override
        public Show$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Show$$Parcelable(Show$$Parcelable.read(parcel$$2, new IdentityCollection()));
        }

        @Override
        public Show$$Parcelable[] newArray(int size) {
            return new Show$$Parcelable[size];
        }
    };

    /**
     * A key seen before returns the stored Show. A key still marked reserved throws
     * ParcelerRuntimeException, because rebuilding cannot go on past an instance loop.
     */
    public static Show read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
        int identity$$1 = parcel$$3.readInt();
        if (identityMap$$1.containsKey(identity$$1)) {
            if (identityMap$$1.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Show) identityMap$$1.get(identity$$1);
        }
        // The empty Show is stored under a reserved key before any nested read runs.
        int key$$0 = identityMap$$1.reserve();
        // Show's field initializers run here, but each of Show's own fields is overwritten by the
        // reads that follow.
        Show show$$3 = new Show();
        identityMap$$1.put(key$$0, show$$3);
        show$$3.mFromDate = parcel$$3.readString();
        show$$3.mImages = Images$$Parcelable.read(parcel$$3, identityMap$$1);
        show$$3.mDays = parcel$$3.readString();
        show$$3.mWeekId = parcel$$3.readString();
        show$$3.mId = parcel$$3.readString();
        show$$3.mToDate = parcel$$3.readString();
        show$$3.mDescription = parcel$$3.readString();
        show$$3.mAcaraId = parcel$$3.readString();
        show$$3.mStartTime = parcel$$3.readString();
        show$$3.mCover = parcel$$3.readString();
        show$$3.mFinishTime = parcel$$3.readString();
        show$$3.mName = parcel$$3.readString();
        show$$3.mCoverArt = parcel$$3.readString();
        show$$3.mRadioId = parcel$$3.readString();
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentId(show$$3, parcel$$3.readString());
        BaseModel$$PackageHelper.accessBaseModel$FS$mPosition(show$$3, parcel$$3.readInt());
        BaseModel$$PackageHelper.accessBaseModel$FS$isSelected(show$$3, parcel$$3.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$isLoadingItem(show$$3, parcel$$3.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mFeed(show$$3, Feed$$Parcelable.read(parcel$$3, identityMap$$1));
        BaseModel$$PackageHelper.accessBaseModel$FS$isFavorite(show$$3, parcel$$3.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentType(show$$3, parcel$$3.readString());
        // Recording the Show under the parcel's key lets later occurrences of that key in this
        // read resolve to this instance.
        identityMap$$1.put(identity$$1, show$$3);
        return show$$3;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptor is written.
        return 0;
    }
}
