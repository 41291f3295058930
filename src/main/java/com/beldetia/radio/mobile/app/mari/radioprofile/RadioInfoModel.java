package com.beldetia.radio.mobile.app.mari.radioprofile;

/**
 * One row of a radio's contact info: the text shown, the address it opens (null for none) and
 * its icon.
 */
public class RadioInfoModel {
    private final String text;
    private final String url;
    private final int drawable;

    public RadioInfoModel(String text, String url, int drawable) {
        this.text = text;
        this.url = url;
        this.drawable = drawable;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public int getDrawable() {
        return drawable;
    }
}
