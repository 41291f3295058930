package com.beldetia.radio.mobile.app.mari.apiclient.model.curation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Menu;

import java.util.ArrayList;
import java.util.List;

/**
 * The app record of the signed-in app: its home menu, the ids of its home curation pages and the
 * ad zones it serves ads in.
 */
public class AppResponse {

    @Expose
    @SerializedName("curationPages")
    CurationPages mCurationPages = new CurationPages();

    @Expose
    @SerializedName("adsPlaceholder")
    AdsPlaceholder mAdsPlaceholder;

    @Expose
    @SerializedName("menu")
    List<Menu> mMenu = new ArrayList<>();

    /** The home tabs of the app, in server order. */
    public List<Menu> getMenu() {
        return mMenu;
    }

    public CurationPages getCurationPages() {
        return mCurationPages;
    }

    public AdsPlaceholder getAdsPlaceholder() {
        return mAdsPlaceholder;
    }

    /**
     * Where ads are placed.
     */
    public static class AdsPlaceholder {

        @Expose
        @SerializedName("zones")
        Zones mZones;

        public Zones getZones() {
            return mZones;
        }
    }

    /**
     * Ad zone ids by kind; audio is the zone of the audio ads played between contents.
     */
    public static class Zones {

        @Expose
        @SerializedName("audio")
        String mAudio;

        public String getAudio() {
            return mAudio;
        }
    }
}
