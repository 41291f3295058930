/*
 * Wraps a VerticalImage so it can be written to and rebuilt from an Android Parcel, using the same
 * keyed scheme as Upload$$Parcelable. write emits an integer key from a shared IdentityCollection
 * and, only for an object not seen before, its single verticalImage720 string. read takes that key
 * and either returns the instance already built under it, or creates a new one and reads the
 * string.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VerticalImage$$Parcelable
    implements Parcelable, ParcelWrapper<com.beldetia.radio.mobile.app.mari.apiclient.model.entity.VerticalImage>
{

    /**
     * The wrapped instance, set by the constructor and returned by getParcel.
     */
    private VerticalImage verticalImage$$0;
    /**
     * Each top-level read through this creator starts a new identity map.
     */
    public final static Parcelable.Creator<VerticalImage$$Parcelable> CREATOR = new Creator<VerticalImage$$Parcelable>() {


        @Override
        public VerticalImage$$Parcelable createFromParcel(Parcel parcel) {
            return new VerticalImage$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public VerticalImage$$Parcelable[] newArray(int size) {
            return new VerticalImage$$Parcelable[size] ;
        }

    }
    ;

    public VerticalImage$$Parcelable(VerticalImage verticalImage) {
        verticalImage$$0 = verticalImage;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(verticalImage$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(VerticalImage verticalImage, Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap .getKey(verticalImage);
        // -1 means the object has not been written yet; any other key is a back-reference, and
        // nothing more is written.
        if (identity !=  -1 ) {
            parcel .writeInt(identity);
            return;
        }

        identity = identityMap .put(verticalImage);
        parcel .writeInt(identity);

        parcel .writeString(verticalImage .verticalImage720);
    }

    @Override
    public VerticalImage getParcel() {
        return verticalImage$$0;
    }

    public static VerticalImage read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel .readInt();
        // A known key returns the earlier instance; a key that is only reserved means a
        // construction loop, so it throws.
        if (identityMap .containsKey(identity)) {
            if (identityMap .isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((VerticalImage) identityMap .get(identity));
        }
        // The instance is reserved and stored before its field is read, then recorded under the
        // key from the parcel.
        int reservation = identityMap .reserve();
        VerticalImage verticalImage = new VerticalImage();
        identityMap .put(reservation, verticalImage);
        verticalImage .verticalImage720 = parcel .readString();
        identityMap .put(identity, verticalImage);
        return verticalImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
