package com.beldetia.radio.mobile.app.mari.preference.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic to choose on the topic preference page, with its sub-topics, and whether the user has
 * chosen it.
 */
public class PreferenceTtxModel extends BasePreferenceModel {

    @Expose
    @SerializedName("selected")
    boolean mSelected = false;

    @Expose
    @SerializedName("children")
    List<PreferenceTtxModel> mChildren = new ArrayList<>();

    public List<PreferenceTtxModel> getChildren() {
        return mChildren;
    }

    public void setSelected(boolean value) {
        mSelected = value;
    }
}
