/*
 * Copies a Host into an Android Parcel and back. It writes the id, name and picture, then the
 * Images through Images$$Parcelable, then the fields inherited from BaseModel and ModelWithAction,
 * which it reaches through the PackageHelper accessors. The static write and read take a shared
 * IdentityCollection, so a Host inside a larger parcel can reuse objects already written. CREATOR
 * and writeToParcel each start a new map for a standalone Host. Read must mirror write exactly in
 * order and type.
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
 * Parcelable wrapper for Host, written like Parceler's generated code: write and read keep
 * the same field order, and an instance already in the parcel is written as its key alone.
 */
public class Host$$Parcelable implements Parcelable, ParcelWrapper<Host> {

    private Host host$$0;

    public static final Parcelable.Creator<Host$$Parcelable> CREATOR = new Parcelable.Creator<Host$$Parcelable>() {

        @Override
        public Host$$Parcelable createFromParcel(Parcel parcel) {
            return new Host$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Host$$Parcelable[] newArray(int size) {
            return new Host$$Parcelable[size];
        }
    };

    public Host$$Parcelable(Host host) {
        host$$0 = host;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(host$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Host host, Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this Host is new to the map; otherwise the reader already has it, so its key
        // alone is enough.
        int identity = identityMap.getKey(host);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(host));
            parcel.writeString(host.mId);
            parcel.writeString(host.mName);
            parcel.writeString(host.mPicture);
            // The images come after the three strings, and read takes them at the same point.
            Images$$Parcelable.write(host.mImages, parcel, flags, identityMap);
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentId(host));
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$mPosition(host));
            // Booleans are sent as 1 or 0 and read back as true only when the int is 1.
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isSelected(host) ? 1 : 0);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isLoadingItem(host) ? 1 : 0);
            // The inherited Feed goes through Feed$$Parcelable with the same map, so a Feed
            // already written elsewhere in this parcel is sent as its key.
            Feed$$Parcelable.write(BaseModel$$PackageHelper.accessBaseModel$FG$mFeed(host), parcel, flags, identityMap);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isFavorite(host) ? 1 : 0);
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentType(host));
            parcel.writeString(ModelWithAction$$PackageHelper.accessModelWithAction$FG$PLAYLIST_CONTENT_ID(host));
        }
    }

    public static Host read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A known key returns the object read earlier; a key still reserved means the object is
        // still being built and cannot be handed out.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // Registers the empty Host before its fields are read, so references back to it from
        // nested objects resolve from the map.
        int reservation = identityMap.reserve();
        Host host = new Host();
        identityMap.put(reservation, host);
        host.mId = parcel.readString();
        host.mName = parcel.readString();
        host.mPicture = parcel.readString();
        host.mImages = Images$$Parcelable.read(parcel, identityMap);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentId(host, parcel.readString());
        BaseModel$$PackageHelper.accessBaseModel$FS$mPosition(host, parcel.readInt());
        BaseModel$$PackageHelper.accessBaseModel$FS$isSelected(host, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$isLoadingItem(host, parcel.readInt() == 1);
        // Reads the nested Feed with the same map, matching the write order.
        BaseModel$$PackageHelper.accessBaseModel$FS$mFeed(host, Feed$$Parcelable.read(parcel, identityMap));
        BaseModel$$PackageHelper.accessBaseModel$FS$isFavorite(host, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentType(host, parcel.readString());
        ModelWithAction$$PackageHelper.accessModelWithAction$FS$PLAYLIST_CONTENT_ID(host, parcel.readString());
        // Files the finished Host under the key from the parcel, which later references use.
        identityMap.put(identity, host);
        return host;
    }

    @Override
    public Host getParcel() {
        return host$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
