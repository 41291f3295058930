package com.beldetia.radio.mobile.app.mari.apiclient.model.curation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.TtxModel;

import java.util.List;

/**
 * A section of a topic (TTX) page: its title, how it is drawn, its filter and the topics it lists
 * (read by TtxDatalistSerializer).
 */
public class TtxCurationModel {

    @Expose
    @SerializedName("viewType")
    String mViewType;

    @Expose
    @SerializedName("name")
    String mName;

    @Expose
    @SerializedName("dataFilter")
    DataFilter mDataFilter;

    @Expose
    @SerializedName("contentType")
    String mContentType;

    @Expose
    @SerializedName("dataList")
    List<TtxModel> mDataList;

    public void setViewType(String value) {
        mViewType = value;
    }

    public void setName(String value) {
        mName = value;
    }

    public void setDataFilter(DataFilter value) {
        mDataFilter = value;
    }

    public void setContentType(String value) {
        mContentType = value;
    }

    public void setDataList(List<TtxModel> value) {
        mDataList = value;
    }
}
