/*
 * Moves an Owner and its image set across an Android Parcel. The static write and read share one
 * IdentityCollection per parcel, so an owner met twice is written once and read back as one
 * instance. read takes values in exactly the order write puts them: the key, five strings, then
 * the images.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Owner, written like Parceler's generated code: write and read keep
 * the same field order, and an instance already in the parcel is written as its key alone.
 */
public class Owner$$Parcelable implements Parcelable, ParcelWrapper<Owner> {

    private Owner owner$$0;

    public static final Parcelable.Creator<Owner$$Parcelable> CREATOR = new Parcelable.Creator<Owner$$Parcelable>() {

        @Override
        public Owner$$Parcelable createFromParcel(Parcel parcel) {
            return new Owner$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Owner$$Parcelable[] newArray(int size) {
            return new Owner$$Parcelable[size];
        }
    };

    public Owner$$Parcelable(Owner owner) {
        owner$$0 = owner;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(owner$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Owner owner, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means the owner is not yet in this parcel; any other key is written on its own.
        int identity = identityMap.getKey(owner);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // The new key is written before the fields so the reader can register the owner under
            // it.
            parcel.writeInt(identityMap.put(owner));
            parcel.writeString(owner.mId);
            parcel.writeString(owner.mUsername);
            parcel.writeString(owner.mFirstName);
            parcel.writeString(owner.mLastName);
            parcel.writeString(owner.mProfilePicture);
            // The image set goes through its own wrapper with the same identity map, so a shared
            // image set is also written only once.
            Images$$Parcelable.write(owner.mImages, parcel, flags, identityMap);
        }
    }

    public static Owner read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key returns the existing owner. A key that is only reserved belongs to an owner
        // still being built, and reading stops with an exception.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        Owner owner = new Owner();
        // The empty owner fills the reservation before the image set is read.
        identityMap.put(reservation, owner);
        owner.mId = parcel.readString();
        owner.mUsername = parcel.readString();
        owner.mFirstName = parcel.readString();
        owner.mLastName = parcel.readString();
        owner.mProfilePicture = parcel.readString();
        owner.mImages = Images$$Parcelable.read(parcel, identityMap);
        // Files the owner under the writer's key, so later references with that key return this
        // object.
        identityMap.put(identity, owner);
        return owner;
    }

    @Override
    public Owner getParcel() {
        return owner$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
