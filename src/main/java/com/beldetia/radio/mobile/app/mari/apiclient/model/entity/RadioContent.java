/*
 * Models one radio content item that Gson fills from JSON and the app's player handles as a
 * PlayableModel. RadioContent$$Parcelable carries the same fields between components. The player
 * reads them back through the overridden getters, getMediaBuilder and getLines. Each cover image
 * getter except getImageOri and getPlaceholder falls back to a locally stored image, keyed by id,
 * whenever NetworkUtil reports no connection. play does not play this instance's own fields: it
 * fetches a fresh copy by id and hands the server's copy to the activity.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.NetworkUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.UrlUtil;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.services.RadioContentService;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Parcel
public class RadioContent extends PlayableModel {

    /**
     * May stay null; getImages puts an empty Images in its place, so callers need no null check.
     */
    @Expose
    @SerializedName("images")
    Images images = null;

    @Expose
    @SerializedName("name")
    String mName = "";

    @Expose
    @SerializedName("audio")
    String mAudio = "";

    @Expose
    @SerializedName("radioId")
    String mRadioId = "";

    @Expose
    @SerializedName("id")
    String mId = "";

    /**
     * Starts as an empty Radio, so getRadio().getName() and getRadio().getId() work on a fresh
     * instance until something assigns another value.
     */
    @Expose
    @SerializedName("radio")
    Radio mRadio = new Radio();

    /**
     * Unlike most string fields here, createdAt and updatedAt have no initializer and stay null
     * unless JSON or a parcel supplies them.
     */
    @Expose
    @SerializedName("createdAt")
    String mCreatedAt;

    @Expose
    @SerializedName("updatedAt")
    String mUpdatedAt;

    @Expose
    @SerializedName("source")
    String mSource = "";

    @Expose
    @SerializedName("category")
    String mCategory = "";

    @Expose
    @SerializedName("info")
    String mInfo = "";

    public String getInfo() {
        return mInfo;
    }

    /**
     * The counts default to 0 when the JSON leaves them out.
     */
    @Expose
    @SerializedName("playCount")
    long mPlayCount;

    @Expose
    @SerializedName("favoriteCount")
    long mFavoriteCount;

    @Expose
    @SerializedName("accountId")
    String mAccountId = "";

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Runs for every new instance, including those rebuilt by RadioContent$$Parcelable.read. It
     * marks the item free and stores content type 8.
     */
    public RadioContent(){
        setFree(true);
        setContentTypeInt(8);
    }


    /**
     * Builds the media session metadata: this item's id, its category as album, the radio's name
     * as artist, this item's name as title and the 640 image as art. The art URI comes straight
     * from getImages, so unlike getCoverImageExtraLarge it has no offline fallback. The extra
     * string key tags the entry as radio content for code that reads the metadata back.
     */
    @SuppressLint("WrongConstant")
    @Override
    public MediaMetadataCompat.Builder getMediaBuilder() {
        MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, getId());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, getCategory());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getRadio().getName());
        builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, getName());
        builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDurationMedia());
        builder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, getImages().getImage640());
        builder.putString("mari.playing.type", "mari.radio.content");
        return  builder;
    }

    @Override
    public String getAudio() {
        // Returns mAudio passed through UrlUtil.appendApiUrlAudio. setAudio therefore stores the
        // raw value, while this getter always returns the derived one.
        return UrlUtil.appendApiUrlAudio(mAudio);
    }

    @Override
    public String getCoverImage() {
        // Delegates to the extra large size, including its offline fallback.
        return getCoverImageExtraLarge();
    }

    @Override
    public String getAlbumId() {
        // Album id and artist id both resolve to the owning radio's id.
        return getRadio().getId();
    }

    @Override
    public String getArtistId() {
        return getRadio().getId();
    }

    public void setAudio(String audio) {
        mAudio = audio;
    }

    @Override
    public String getRadioId() {
        return mRadioId;
    }

    public void setRadioId(String radioId) {
        mRadioId = radioId;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    @Override
    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public Radio getRadio() {
        return mRadio;
    }

    public void setRadio(Radio radio) {
        mRadio = radio;
    }

    @Override
    public Images getImages() {
        // A null images yields a new empty Images on each call, so any change made to that
        // returned object is not kept.
        return images == null ?  new Images() : images;
    }

    public void setImages(Images images) {
        this.images = images;
    }

    @Override
    public List<CharSequence> getLines() {
        // Relies on the list from super having at least three entries, since List.set throws for
        // an index past the end. Line one gets the item name, line two the radio name, and line
        // three is blanked.
        List<CharSequence> lines = super.getLines();
        lines.set(0,getName());
        lines.set(1,getRadio().getName());
        lines.set(2,"");
        return lines;
    }

    @Override
    public String getCoverImageSmall() {
        // Offline, every cover getter from here down to getCoverImageWide returns the same local
        // image for this id, whatever the size. Online, each returns its own Images size: 64, 150,
        // 300 and 640 for the square ones.
        if(!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getImage64();
    }

    @Override
    public String getCoverImageMedium() {
        if(!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getImage150();
    }

    @Override
    public String getCoverImageLarge() {
        if(!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getImage300();
    }

    @Override
    public String getCoverImageExtraLarge() {
        if(!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getImage640();
    }

    @Override
    public String getWideCoverImageSmall() {
        if(!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        // Wide covers read fields of getImages().getCoverImages() directly, so that call must
        // return a non-null object.
        return getImages().getCoverImages().coverImage300;
    }

    @Override
    public String getWideCoverImageMedium() {
        if(!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getCoverImages().coverImage640;
    }

    @Override
    public String getWideCoverImageLarge() {
        if(!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getCoverImages().coverImage1280;
    }

    @Override
    public String getCoverImageWide() {
        if(!NetworkUtil.isOnline())
            return ServiceGenerator.getLocalImage(getId());
        return getImages().getImagew640();
    }

    @Override
    public String getImageOri() {
        // getImageOri and getPlaceholder skip the network check and always read from Images.
        return getImages().getImageOri();
    }

    @Override
    public String getPlaceholder() {
        return getImages().getPlaceholder();
    }

    @Override
    public void onLongClick(@NonNull BaseActivity activity) {
        // A long press opens ActionDialog with code 8, passing this item wrapped by Parcels.wrap.
        ActionDialog.newInstance(8,Parcels.wrap(RadioContent.class,this)).show(activity.getSupportFragmentManager(),"dialog");
    }

    @Override
    public void onClick(@NonNull BaseActivity activity) {
        System.out.println("here");
    }

    @Override
    public void play(@NonNull final BaseActivity activity){
        // Calls replacePlay on the activity first, then asynchronously fetches this item by id
        // through a service created with authentication.
        activity.replacePlay();
        RadioContentService service = ServiceGenerator.createServiceWithAuth(RadioContentService.class, activity);
        Call<RadioContent> call = service.getRadioContentById(getId());
        call.enqueue(new Callback<RadioContent>() {
            @Override
            public void onResponse(Call<RadioContent> call, Response<RadioContent> response) {
                if(response.isSuccessful()) {
                    // Plays the body the server returned, which is a different object from this
                    // one.
                    activity.Play(response.body());
                } else {
                    // A non-successful HTTP status stops playback through the transport controls,
                    // the same as the network failure handled below.
                    activity.getMediaControllerCompat().getTransportControls().stop();
                }
            }

            @Override
            public void onFailure(Call<RadioContent> call, Throwable t) {
                activity.getMediaControllerCompat().getTransportControls().stop();
            }
        });
    }

    @Override
    public void onAddToPlaylist(@NonNull BaseActivity activity) {
        // Guests are sent to login, and the method returns without opening the dialog.
        if(AuthenticationUtils.isGuest(activity)) {
            AuthenticationUtils.goLogin(activity);
            return;
        }
        // Opens the same ActionDialog as a long press, but with code 10.
        ActionDialog.newInstance(10,Parcels.wrap(RadioContent.class,this)).show(activity.getSupportFragmentManager(),"dialog");
    }

    @Override
    public String getContentTypeString(){
        // The search string is looked up with the same code 8 that getContentTypeInt returns.
        return ModelContract.getSearchString(8);
    }


    @Override
    public void onClick(@NonNull BaseActivity activity,List<PlayableModel> playables, int selection, boolean autoplay) {
        System.out.println("here 2");
    }

    @Override
    public int getContentTypeInt() {
        // Hard-coded, so the type stays 8 whatever contentTypeInt holds, for example after a
        // parcel read.
        return 8;
    }

}
