/*
 * Holds a user account as Gson reads it from and writes it to the server, and lets lists, the
 * action dialog and chat mentions treat it like other content. Most strings start as "" so their
 * getters seldom give null, while password and phone start null. Most picture getters read from
 * getImages(), which substitutes an empty Images when none was sent. A tap opens the profile page
 * by id and a long tap opens the action dialog with content code 5.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;
import com.beldetia.radio.mobile.app.mari.userprofile.fragments.UserProfileFragment;

import java.util.List;

import org.parceler.Parcel;
import org.parceler.Parcels;

/**
 * A user account: profile, cover (header image) and whether the signed-in user follows it. The
 * same class is the body of a profile update, cleared with nullify() so only the changed field is
 * sent. It can be mentioned in chat by its username.
 */
@Parcel
public class Account extends ModelWithAction implements Mentionable {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("username")
    String mUsername = "";

    @Expose
    @SerializedName("firstName")
    String mFirstName = "";

    @Expose
    @SerializedName("lastName")
    String mLastName = "";

    @Expose
    @SerializedName("about")
    String mAbout = "";

    @Expose
    @SerializedName("email")
    String mEmail = "";

    /**
     * Starts null, unlike most strings here, and has no getter; only setPassword gives it a value.
     */
    @Expose
    @SerializedName("password")
    String mPassword = null;

    @Expose
    @SerializedName("gender")
    String mGender = "";

    @Expose
    @SerializedName("birthday")
    String mBirthday = "";

    /**
     * Null until the account has a verified phone number.
     */
    @Expose
    @SerializedName("phone")
    String mPhone = null;

    @Expose
    @SerializedName("headerImage")
    String mHeaderImage = "";

    @Expose
    @SerializedName("profilePicture")
    String mProfilePicture = "";

    @Expose
    @SerializedName("images")
    Images mImages = null;

    /**
     * A Boolean rather than boolean so nullify() can clear it; isFollowed() and the parcel wrapper
     * both handle the null.
     */
    @Expose
    @SerializedName("isFollowed")
    Boolean mFollowed = false;

    /**
     * Screen state of a follow card (the follow answer arrived); not sent or parcelled.
     */
    transient boolean mOver = false;

    /**
     * Clears every field, so an update body carries only the field set after this call.
     */
    public void nullify() {
        // Only fields declared in this class are cleared; mOver and the base-class fields keep
        // their values.
        mId = null;
        mUsername = null;
        mFirstName = null;
        mLastName = null;
        mAbout = null;
        mEmail = null;
        mPassword = null;
        mGender = null;
        mBirthday = null;
        mPhone = null;
        mHeaderImage = null;
        mProfilePicture = null;
        mImages = null;
        mFollowed = null;
    }

    @Override
    public String getId() {
        return mId;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getAbout() {
        return mAbout;
    }

    public void setAbout(String about) {
        mAbout = about;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getGender() {
        return mGender;
    }

    public void setGender(String gender) {
        mGender = gender;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public String getHeaderImage() {
        return mHeaderImage;
    }

    public void setHeaderImage(String headerImage) {
        mHeaderImage = headerImage;
    }

    public void setProfilePicture(String profilePicture) {
        mProfilePicture = profilePicture;
    }

    @Override
    public Images getImages() {
        // The empty Images is made anew on each call and is not stored, so callers never get null
        // but changes to it are lost.
        return mImages == null ? new Images() : mImages;
    }

    public boolean isFollowed() {
        // Null, as left by nullify(), counts as not followed.
        return mFollowed != null && mFollowed;
    }

    public void setFollowed(boolean followed) {
        // Autoboxes, so after this call the field stays non-null until the next nullify().
        mFollowed = followed;
    }

    public boolean isOver() {
        return mOver;
    }

    public void setOver(boolean over) {
        mOver = over;
    }

    /**
     * Full name, then @username.
     */
    @Override
    public List<CharSequence> getLines() {
        // Overwrites the first two entries of the base-class list; for first name Ann, last name
        // Lee and username ann the lines become "Ann Lee" and "@ann".
        List<CharSequence> lines = super.getLines();
        lines.set(0, getFirstName() + " " + getLastName());
        lines.set(1, "@" + getUsername());
        return lines;
    }

    @Override
    public String getAuthor() {
        return getFirstName() + " " + getLastName();
    }

    /**
     * The profile picture sizes; the small one falls back to the picture as uploaded.
     */
    @Override
    public String getCoverImageSmall() {
        String small = getImages().getImage64();
        // The fallback is used when getImage64() gives null or an empty string.
        return small == null || small.isEmpty() ? mProfilePicture : small;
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

    /**
     * The cover (header image) of the profile; "" when there is none.
     */
    @Override
    public String getWideCoverImageMedium() {
        // After nullify() the field is null, which this turns into "".
        return mHeaderImage == null ? "" : mHeaderImage;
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
    public void onClick(@NonNull BaseActivity activity) {
        activity.startFragment(UserProfileFragment.newInstance(getId()));
    }

    @Override
    public void onLongClick(@NonNull BaseActivity activity) {
        // The content code 5 is the same one getContentTypeString passes to ModelContract, so the
        // dialog and search agree on the type.
        ActionDialog.newInstance(5, Parcels.wrap(Account.class, this)).show(activity.getSupportFragmentManager(), "dialog");
    }

    @Override
    public String getContentTypeString() {
        return ModelContract.getSearchString(5);
    }

    /**
     * A mention is written as the username.
     */
    @Override
    public String getSuggestiblePrimaryText() {
        // Chat shows and inserts this text when the account is picked from the suggestions.
        return getUsername();
    }
}
