package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The image set of a content item: square covers by width in pixels, a wide cover, the original
 * upload, small placeholder images shown while a cover loads, the wide cover set and a portrait
 * image. Every address starts empty, never null.
 */
@Parcel
public class Images {

    @Expose
    @SerializedName("image64")
    String image64 = "";

    @Expose
    @SerializedName("image150")
    String image150 = "";

    @Expose
    @SerializedName("image300")
    String image300 = "";

    @Expose
    @SerializedName("image640")
    String image640 = "";

    @Expose
    @SerializedName("imagew640")
    String imagew640 = "";

    @Expose
    @SerializedName("imageOri")
    String imageOri = "";

    @Expose
    @SerializedName("placeholder")
    String placeholder = "";

    @Expose
    @SerializedName("placeholderWide")
    String placeholderWide = "";

    @Expose
    @SerializedName("coverImages")
    CoverImages coverImages = new CoverImages();

    /**
     * The portrait image of a startup banner.
     */
    @Expose
    @SerializedName("verticalImage")
    VerticalImage verticalImage = new VerticalImage();

    public String getImage64() {
        return image64;
    }

    public void setImage64(String image64) {
        this.image64 = image64;
    }

    public String getImage150() {
        return image150;
    }

    public void setImage150(String image150) {
        this.image150 = image150;
    }

    public String getImage300() {
        return image300;
    }

    public void setImage300(String image300) {
        this.image300 = image300;
    }

    public String getImage640() {
        return image640;
    }

    public void setImage640(String image640) {
        this.image640 = image640;
    }

    public String getImagew640() {
        return imagew640;
    }

    public String getImageOri() {
        return imageOri;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getPlaceholderWide() {
        return placeholderWide;
    }

    /**
     * Never null: a response without the wide set gives an empty one.
     */
    public CoverImages getCoverImages() {
        return coverImages == null ? new CoverImages() : coverImages;
    }

    /**
     * Never null: an image set without a portrait image gives an empty one.
     */
    public VerticalImage getVerticalImage() {
        return verticalImage == null ? new VerticalImage() : verticalImage;
    }

    /**
     * The wide covers by width, and their placeholder. Content classes of this package read the
     * sizes straight from the fields.
     */
    @Parcel
    public static class CoverImages {

        @Expose
        @SerializedName("coverImage300")
        String coverImage300 = "";

        @Expose
        @SerializedName("coverImage640")
        String coverImage640 = "";

        @Expose
        @SerializedName("coverImage1280")
        String coverImage1280 = "";

        @Expose
        @SerializedName("placeholder")
        String placeholder = "";

        public String getCoverImage640() {
            return coverImage640;
        }

        public String getPlaceholder() {
            return placeholder;
        }
    }
}
