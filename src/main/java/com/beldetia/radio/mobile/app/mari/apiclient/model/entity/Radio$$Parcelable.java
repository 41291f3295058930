/*
 * Converts a Radio to and from an Android Parcel so it can travel in bundles and intents. The
 * static write puts every field into the parcel in a fixed order, and the static read pulls them
 * back in that same order, so the two lists must always change together. A shared
 * IdentityCollection maps each object already handled to an integer key: a repeated reference is
 * written as its key alone and read back as the same instance. Nested Images, RadioApps and Feed
 * values go through their own write and read with the same collection. Fields inherited from
 * parent classes are reached through the PackageHelper accessors.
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

public class Radio$$Parcelable
    implements Parcelable, ParcelWrapper<Radio>
{

  /**
   * The wrapped model. The constructor sets it to the caller's instance, and CREATOR sets it to
   * the freshly read one.
   */
  private Radio radio$$0;

  public Radio$$Parcelable(Radio radio) {
    radio$$0 = radio;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Each top-level write starts a new IdentityCollection, so keys only remove repeated
    // references within this one parcel.
    write(radio$$0, parcel, flags, new IdentityCollection());
  }

  /**
   * Every record opens with one int key. A radio already in the collection is written as that key
   * alone; otherwise the key is followed by all the fields. The field order here is the wire
   * format and must match read position for position, or every later value lands in the wrong
   * field.
   */
  public static void write(Radio radio, Parcel parcel, int flags, IdentityCollection identityCollection) {
    // getKey gives -1 for an instance not yet in the collection, and that selects the full write
    // below.
    int identity = identityCollection .getKey(radio);
    if (identity != -1) {
      parcel .writeInt(identity);
    } else {
      // The radio is registered before its fields are written. A nested object that points back to
      // this radio then writes just the key instead of recursing without end.
      parcel .writeInt(identityCollection .put(radio));
      // Booleans are written as the ints 1 or 0, and read turns only 1 into true.
      parcel .writeInt((radio.hideProgram)?1:0);
      parcel .writeString(radio.facebookPageUrl);
      parcel .writeInt((radio.websiteShowEnable)?1:0);
      parcel .writeString(radio.mStatStream1);
      parcel .writeString(radio.mStatStream2);
      parcel .writeString(radio.twitterUrl);
      parcel .writeString(radio.mCategory);
      parcel .writeString(radio.mFacebookAppId);
      parcel .writeString(radio.mDescription);
      parcel .writeString(radio.mApiUrl);
      parcel .writeString(radio.youtubeUrl);
      // Nested objects share the same collection, so their own repeated references are also
      // written only once.
      Images$$Parcelable.write(radio.images, parcel, flags, identityCollection);
      parcel .writeString(radio.mIdSuararadio);
      parcel .writeInt((radio.hideDJ)?1:0);
      parcel .writeInt((radio.instagramShowEnable)?1:0);
      parcel .writeString(radio.mTagline);
      parcel .writeString(radio.mCreatedAt);
      parcel .writeString(radio.mName);
      // The boxed Boolean needs a presence marker. Null is written as -1, and a value as 1
      // followed by 1 or 0, so TRUE becomes the ints 1, 1 and FALSE becomes 1, 0.
      if (radio.mEnabled == null) {
        parcel .writeInt(-1);
      } else {
        parcel .writeInt(1);
        parcel .writeInt((radio.mEnabled)?1:0);
      }
      parcel .writeInt((radio.hidePodcast)?1:0);
      parcel .writeString(radio.facebookPageName);
      parcel .writeInt((radio.facebookShowEnable)?1:0);
      parcel .writeString(radio.twitterId);
      parcel .writeInt((radio.youtubeShowEnable)?1:0);
      parcel .writeString(radio.mPhoneLive);
      parcel .writeString(radio.mCity);
      parcel .writeString(radio.mTwitterId);
      parcel .writeString(radio.youtubeId);
      parcel .writeString(radio.mBand);
      RadioApps$$Parcelable.write(radio.apps, parcel, flags, identityCollection);
      parcel .writeInt((radio.phoneLiveShowEnable)?1:0);
      parcel .writeInt((radio.twitterShowEnable)?1:0);
      parcel .writeString(radio.mPlayable);
      parcel .writeString(radio.mEnableStreamAuth);
      parcel .writeString(radio.mFrequency);
      parcel .writeString(radio.mStreamAuth);
      parcel .writeString(radio.mFacebookPageId);
      parcel .writeString(radio.mStream2);
      parcel .writeString(radio.mId);
      parcel .writeString(radio.mUpdatedAt);
      parcel .writeString(radio.mStream1);
      parcel .writeString(radio.mSmsNumber);
      parcel .writeString(radio.mPlayerMode);
      parcel .writeString(radio.mLogoWide);
      parcel .writeString(radio.mAddress);
      parcel .writeString(radio.instagramId);
      parcel .writeString(radio.instagramUrl);
      parcel .writeString(radio.mWebsite);
      parcel .writeString(radio.mCurationPageId);
      // Fields declared in the parent classes go through the helper accessors. They come after the
      // Radio fields, and read must keep that same order.
      parcel .writeInt((PlayableModel$$PackageHelper.accessPlayableModel$FG$isFree(radio))?1:0);
      parcel .writeLong(PlayableModel$$PackageHelper.accessPlayableModel$FG$durationMedia(radio));
      parcel .writeInt(PlayableModel$$PackageHelper.accessPlayableModel$FG$contentTypeInt(radio));
      parcel .writeString(ModelWithAction$$PackageHelper.accessModelWithAction$FG$PLAYLIST_CONTENT_ID(radio));
      parcel .writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentId(radio));
      parcel .writeInt(BaseModel$$PackageHelper.accessBaseModel$FG$mPosition(radio));
      parcel .writeInt((BaseModel$$PackageHelper.accessBaseModel$FG$isSelected(radio))?1:0);
      parcel .writeInt((BaseModel$$PackageHelper.accessBaseModel$FG$isLoadingItem(radio))?1:0);
      Feed$$Parcelable.write(BaseModel$$PackageHelper.accessBaseModel$FG$mFeed(radio), parcel, flags, identityCollection);
      parcel .writeInt((BaseModel$$PackageHelper.accessBaseModel$FG$isFavorite(radio))?1:0);
      parcel .writeString(BaseModel$$PackageHelper.accessBaseModel$FG$mSourceContentType(radio));
    }
  }

  @Override
  public int describeContents() {
    // No file descriptors are carried, so this returns zero.
    return 0;
  }

  @Override
  public Radio getParcel() {
    return radio$$0;
  }

  /**
   * Android uses CREATOR to rebuild the wrapper on the receiving side.
   */
  public static final Creator<Radio$$Parcelable> CREATOR = new Creator<Radio$$Parcelable>() {


    @Override
    public Radio$$Parcelable createFromParcel(Parcel parcel) {
      // A fresh collection per top-level read mirrors writeToParcel, so keys start over here as
      // well.
      return new Radio$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override
    public Radio$$Parcelable[] newArray(int size) {
      return new Radio$$Parcelable[size] ;
    }

  }
  ;

  /**
   * Reads the leading key first. If that key already holds an instance, the same instance is
   * returned, which is how shared references come back as one object. If the key is only reserved,
   * the object is still being built higher up the stack, and the cycle is reported with a
   * ParcelerRuntimeException.
   */
  public static Radio read(Parcel parcel, IdentityCollection identityCollection) {
    int identity = parcel .readInt();
    if (identityCollection .containsKey(identity)) {
      if (identityCollection .isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((Radio) identityCollection .get(identity));
    }
    // The empty radio is stored under a reserved key right after construction and before any
    // nested reads, so the slot is filled while its fields are still being read.
    int reserve = identityCollection .reserve();
    // The constructor's defaults, such as content type 4 and free set to true, are overwritten by
    // the parcel values read further down.
    Radio radio = new Radio();
    identityCollection .put(reserve, radio);
    radio .hideProgram = parcel .readInt()==1;
    radio .facebookPageUrl = parcel .readString();
    radio .websiteShowEnable = parcel .readInt()==1;
    radio .mStatStream1 = parcel .readString();
    radio .mStatStream2 = parcel .readString();
    radio .twitterUrl = parcel .readString();
    radio .mCategory = parcel .readString();
    radio .mFacebookAppId = parcel .readString();
    radio .mDescription = parcel .readString();
    radio .mApiUrl = parcel .readString();
    radio .youtubeUrl = parcel .readString();
    radio .images = Images$$Parcelable.read(parcel, identityCollection);
    radio .mIdSuararadio = parcel .readString();
    radio .hideDJ = parcel .readInt()==1;
    radio .instagramShowEnable = parcel .readInt()==1;
    radio .mTagline = parcel .readString();
    radio .mCreatedAt = parcel .readString();
    radio .mName = parcel .readString();
    // Reads the presence marker first. A negative marker yields null and skips the second int;
    // otherwise the next int gives the value. So the ints 1, 0 become FALSE and -1 becomes null.
    radio .mEnabled =  ((parcel .readInt()<0)?null:parcel .readInt()==1);
    radio .hidePodcast = parcel .readInt()==1;
    radio .facebookPageName = parcel .readString();
    radio .facebookShowEnable = parcel .readInt()==1;
    radio .twitterId = parcel .readString();
    radio .youtubeShowEnable = parcel .readInt()==1;
    radio .mPhoneLive = parcel .readString();
    radio .mCity = parcel .readString();
    radio .mTwitterId = parcel .readString();
    radio .youtubeId = parcel .readString();
    radio .mBand = parcel .readString();
    radio .apps = RadioApps$$Parcelable.read(parcel, identityCollection);
    radio .phoneLiveShowEnable = parcel .readInt()==1;
    radio .twitterShowEnable = parcel .readInt()==1;
    radio .mPlayable = parcel .readString();
    radio .mEnableStreamAuth = parcel .readString();
    radio .mFrequency = parcel .readString();
    radio .mStreamAuth = parcel .readString();
    radio .mFacebookPageId = parcel .readString();
    radio .mStream2 = parcel .readString();
    radio .mId = parcel .readString();
    radio .mUpdatedAt = parcel .readString();
    radio .mStream1 = parcel .readString();
    radio .mSmsNumber = parcel .readString();
    radio .mPlayerMode = parcel .readString();
    radio .mLogoWide = parcel .readString();
    radio .mAddress = parcel .readString();
    radio .instagramId = parcel .readString();
    radio .instagramUrl = parcel .readString();
    radio .mWebsite = parcel .readString();
    radio .mCurationPageId = parcel .readString();
    PlayableModel$$PackageHelper.accessPlayableModel$FS$isFree(radio, (parcel .readInt()==1));
    PlayableModel$$PackageHelper.accessPlayableModel$FS$durationMedia(radio, parcel .readLong());
    PlayableModel$$PackageHelper.accessPlayableModel$FS$contentTypeInt(radio, parcel .readInt());
    ModelWithAction$$PackageHelper.accessModelWithAction$FS$PLAYLIST_CONTENT_ID(radio, parcel .readString());
    BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentId(radio, parcel .readString());
    BaseModel$$PackageHelper.accessBaseModel$FS$mPosition(radio, parcel .readInt());
    BaseModel$$PackageHelper.accessBaseModel$FS$isSelected(radio, (parcel .readInt()==1));
    BaseModel$$PackageHelper.accessBaseModel$FS$isLoadingItem(radio, (parcel .readInt()==1));
    BaseModel$$PackageHelper.accessBaseModel$FS$mFeed(radio, Feed$$Parcelable.read(parcel, identityCollection));
    BaseModel$$PackageHelper.accessBaseModel$FS$isFavorite(radio, (parcel .readInt()==1));
    BaseModel$$PackageHelper.accessBaseModel$FS$mSourceContentType(radio, parcel .readString());
    // Stores the finished radio under the key read from the parcel, which later back-references in
    // the same parcel resolve to.
    identityCollection .put(identity, radio);
    return radio;
  }

}
