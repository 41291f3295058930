/*
 * Moves a Comment through an Android Parcel by writing its id, content and account in a fixed
 * order, then reading them back in that same order. CREATOR and writeToParcel each start a fresh
 * IdentityCollection. The static write and read take the map as an argument, so Feed$$Parcelable
 * can pass in its own and an object reached twice is sent once. The Owner in mAccount is handed to
 * Owner$$Parcelable with that same map.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for Comment, written like Parceler's generated code: write and read keep
 * the same field order, and an instance already in the parcel is written as its key alone.
 */
public class Comment$$Parcelable implements Parcelable, ParcelWrapper<Comment> {

    private Comment comment$$0;

    public static final Parcelable.Creator<Comment$$Parcelable> CREATOR = new Parcelable.Creator<Comment$$Parcelable>() {

        @Override
        public Comment$$Parcelable createFromParcel(Parcel parcel) {
            return new Comment$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Comment$$Parcelable[] newArray(int size) {
            return new Comment$$Parcelable[size];
        }
    };

    public Comment$$Parcelable(Comment comment) {
        comment$$0 = comment;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(comment$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Comment comment, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an object not yet in this map; any other value means it was written
        // earlier in this parcel, so only that key goes out.
        int identity = identityMap.getKey(comment);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(comment));
            parcel.writeString(comment.mId);
            parcel.writeString(comment.mContent);
            // The owner must stay after the two strings, because read takes it at that point.
            Owner$$Parcelable.write(comment.mAccount, parcel, flags, identityMap);
        }
    }

    public static Comment read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // A key the map already holds means the writer sent only a reference; a key that is still
        // reserved points at an object that is still being built, which cannot be handed out.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The bare Comment is registered before its fields are read, so a nested reference back to
        // it resolves from the map instead of being read again.
        int reservation = identityMap.reserve();
        Comment comment = new Comment();
        identityMap.put(reservation, comment);
        comment.mId = parcel.readString();
        comment.mContent = parcel.readString();
        comment.mAccount = Owner$$Parcelable.read(parcel, identityMap);
        // Files the finished Comment under the key read from the parcel, which later references in
        // the same parcel use.
        identityMap.put(identity, comment);
        return comment;
    }

    @Override
    public Comment getParcel() {
        return comment$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
