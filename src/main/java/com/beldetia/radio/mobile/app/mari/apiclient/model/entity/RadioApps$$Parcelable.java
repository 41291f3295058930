/*
 * Moves a RadioApp.RadioApps and its nested ExternalUrl through an Android Parcel. writeToParcel
 * and CREATOR each start a fresh IdentityCollection and pass it to the static write and read,
 * which hand it on to the ExternalUrl helpers. Each object goes out as an int key and then its
 * fields, or as the key alone when that object was already written with the same map. read takes
 * the values back in the same order.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for RadioApps, written like Parceler's generated code: write and read keep
 * the same field order, and an instance already in the parcel is written as its key alone.
 */
public class RadioApps$$Parcelable implements Parcelable, ParcelWrapper<RadioApp.RadioApps> {

    private RadioApp.RadioApps radioApps$$0;

    public static final Parcelable.Creator<RadioApps$$Parcelable> CREATOR = new Parcelable.Creator<RadioApps$$Parcelable>() {

        @Override
        public RadioApps$$Parcelable createFromParcel(Parcel parcel) {
            // A new IdentityCollection for each parcel means keys are only matched against objects
            // read from this same parcel.
            return new RadioApps$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RadioApps$$Parcelable[] newArray(int size) {
            return new RadioApps$$Parcelable[size];
        }
    };

    public RadioApps$$Parcelable(RadioApp.RadioApps radioApps) {
        radioApps$$0 = radioApps;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(radioApps$$0, parcel, flags, new IdentityCollection());
    }

    /**
     * Public and static so that another wrapper can write a RadioApps inline with its own
     * identityMap. In that case a RadioApps already in the map costs only one int.
     */
    public static void write(RadioApp.RadioApps radioApps, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object that is not in the map yet.
        int identity = identityMap.getKey(radioApps);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put assigns the next key before the fields go out, so this object already has a key
            // while its fields are being written.
            parcel.writeInt(identityMap.put(radioApps));
            // This field order is the parcel layout. read must take externalUrl, name, id and
            // packageName in exactly this order, so any change has to be made in both methods.
            writeExternalUrl(radioApps.externalUrl, parcel, flags, identityMap);
            parcel.writeString(radioApps.name);
            parcel.writeString(radioApps.id);
            parcel.writeString(radioApps.packageName);
        }
    }

    public static RadioApp.RadioApps read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key means the writer sent only a back-reference. A key that is still reserved
        // points to an object that is only half built and cannot be returned.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The instance is stored under a reservation before its fields are read, and afterwards
        // under the key from the parcel. A later key-only entry then returns this same object.
        int reservation = identityMap.reserve();
        RadioApp.RadioApps radioApps = new RadioApp.RadioApps();
        identityMap.put(reservation, radioApps);
        radioApps.externalUrl = readExternalUrl(parcel, identityMap);
        radioApps.name = parcel.readString();
        radioApps.id = parcel.readString();
        radioApps.packageName = parcel.readString();
        identityMap.put(identity, radioApps);
        return radioApps;
    }

    /**
     * Uses the same key-or-fields scheme as write. With a shared map, one ExternalUrl held by two
     * RadioApps is written in full once and by its key the second time.
     */
    private static void writeExternalUrl(RadioApp.ExternalUrl externalUrl, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(externalUrl);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(externalUrl));
            parcel.writeString(externalUrl.website);
            parcel.writeString(externalUrl.download);
            parcel.writeString(externalUrl.android);
            parcel.writeString(externalUrl.ios);
        }
    }

    private static RadioApp.ExternalUrl readExternalUrl(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        int reservation = identityMap.reserve();
        RadioApp.ExternalUrl externalUrl = new RadioApp.ExternalUrl();
        identityMap.put(reservation, externalUrl);
        externalUrl.website = parcel.readString();
        externalUrl.download = parcel.readString();
        externalUrl.android = parcel.readString();
        externalUrl.ios = parcel.readString();
        identityMap.put(identity, externalUrl);
        return externalUrl;
    }

    @Override
    public RadioApp.RadioApps getParcel() {
        return radioApps$$0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }
}
