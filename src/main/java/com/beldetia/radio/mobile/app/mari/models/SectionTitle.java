package com.beldetia.radio.mobile.app.mari.models;

import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;

/**
 * A header row inside a list of models (e.g. "Stay Tuned" above the subscribed radios).
 */
public class SectionTitle extends BaseModel {
    private final String title;

    public SectionTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
