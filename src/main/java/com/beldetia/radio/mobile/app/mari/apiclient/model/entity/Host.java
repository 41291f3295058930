package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

import java.util.List;

import org.parceler.Parcel;

/**
 * A host (announcer) of a radio, shown on the radio profile.
 */
@Parcel
public class Host extends ModelWithAction {

    @Expose
    @SerializedName("id")
    String mId = "";

    @Expose
    @SerializedName("name")
    String mName = "";

    @Expose
    @SerializedName("picture")
    String mPicture = "";

    @Expose
    @SerializedName("images")
    Images mImages = null;

    @Override
    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPicture() {
        return mPicture;
    }

    /**
     * As received: null when the host has no image set, the picture is used then.
     */
    @Override
    public Images getImages() {
        return mImages;
    }

    @Override
    public List<CharSequence> getLines() {
        List<CharSequence> lines = super.getLines();
        lines.set(0, getName());
        return lines;
    }

    /**
     * The 300 pixel image, or the picture when the host has no image set.
     */
    @Override
    public String getCoverImageLarge() {
        String url = mImages == null ? null : mImages.getImage300();
        return url == null || url.isEmpty() ? mPicture : url;
    }

    @Override
    public String getPlaceholder() {
        return mImages == null ? "" : mImages.getPlaceholder();
    }
}
