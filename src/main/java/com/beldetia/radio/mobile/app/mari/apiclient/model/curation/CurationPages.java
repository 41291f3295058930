/*
 * Gson model naming three curation pages by the "hitsPage", "radioPage" and "discoverPage" keys.
 * Each value is a plain string that stays null when its key is absent.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.model.curation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.BaseModel;

public class CurationPages extends BaseModel {

    @SerializedName("hitsPage")
    @Expose
    private String mHitsPage;

    @SerializedName("radioPage")
    @Expose
    private String mRadioPage;

    @SerializedName("discoverPage")
    @Expose
    private String mDiscoverPage;

    public String getHitsPage() {
        return mHitsPage;
    }

    public void setHitsPage(String hitsPage) {
        mHitsPage = hitsPage;
    }

    public String getRadioPage() {
        return mRadioPage;
    }

    public void setRadioPage(String radioPage) {
        mRadioPage = radioPage;
    }

    public String getDiscoverPage() {
        return mDiscoverPage;
    }

    public void setDiscoverPage(String discoverPage) {
        mDiscoverPage = discoverPage;
    }
}
