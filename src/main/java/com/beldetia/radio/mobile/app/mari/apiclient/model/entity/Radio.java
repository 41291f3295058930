/*
 * Holds one radio station's data as parsed from JSON by Gson, where each @SerializedName gives the
 * JSON key, and is marked for Parceler so it can be written into a Parcel. As a PlayableModel it
 * supplies the display lines, cover image URLs, media session metadata, click actions and the
 * audio URL the player uses. getAudio chooses between the plain first stream and the authenticated
 * stream with a JWT query parameter. That choice depends on mEnableStreamAuth, on mStreamAuth, and
 * on whether the apps id matches the logged-in app user. Every image getter goes through
 * getImages, which never returns null.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.SvaraApplication;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioApp.RadioApps;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;
import com.beldetia.radio.mobile.app.mari.radioprofile.RadioProfileFragment;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

@Parcel
public class Radio extends PlayableModel {

    /**
     * getAudio compares mEnableStreamAuth with these four values. Only the third has no case of
     * its own there, so it takes the default branch, which returns the authenticated stream.
     */
    public static final String PLAYABLE_OFF = "off";
    public static final String PLAYABLE_APP_ONLY = "appOnly";
    public static final String PLAYABLE_SVARA_ONLY = "mariOnly";
    public static final String PLAYABLE_ALL = "all";
    public static final String TITLE_SPACER = "SVARASVARASAVRASAVRA";
    /**
     * Left null by default. getImages substitutes an empty Images, so callers of the getter never
     * see null even when the JSON omits this key.
     */
    @Expose
    @SerializedName("images")
    Images images = null;
    /**
     * Starts as an empty RadioApps, but setApps or a JSON null can still clear it, which is why
     * getAudio checks it for null.
     */
    @Expose
    @SerializedName("apps")
    RadioApps apps = new RadioApps();
    /**
     * Defaults to PLAYABLE_ALL. So when the JSON leaves this key out and mStreamAuth is not empty,
     * getAudio returns the authenticated stream with a JWT.
     */
    @Expose
    @SerializedName("enableStreamAuth")
    String mEnableStreamAuth = PLAYABLE_ALL;
    /**
     * Text fields start as empty strings rather than null, so getters such as getName return a
     * usable value before any data is loaded. An explicit JSON null still replaces them with null.
     */
    @Expose
    @SerializedName("tagline")
    String mTagline = "";
    @Expose
    @SerializedName("description")
    String mDescription = "";
    @Expose
    @SerializedName("id_suararadio")
    String mIdSuararadio = "";
    @Expose
    @SerializedName("name")
    String mName = "";
    @Expose
    @SerializedName("website")
    String mWebsite = "";
    /**
     * The authenticated stream URL. When it is null or empty, getAudio ignores the auth rules and
     * returns mStream1.
     */
    @Expose
    @SerializedName("stream_auth")
    String mStreamAuth = "";
    /**
     * The plain stream URL that getAudio falls back to in every case where no JWT is added.
     */
    @Expose
    @SerializedName("stream_1")
    String mStream1 = "";
    @Expose
    @SerializedName("stream_2")
    String mStream2 = "";
    @Expose
    @SerializedName("stat_stream_1")
    String mStatStream1 = "";
    @Expose
    @SerializedName("stat_stream_2")
    String mStatStream2 = "";
    @Expose
    @SerializedName("logoWide")
    String mLogoWide = "";
    @Expose
    @SerializedName("city")
    String mCity = "";
    @Expose
    @SerializedName("frequency")
    String mFrequency = "";
    @Expose
    @SerializedName("band")
    String mBand = "";
    @Expose
    @SerializedName("category")
    String mCategory = "";
    @Expose
    @SerializedName("phone_live")
    String mPhoneLive = "";
    @Expose
    @SerializedName("sms_number")
    String mSmsNumber = "";
    @Expose
    @SerializedName("api_url")
    String mApiUrl = "";
    @Expose
    @SerializedName("facebook_app_id")
    String mFacebookAppId = "";
    @Expose
    @SerializedName("facebook_page_id")
    String mFacebookPageId = "";
    @Expose
    @SerializedName("twitter_id")
    String mTwitterId = "";
    /**
     * A boxed Boolean, so it can also hold null from the JSON. The parcel wrapper writes a
     * separate marker to keep null apart from false.
     */
    @Expose
    @SerializedName("enabled")
    Boolean mEnabled = false;
    @Expose
    @SerializedName("id")
    String mId = "";
    @Expose
    @SerializedName("createdAt")
    String mCreatedAt = "";
    @Expose
    @SerializedName("updatedAt")
    String mUpdatedAt = "";
    @Expose
    @SerializedName("address")
    String mAddress = "";
    @Expose
    @SerializedName("curationPageId")
    String mCurationPageId = "";
    @Expose
    @SerializedName("playerMode")
    String mPlayerMode = "";
    /**
     * Plain boolean flags. Unlike mEnabled they cannot be null, and a JSON null leaves the default
     * false in place.
     */
    @Expose
    @SerializedName("hidePodcast")
    boolean hidePodcast = false;
    @Expose
    @SerializedName("hideDJ")
    boolean hideDJ = false;
    @Expose
    @SerializedName("hideProgram")
    boolean hideProgram = false;
    @Expose
    @SerializedName("playable")
    String mPlayable = "";
    @Expose
    @SerializedName("facebookPageUrl")
    String facebookPageUrl = "";
    @Expose
    @SerializedName("facebookPageName")
    String facebookPageName = "";
    @Expose
    @SerializedName("twitterId")
    String twitterId = "";
    @Expose
    @SerializedName("twitterUrl")
    String twitterUrl = "";
    @Expose
    @SerializedName("instagramUrl")
    String instagramUrl = "";
    @Expose
    @SerializedName("instagramId")
    String instagramId = "";
    @Expose
    @SerializedName("youtubeUrl")
    String youtubeUrl = "";
    @Expose
    @SerializedName("youtubeId")
    String youtubeId = "";
    @Expose
    @SerializedName("facebookShowEnable")
    boolean facebookShowEnable = false;
    @Expose
    @SerializedName("twitterShowEnable")
    boolean twitterShowEnable = false;
    @Expose
    @SerializedName("instagramShowEnable")
    boolean instagramShowEnable = false;
    @Expose
    @SerializedName("youtubeShowEnable")
    boolean youtubeShowEnable = false;
    @Expose
    @SerializedName("websiteShowEnable")
    boolean websiteShowEnable = false;
    @Expose
    @SerializedName("phoneLiveShowEnable")
    boolean phoneLiveShowEnable = false;

    /**
     * Marks every new radio as content type 4, free, and with an empty source id and type.
     * getContentTypeString, onLongClick and getContentTypeInt all use the same 4.
     */
    public Radio() {
        setContentTypeInt(4);

        setFree(true);
        setSourceContentId("");
        setSourceContentType("");
    }

    //get Playable Radio
    public String getPlayable() {
        return mPlayable;
    }

    //set Playable Radio
    public void setPlayable(String mPlayable) {
        this.mPlayable = mPlayable;
    }

    //get isHidePodcast
    public boolean isHidePodcast() {
        return hidePodcast;
    }

    //set isHidePodcast
    public void setHidePodcast(boolean hidePodcast) {
        this.hidePodcast = hidePodcast;
    }

    //get isHideDJ
    public boolean isHideDJ() {
        return hideDJ;
    }

    //set isHideDJ
    public void setHideDJ(boolean hideDJ) {
        this.hideDJ = hideDJ;
    }

    //get isHideProgram
    public boolean isHideProgram() {
        return hideProgram;
    }

    //set isHideProgram
    public void setHideProgram(boolean hideProgram) {
        this.hideProgram = hideProgram;
    }

    //get player mode
    public String getmPlayerMode() {
        return mPlayerMode;
    }

    //set player mode
    public void setmPlayerMode(String mPlayerMode) {
        this.mPlayerMode = mPlayerMode;
    }

    //get Curation PageId
    public String getmCurationPageId() {
        return mCurationPageId;
    }

    //set Curation PageId
    public void setmCurationPageId(String mCurationPageId) {
        this.mCurationPageId = mCurationPageId;
    }

    //get apps
    public RadioApps getApps() {
        return apps;
    }

    //set apps
    public void setApps(RadioApps apps) {
        this.apps = apps;
    }

    //get enable stream auth
    public String getmEnableStreamAuth() {
        return mEnableStreamAuth;
    }

    //set enable stream auth
    public void setmEnableStreamAuth(String mEnableStreamAuth) {
        this.mEnableStreamAuth = mEnableStreamAuth;
    }


    //get tagline
    public String getmTagline() {
        return mTagline;
    }

    //set tagline
    public void setmTagline(String mTagline) {
        this.mTagline = mTagline;
    }

    //get description
    public String getmDescription() {
        return mDescription;
    }

    //set description
    public void setmDescription(String mDescription) {
        this.mDescription = mDescription;
    }

    //get facebook page url
    public String getFacebookPageUrl() {
        return facebookPageUrl;
    }

    //set facebook page url
    public void setFacebookPageUrl(String facebookPageUrl) {
        this.facebookPageUrl = facebookPageUrl;
    }

    //get facebook page name
    public String getFacebookPageName() {
        return facebookPageName;
    }

    //set facebook page name
    public void setFacebookPageName(String facebookPageName) {
        this.facebookPageName = facebookPageName;
    }

    //get twitter url
    public String getTwitterUrl() {
        return twitterUrl;
    }

    //set twitter url
    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    //get instagram url
    public String getInstagramUrl() {
        return instagramUrl;
    }

    //set instagram url
    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    //get  instagram id
    public String getInstagramId() {
        return instagramId;
    }

    //set instagram id
    public void setInstagramId(String instagramId) {
        this.instagramId = instagramId;
    }

    //get youtube url
    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    //set youtube url
    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    //get youtube id
    public String getYoutubeId() {
        return youtubeId;
    }

    //set youtube id
    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    //get facebook show enable
    public boolean isFacebookShowEnable() {
        return facebookShowEnable;
    }

    //set facebook show enable
    public void setFacebookShowEnable(boolean facebookShowEnable) {
        this.facebookShowEnable = facebookShowEnable;
    }

    //get twitter show enable
    public boolean isTwitterShowEnable() {
        return twitterShowEnable;
    }

    //set twitter show enable
    public void setTwitterShowEnable(boolean twitterShowEnable) {
        this.twitterShowEnable = twitterShowEnable;
    }

    //get instagram show enable
    public boolean isInstagramShowEnable() {
        return instagramShowEnable;
    }

    //set instagram show enable
    public void setInstagramShowEnable(boolean instagramShowEnable) {
        this.instagramShowEnable = instagramShowEnable;
    }

    //get youtube show enable
    public boolean isYoutubeShowEnable() {
        return youtubeShowEnable;
    }

    //set youtube show enable
    public void setYoutubeShowEnable(boolean youtubeShowEnable) {
        this.youtubeShowEnable = youtubeShowEnable;
    }

    //get website show enable
    public boolean isWebsiteShowEnable() {
        return websiteShowEnable;
    }

    //set website show enable
    public void setWebsiteShowEnable(boolean websiteShowEnable) {
        this.websiteShowEnable = websiteShowEnable;
    }

    //get phone live show enable
    public boolean isPhoneLiveShowEnable() {
        return phoneLiveShowEnable;
    }

    //set phone live show enable
    public void setPhoneLiveShowEnable(boolean phoneLiveShowEnable) {
        this.phoneLiveShowEnable = phoneLiveShowEnable;
    }

    //get logo wide
    public String getLogoWide() {
        return mLogoWide;
    }

    //set logo wide
    public void setLogoWide(String mLogoWide) {
        this.mLogoWide = mLogoWide;
    }

    //get id_suararadio
    public String getIdSuararadio() {
        return mIdSuararadio;
    }

    //set id_suararadio
    public void setIdSuararadio(String mIdSuararadio) {
        this.mIdSuararadio = mIdSuararadio;
    }

    //get name
    public String getName() {
        return mName;
    }

    //set name
    public void setName(String mName) {
        this.mName = mName;
    }

    //get website
    public String getWebsite() {
        return mWebsite;
    }

    //set website
    public void setWebsite(String mWebsite) {
        this.mWebsite = mWebsite;
    }

    //Get Stream Auth
    public String getmStreamAuth() {
        return mStreamAuth;
    }

    //Set Stream Auth
    public void setmStreamAuth(String mStreamAuth) {
        this.mStreamAuth = mStreamAuth;
    }

    //get stream 1
    public String getStream1() {
        // Writes a debug log line on every call, including each fallback that getAudio takes.
        Log.d("stream auth", "getStream1: ");
        return mStream1;
    }

    //set stream 1
    public void setStream1(String mStream1) {
        this.mStream1 = mStream1;
    }

    //get stream 2
    public String getStream2() {
        return mStream2;
    }

    //set stream 2
    public void setStream2(String mStream2) {
        this.mStream2 = mStream2;
    }

    //get stat stream 1
    public String getStatStream1() {
        return mStatStream1;
    }

    //set stat stream 1
    public void setStatStream1(String mStatStream1) {
        this.mStatStream1 = mStatStream1;
    }

    //get stat stream 2
    public String getStatStream2() {
        return mStatStream2;
    }

    //set stat stream2
    public void setStatStream2(String mStatStream2) {
        this.mStatStream2 = mStatStream2;
    }

    //get city
    public String getCity() {
        return mCity;
    }

    //set city
    public void setCity(String mCity) {
        this.mCity = mCity;
    }

    //get frequency
    public String getFrequency() {
        return mFrequency;
    }

    //set frequency
    public void setFrequency(String mFrequency) {
        this.mFrequency = mFrequency;
    }

    //get Band
    public String getBand() {
        return mBand;
    }

    //set Band
    public void setBand(String mBand) {
        this.mBand = mBand;
    }

    //get category
    public String getCategory() {
        return mCategory;
    }

    //set category
    public void setCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    //get phone live
    public String getPhoneLive() {
        return mPhoneLive;
    }

    //set phone live
    public void setPhoneLive(String mPhoneLive) {
        this.mPhoneLive = mPhoneLive;
    }

    //get sms number
    public String getSmsNumber() {
        return mSmsNumber;
    }

    //set sms number
    public void setSmsNumber(String mSmsNumber) {
        this.mSmsNumber = mSmsNumber;
    }

    //get api url
    public String getApiUrl() {
        return mApiUrl;
    }

    //set api url
    public void setApiUrl(String mApiUrl) {
        this.mApiUrl = mApiUrl;
    }

    //get facebook app id
    public String getFacebookAppId() {
        return mFacebookAppId;
    }

    //set facebook app id
    public void setFacebookAppId(String mFacebookAppId) {
        this.mFacebookAppId = mFacebookAppId;
    }

    //get facebook page id
    public String getFacebookPageId() {
        return mFacebookPageId;
    }

    //set facebook page id
    public void setFacebookPageId(String mFacebookPageId) {
        this.mFacebookPageId = mFacebookPageId;
    }

    //get twitter id
    public String getTwitterId() {
        return mTwitterId;
    }

    //set twitter id
    public void setTwitterId(String mTwitterId) {
        this.mTwitterId = mTwitterId;
    }

    //get enabled
    public Boolean getEnabled() {
        return mEnabled;
    }

    //set enabled
    public void setEnabled(Boolean mEnabled) {
        this.mEnabled = mEnabled;
    }

    //get id
    @Override
    public String getId() {
        return mId;
    }

    //set id
    public void setId(String mId) {
        this.mId = mId;
    }

    //get created at
    public String getCreatedAt() {
        return mCreatedAt;
    }

    //set created at
    public void setCreatedAt(String mCreatedAt) {
        this.mCreatedAt = mCreatedAt;
    }

    //get updated at
    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    //set updated at
    public void setUpdatedAt(String mUpdatedAt) {
        this.mUpdatedAt = mUpdatedAt;
    }

    //get address
    public String getAddress() {
        return mAddress;
    }

    //set address
    public void setAddress(String mAddress) {
        this.mAddress = mAddress;
    }


    @Override
    public Images getImages() {
        // Reads the field once into a local and returns a new empty Images when it is null. That
        // fallback is not stored, so any changes made to it are lost on the next call.
        Images images = this.images;
        return images == null ? new Images() : images;
    }

    //set image
    public void setImages(Images images) {
        this.images = images;
    }


    @Override
    public List<CharSequence> getLines() {
        // Replaces the first three entries of the parent's list with name, city and frequency. The
        // parent must therefore return a mutable list with at least three elements, or List.set
        // throws.
        List<CharSequence> lines = super.getLines();
        lines.set(0, this.getName());
        lines.set(1, this.getCity());
        lines.set(2, this.getFrequency());
        return lines;
    }

    @Override
    public String getCoverImageSmall() {
        // The small, medium, large and extra large covers map in turn to the 64, 150, 300 and 640
        // square images.
        return getImages().getImage64();
    }

    @Override
    public String getCoverImageMedium() {
        return getImages().getImage150();
    }

    @Override
    public String getCoverImageLarge() {
        return getImages().getImage300();
    }

    @Override
    public String getCoverImageExtraLarge() {
        return getImages().getImage640();
    }

    @Override
    public String getCoverImageExtraLargeTransparent() {
        // Prefers the 640 cover and falls back to the square 640 image when that cover is empty or
        // a single space. For example, a cover value of one space yields getImages().getImage640()
        // instead.
        if (getImages().getCoverImages().getCoverImage640().equals(" ") || getImages().getCoverImages().getCoverImage640().equals("")) {
            return getImages().getImage640();
        }
        return getImages().getCoverImages().getCoverImage640();
    }

    @Override
    public String getWideCoverImageSmall() {
        // These three read the cover fields directly, so they return whatever the field holds,
        // whether an empty string or null, with no fallback.
        return getImages().getCoverImages().coverImage300;
    }

    @Override
    public String getWideCoverImageMedium() {
        return getImages().getCoverImages().coverImage640;
    }

    @Override
    public String getWideCoverImageLarge() {
        return getImages().getCoverImages().coverImage1280;
    }

    @Override
    public String getCoverImageWide() {
        return getImages().getImagew640();
    }

    @Override
    public String getImageOri() {
        return getImages().getImageOri();
    }

    @Override
    public String getPlaceholder() {
        return getImages().getPlaceholder();
    }

    @Override
    public String getPlaceholderTransparent() {
        // Uses the same fallback rule as getCoverImageExtraLargeTransparent: an empty or
        // single-space cover placeholder gives the general placeholder from getPlaceholder.
        if (getImages().getCoverImages().getPlaceholder().equals(" ") || getImages().getCoverImages().getPlaceholder().equals("")) {
            return getPlaceholder();
        }
        return getImages().getCoverImages().getPlaceholder();
    }

    @Override
    public void onClick(@NonNull BaseActivity activity) {
        // Opens the radio's profile screen using only its id.
        activity.startFragment(RadioProfileFragment.newInstance(getId()));
    }

    public void onClick(@NonNull BaseActivity activity, List<PlayableModel> models, int position) {
        // This overload also passes the surrounding list, the index of this item and false as the
        // second argument.
        activity.startFragment(RadioProfileFragment.newInstance(getId(), false, models, position));
    }

    @Override
    public void play(@NonNull BaseActivity activity) {
        // Playback is handed to the activity, which receives this radio.
        activity.Play(this);
    }

    @Override
    public void onLongClick(@NonNull BaseActivity activity) {
        // Wraps the model with Parcels under the Radio class, which routes it through
        // Radio$$Parcelable. The dialog receives content type 4 and is shown under the tag dialog.
        ActionDialog.newInstance(4, Parcels.wrap(Radio.class, this)).show(activity.getSupportFragmentManager(), "dialog");
    }

    @Override
    public String getContentTypeString() {
        // Looks up the search string for content type 4, the same type set in the constructor.
        return ModelContract.getSearchString(4);
    }

    @Override
    @SuppressLint("WrongConstant")
    public MediaMetadataCompat.Builder getMediaBuilder() {
        // Maps the station onto media session keys: band as album, city as artist, name as title,
        // and the square 640 image as art. The extra custom string key tags the item as a radio.
        MediaMetadataCompat.Builder mediaItemBuilder = new MediaMetadataCompat.Builder();
        mediaItemBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, getId());
        mediaItemBuilder.putString(MediaMetadataCompat.METADATA_KEY_ALBUM, getBand());
        mediaItemBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, getCity());
        mediaItemBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, getName());
        mediaItemBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, getDurationMedia());
        mediaItemBuilder.putString(MediaMetadataCompat.METADATA_KEY_ART_URI, getImages().getImage640());
        mediaItemBuilder.putString("mari.playing.type", "mari.radio");

        return mediaItemBuilder;
    }

    //get Url Audio
    @Override
    public String getAudio() {
        // Returns mStream1 when mStreamAuth is null or empty, or when mEnableStreamAuth is null.
        // The null check also keeps the switch from throwing, since switching on a null String
        // raises NullPointerException. When both are set, off gives mStream1, all and any unlisted
        // value give mStreamAuth with a JWT, and appOnly gives the JWT URL only to a matching
        // logged-in app user.
        if (getmStreamAuth()!=null && !getmStreamAuth().isEmpty() &&
                getmEnableStreamAuth()!=null) {
            switch (getmEnableStreamAuth()) {
                case PLAYABLE_OFF:
                    // Auth is switched off for this radio, so the plain stream is used even though
                    // an auth URL exists.
                    return getStream1();

                case PLAYABLE_APP_ONLY:
                    // Both null checks run before equals, so a radio without apps, or without an
                    // apps id, falls through to mStream1 instead of throwing.
                    if (getApps() != null && getApps().getId() != null) {
                        // Only an exact string match between the apps id and the logged-in app
                        // user id unlocks the authenticated stream.
                        if (getApps().getId().equals(AuthenticationUtils.getLoggeInAppUserId(SvaraApplication.getAppContext()))) {
                            return addUrlJwt(getmStreamAuth());
                        }
                    }
                    // Reached when apps or its id is null, or when the two ids differ.
                    return getStream1();

                case PLAYABLE_ALL:
                    return addUrlJwt(getmStreamAuth());

                // Covers the third PLAYABLE_ constant and any unknown string, giving them the same
                // JWT URL as PLAYABLE_ALL.
                default:
                    return addUrlJwt(getmStreamAuth());
            }
        }
        return getStream1();
    }

    //Add Jwt to Url
    private String addUrlJwt(String url){
            // the token is masked so it never reaches the log
            Log.d("stream auth", "url: " + url.replaceAll("jwt=[^&]*", "jwt=***"));
            // cek apakah URL stream udah ada JWT sebelumnya
            if (!url.contains("?jwt=") && !url.contains("&jwt=")) {
            // The token is appended only when neither "?jwt=" nor "&jwt=" is present, so running
            // this again on its own result adds nothing. For example "live" becomes "live?jwt="
            // followed by the token, and "live?a=1" becomes "live?a=1&jwt=" followed by the token.
            url = url + (url.contains("?") ? "&" : "?") + "jwt=" + AuthenticationUtils.getToken(SvaraApplication.getAppContext());
            }
            // The same regex masks the final URL, replacing each jwt value up to the next
            // ampersand with three asterisks.
            Log.d("stream auth", "addUrlJwt: "+ url.replaceAll("jwt=[^&]*", "jwt=***"));

        // A URL that already carried a jwt parameter comes back unchanged.
        return url;
    }

    @Override
    public String getCoverImage() {
        // The generic cover is the square 640 image, the same as getCoverImageExtraLarge.
        return getCoverImageExtraLarge();
    }

    @Override
    public String getAlbumId() {
        // The album and artist ids are both the radio id, so a radio stands in for its own album
        // and artist.
        return getId();
    }

    @Override
    public String getArtistId() {
        return getId();
    }

    @Override
    public String getRadioId() {
        return getId();
    }

    @Override
    public String getDynamicField(String fieldName) {
        // A null name is forwarded before the switch, since switching on a null String throws
        // NullPointerException.
        if (fieldName == null){
            return super.getDynamicField(null);
        }

        // Only these six keys are answered here. Matching is case-sensitive, so a key such as
        // Name, or any other name, goes to the parent.
        switch (fieldName){
            case "tagline":
                return getmTagline();
            case "category":
                return getCategory();
            case "city":
                return getCity();
            case "name":
                return getName();
            case "description":
                return getmDescription();
            case "frequency":
                return getFrequency();
            default:
                return super.getDynamicField(fieldName);
        }
    }

    @Override
    public int getContentTypeInt() {
        // Always returns 4, whatever value setContentTypeInt stored in the constructor or a parcel
        // restored.
        return 4;
    }
}
