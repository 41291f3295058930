package com.beldetia.radio.mobile.app.mari.apiclient.model.startupPopup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The popups the app shows at start, in order.
 */
public class StartupPopup {

    @Expose
    @SerializedName("dataList")
    List<StartupPopupItem> mDataList = new ArrayList<>();

    public List<StartupPopupItem> getDataList() {
        return mDataList;
    }
}
