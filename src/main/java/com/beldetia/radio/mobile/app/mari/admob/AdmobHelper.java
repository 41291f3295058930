/*
 * Decides whether an AdMob banner should show and, if so, loads an ad into it. getAds hides the
 * view in three cases: ads are turned off for the app, the membership package type is "premium",
 * or the page key is true in the per-unit settings. isDisableOnPage finds that per-unit value by
 * turning the settings object into JSON and looking the key up. One static request builder is
 * shared by every call. Test device ids from setTestDevice are added only when that builder is
 * first created, so they must be set before the first getAds call that gets past the checks.
 */
package com.beldetia.radio.mobile.app.mari.admob;

import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.beldetia.radio.mobile.app.mari.SvaraApplication;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.model.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class AdmobHelper {

    /**
     * Page keys passed as PAGE. Each must match a property name in the JSON form of the per-unit
     * disable settings, because isDisableOnPage looks the key up by name.
     */
    public static String PAGE_LIBRARY="unitLibrary";
    public static String PAGE_CURATION="unitCuration";
    public static String PAGE_RADIO_PAGE="unitRadioPage";
    public static String PAGE_PLAYER="unitPlayer";
    public static String PAGE_PLAYER_RADIO="unitPlayerRadio";

    public static String PAGE_QUEUE="unitQueue";

    private static List<AdTestDevicePerson> testDevice = new ArrayList<>();
    private static AdRequest.Builder adBuilder;

    public static void getAds(AdView view, String PAGE) {
        if(AuthenticationUtils.isAdMobDisable(SvaraApplication.getAppContext().getApplicationContext())||(AuthenticationUtils.getMembership(SvaraApplication.getAppContext().getApplicationContext()).getPackageType().equals("premium"))){
            view.setVisibility(View.GONE);
            return;
        }
        if(isDisableOnPage(PAGE)){
            view.setVisibility(View.GONE);
            return;
        }

        // the request builder is created once and reused
        if( adBuilder == null ) {
            adBuilder = new AdRequest.Builder();
            if(testDevice != null){
                for (AdTestDevicePerson i : testDevice) {
                    adBuilder.addTestDevice(i.getId());
                }
            }
        }

        view.loadAd(adBuilder.build());

    }

    public static boolean isDisableOnPage(String PAGE){
        AppSettings.DisableAdMobByUnit unitDisable = AuthenticationUtils.getAdMobDisableByUnit(SvaraApplication.getAppContext().getApplicationContext());
        // Gson turns the settings into a tree, so one string key can pick the unit instead of
        // needing a getter for each page.
        JsonObject disableByUnit = new Gson().toJsonTree(unitDisable).getAsJsonObject();
        return disableByUnit.get(PAGE).getAsBoolean();
    }

    public static void setTestDevice(List<AdTestDevicePerson> testDevice) {
        AdmobHelper.testDevice = testDevice;

    }
}
