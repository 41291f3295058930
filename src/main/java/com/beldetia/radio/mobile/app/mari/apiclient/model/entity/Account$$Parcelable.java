/*
 * Moves an Account through an Android Parcel and back. write lays out the account's own fields,
 * then its Images, then the inherited base-class fields with a nested Feed, and read takes them
 * back in exactly that order, so a field added to one method must go at the same position in the
 * other. One IdentityCollection is passed through the nested Images and Feed calls and gives each
 * instance a key, so an object met twice is written once and read back as the same instance.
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
 * Parcelable wrapper for Account, written like Parceler's generated code: write and read keep
 * the same field order, and an instance already in the parcel is written as its key alone.
 */
public class Account$$Parcelable implements Parcelable, ParcelWrapper<Account> {

    /**
     * The account this wrapper carries, set by the constructor or createFromParcel and returned by
     * getParcel.
     */
    private Account account$$0;

    public static final Parcelable.Creator<Account$$Parcelable> CREATOR = new Parcelable.Creator<Account$$Parcelable>() {

        @Override
        public Account$$Parcelable createFromParcel(Parcel parcel) {
            // Each parcel is read with a fresh IdentityCollection, so keys only match objects
            // within this one parcel.
            return new Account$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Account$$Parcelable[] newArray(int size) {
            return new Account$$Parcelable[size];
        }
    };

    public Account$$Parcelable(Account account) {
        account$$0 = account;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(account$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(Account account, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written; any other value means this account is
        // already in the parcel and only its key is written.
        int identity = identityMap.getKey(account);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the account and returns its new key, which leads the record so read
            // can register the instance under the same key.
            parcel.writeInt(identityMap.put(account));
            parcel.writeString(account.mId);
            parcel.writeString(account.mUsername);
            parcel.writeString(account.mFirstName);
            parcel.writeString(account.mLastName);
            parcel.writeString(account.mAbout);
            parcel.writeString(account.mEmail);
            parcel.writeString(account.mPassword);
            parcel.writeString(account.mGender);
            parcel.writeString(account.mBirthday);
            parcel.writeString(account.mPhone);
            parcel.writeString(account.mHeaderImage);
            parcel.writeString(account.mProfilePicture);
            // Nested objects go through their own wrappers with the same identityMap, so an Images
            // or Feed shared elsewhere in the parcel is written once.
            Images$$Parcelable.write(account.mImages, parcel, flags, identityMap);
            // A nullable Boolean takes one or two ints: null is -1 alone, false is 1 then 0, true
            // is 1 then 1.
            if (account.mFollowed == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(account.mFollowed ? 1 : 0);
            }
            // These fields belong to BaseModel and ModelWithAction in another package, so they go
            // through those classes' package helpers; read sets them in this same order.
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentId(account));
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$mPosition(account));
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isSelected(account) ? 1 : 0);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isLoadingItem(account) ? 1 : 0);
            Feed$$Parcelable.write(BaseModel$$PackageHelper.accessBaseModel$FG$mFeed(account), parcel, flags, identityMap);
            parcel.writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$isFavorite(account) ? 1 : 0);
            parcel.writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentType(account));
            parcel.writeString(ModelWithAction$$PackageHelper.accessModelWithAction$FG$PLAYLIST_CONTENT_ID(account));
        }
    }

    public static Account read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key that is still only reserved belongs to an account whose read has begun but not
            // finished, so the record refers to itself and reading stops.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        }
        // The empty account is registered before any field is read, so a nested Images or Feed
        // that points back to it receives this same instance.
        int reservation = identityMap.reserve();
        Account account = new Account();
        identityMap.put(reservation, account);
        account.mId = parcel.readString();
        account.mUsername = parcel.readString();
        account.mFirstName = parcel.readString();
        account.mLastName = parcel.readString();
        account.mAbout = parcel.readString();
        account.mEmail = parcel.readString();
        account.mPassword = parcel.readString();
        account.mGender = parcel.readString();
        account.mBirthday = parcel.readString();
        account.mPhone = parcel.readString();
        account.mHeaderImage = parcel.readString();
        account.mProfilePicture = parcel.readString();
        account.mImages = Images$$Parcelable.read(parcel, identityMap);
        Boolean mFollowed;
        // Mirrors write: a negative int means null and no second int follows; otherwise the next
        // int is the value.
        if (parcel.readInt() < 0) {
            mFollowed = null;
        } else {
            mFollowed = parcel.readInt() == 1;
        }
        account.mFollowed = mFollowed;
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentId(account, parcel.readString());
        BaseModel$$PackageHelper.accessBaseModel$FS$mPosition(account, parcel.readInt());
        BaseModel$$PackageHelper.accessBaseModel$FS$isSelected(account, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$isLoadingItem(account, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mFeed(account, Feed$$Parcelable.read(parcel, identityMap));
        BaseModel$$PackageHelper.accessBaseModel$FS$isFavorite(account, parcel.readInt() == 1);
        BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentType(account, parcel.readString());
        ModelWithAction$$PackageHelper.accessModelWithAction$FS$PLAYLIST_CONTENT_ID(account, parcel.readString());
        // Stores the finished account under the key that was written, so later back-references in
        // this parcel resolve to it.
        identityMap.put(identity, account);
        return account;
    }

    @Override
    public Account getParcel() {
        return account$$0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
