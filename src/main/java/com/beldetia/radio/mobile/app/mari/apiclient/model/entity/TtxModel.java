package com.beldetia.radio.mobile.app.mari.apiclient.model.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;

import java.util.List;

/**
 * A topic tile of a curation page: a taxonomy term with a background image and a tint colour. A
 * tap opens the topic's own page (its id is the page id).
 */
public class TtxModel extends ModelWithAction {

    @Expose
    @SerializedName("id")
    String mId = "";

    /**
     * Tint as "#RRGGBB"; "" when the topic has none.
     */
    @Expose
    @SerializedName("color")
    String mColor = "";

    @Expose
    @SerializedName("t")
    Term mT = new Term();

    @Expose
    @SerializedName("images")
    Images mImages = null;

    @Override
    public String getId() {
        return mId;
    }

    public String getColor() {
        return mColor;
    }

    public Term getT() {
        return mT;
    }

    @Override
    public Images getImages() {
        return mImages == null ? new Images() : mImages;
    }

    @Override
    public List<CharSequence> getLines() {
        List<CharSequence> lines = super.getLines();
        lines.set(0, mT == null ? "" : mT.getName());
        return lines;
    }

    @Override
    public String getCoverImageLarge() {
        return getImages().getImage300();
    }

    @Override
    public String getPlaceholder() {
        return getImages().getPlaceholder();
    }

    /**
     * The taxonomy term a topic stands for.
     */
    public static class Term {

        @Expose
        @SerializedName("name")
        String mName = "";

        public String getName() {
            return mName;
        }
    }
}
