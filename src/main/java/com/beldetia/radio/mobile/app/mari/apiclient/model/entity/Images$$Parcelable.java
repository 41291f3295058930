/*
 * Copies an Images set into an Android Parcel and back: eight image address strings, then the
 * nested CoverImages, then the VerticalImage. CoverImages has no wrapper of its own, so the
 * private writeCoverImages and readCoverImages handle it with the same key-first scheme and the
 * same IdentityCollection. Feed and Host call write and read directly with their own map, while
 * CREATOR and writeToParcel start a new one. Strings must be read in the order they were written,
 * because a Parcel holds no field names.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Images, written like Parceler's generated code: write and read keep
 * the same field order, and an instance already in the parcel is written as its key alone.
 */
public class Images$$Parcelable implements Parcelable, ParcelWrapper<Images> {

    private Images images$$0;

    public static final Parcelable.Creator<Images$$Parcelable> CREATOR = new Parcelable.Creator<Images$$Parcelable>() {

        @Override
        public Images$$Parcelable createFromParcel(Parcel parcel) {
            return new Images$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Images$$Parcelable[] newArray(int size) {
            return new Images$$Parcelable[size];
        }
    };

    public Images$$Parcelable(Images images) {
        images$$0 = images;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(images$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Images images, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an Images not yet in the map; otherwise only its key is written.
        int identity = identityMap.getKey(images);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(images));
            // The eight strings go in a fixed order. Swapping two here without swapping them in
            // read would quietly exchange their values, for example image150 and image300.
            parcel.writeString(images.image64);
            parcel.writeString(images.image150);
            parcel.writeString(images.image300);
            parcel.writeString(images.image640);
            parcel.writeString(images.imagew640);
            parcel.writeString(images.imageOri);
            parcel.writeString(images.placeholder);
            parcel.writeString(images.placeholderWide);
            // Cover images follow the strings and come before the vertical image; read keeps this
            // same order.
            writeCoverImages(images.coverImages, parcel, flags, identityMap);
            VerticalImage$$Parcelable.write(images.verticalImage, parcel, flags, identityMap);
        }
    }

    public static Images read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key returns the Images already read; a reserved one means it is still being
        // built, which cannot continue.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // Registers the empty Images before reading its fields, so nested references back to it
        // resolve from the map.
        int reservation = identityMap.reserve();
        Images images = new Images();
        identityMap.put(reservation, images);
        images.image64 = parcel.readString();
        images.image150 = parcel.readString();
        images.image300 = parcel.readString();
        images.image640 = parcel.readString();
        images.imagew640 = parcel.readString();
        images.imageOri = parcel.readString();
        images.placeholder = parcel.readString();
        images.placeholderWide = parcel.readString();
        // Uses the same map, so a CoverImages shared with another Images is read only once.
        images.coverImages = readCoverImages(parcel, identityMap);
        images.verticalImage = VerticalImage$$Parcelable.read(parcel, identityMap);
        // Files the finished Images under the key read from the parcel.
        identityMap.put(identity, images);
        return images;
    }

    private static void writeCoverImages(Images.CoverImages coverImages, Parcel parcel, int flags, IdentityCollection identityMap) {
        // Same check as in write: a CoverImages already in the map is sent as its key only.
        int identity = identityMap.getKey(coverImages);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(coverImages));
            // The four cover strings must match the order in readCoverImages.
            parcel.writeString(coverImages.coverImage300);
            parcel.writeString(coverImages.coverImage640);
            parcel.writeString(coverImages.coverImage1280);
            parcel.writeString(coverImages.placeholder);
        }
    }

    private static Images.CoverImages readCoverImages(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // Reserves and registers the CoverImages before its four strings are read, as the outer
        // read does.
        int reservation = identityMap.reserve();
        Images.CoverImages coverImages = new Images.CoverImages();
        identityMap.put(reservation, coverImages);
        coverImages.coverImage300 = parcel.readString();
        coverImages.coverImage640 = parcel.readString();
        coverImages.coverImage1280 = parcel.readString();
        coverImages.placeholder = parcel.readString();
        // Files it under the parcel's key so later references return this same object.
        identityMap.put(identity, coverImages);
        return coverImages;
    }

    @Override
    public Images getParcel() {
        return images$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
