package com.beldetia.radio.mobile.app.mari.apiclient.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;

import java.util.List;

/**
 * The results of a search in one content type: the best match and the list (its items are of the
 * content type's class, read by SearchResultDeserializer).
 */
public class SearchResult {

    @Expose
    @SerializedName("contentType")
    String mContentType;

    @Expose
    @SerializedName("topResult")
    DataListModel mTopResult;

    // Raw: the items are of the content type's class, so Gson writes each as its own class.
    @Expose
    @SerializedName("dataList")
    List mDataList;

    public List<DataListModel> getDataList() {
        return mDataList;
    }

    public void setContentType(String value) {
        mContentType = value;
    }

    public void setTopResult(DataListModel value) {
        mTopResult = value;
    }

    public void setDataList(List<DataListModel> value) {
        mDataList = value;
    }
}
