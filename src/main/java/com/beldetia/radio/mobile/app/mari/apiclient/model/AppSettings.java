package com.beldetia.radio.mobile.app.mari.apiclient.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the app: the preference pages a new user goes through, and where AdMob ads are
 * switched off (everywhere, or by page unit).
 */
public class AppSettings {

    @Expose
    @SerializedName("features")
    Features mFeatures = new Features();

    @Expose
    @SerializedName("disableAdMob")
    boolean mDisableAdMob = false;

    @Expose
    @SerializedName("disableAdMobByUnit")
    DisableAdMobByUnit mDisableAdMobByUnit = new DisableAdMobByUnit();

    public Features getFeatures() {
        return mFeatures;
    }

    public boolean isDisableAdMob() {
        return mDisableAdMob;
    }

    public DisableAdMobByUnit getDisableAdMobByUnit() {
        return mDisableAdMobByUnit;
    }

    /**
     * The preference steps: the preference kinds asked, and the curation page id of each step.
     */
    public static class Features {

        @Expose
        @SerializedName("preferences")
        List<Preference> mPreferences = new ArrayList<>();

        @Expose
        @SerializedName("preferencesCurationPage")
        List<String> mPreferencesCurationPage = new ArrayList<>();

        public List<Preference> getPreferences() {
            return mPreferences;
        }

        public List<String> getPreferencesCurationPage() {
            return mPreferencesCurationPage;
        }
    }

    /**
     * A preference the user made or is asked for: its content type ("ttxtree", "radio") and value
     * (the chosen id).
     */
    public static class Preference {

        @Expose
        @SerializedName("contentType")
        String mContentType;

        @Expose
        @SerializedName("value")
        String mValue;
    }

    /**
     * True for each page unit where AdMob is off. The field names are the page names AdmobHelper
     * looks up.
     */
    public static class DisableAdMobByUnit {

        @Expose
        boolean unitLibrary = false;

        @Expose
        boolean unitCuration = false;

        @Expose
        boolean unitRadioPage = false;

        @Expose
        boolean unitPlayer = false;

        @Expose
        boolean unitPlayerRadio = false;

        @Expose
        boolean unitQueue = false;
    }
}
