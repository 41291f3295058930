package com.beldetia.radio.mobile.app.mari.preference.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A preference page: its content type ("ttxtree" or "radio"), the choices (read as the content
 * type's class by PreferenceListSerializer) and the user's current choices.
 */
public class ListPreferenceModel {

    @Expose
    @SerializedName("contentType")
    String mContentType;

    @Expose
    @SerializedName("dataList")
    List<BasePreferenceModel> mDataList = new ArrayList<>();

    @Expose
    @SerializedName("currentPreferences")
    List<CurrentPreferences> mCurrentPreferences = new ArrayList<>();

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public List<BasePreferenceModel> getDataList() {
        return mDataList;
    }

    public void setDataList(List<BasePreferenceModel> dataList) {
        mDataList = dataList;
    }

    public void setCurrentPreferences(List<CurrentPreferences> currentPreferences) {
        mCurrentPreferences = currentPreferences;
    }

    /**
     * A current choice: the chosen id (value) and its content type.
     */
    public static class CurrentPreferences {

        @Expose
        @SerializedName("contentType")
        String mContentType;

        @Expose
        @SerializedName("value")
        String mValue;
    }
}
