/*
 * Records playback and ad reports as Countly events. Each call builds a segmentation map from the
 * user, the content and the position, computes the played fraction, and records one event under
 * CountlyName. It then records eleven events under DummyName, each with the same fifteen fixed
 * keys. EventHelper drives both methods, calling each at most once per init.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.countly;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.SvaraApplication;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ads.Ads;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import ly.count.android.sdk.Countly;

/**
 * Helper class to record player and ads events to Countly
 */

public class PlayerEvent {
    /**
     * Event key shared by player and ad reports, so both land under one Countly event name.
     */
    private static final String CountlyName = "coba_apa_ya";
    /**
     * Key of the eleven dummy events recorded after each report, kept apart from CountlyName so
     * they do not add to its counts.
     */
    private static final String DummyName = CountlyName + "_dummy";
    /**
     * Status values passed through unchanged as the "status" segment.
     */
    public static final String STATUS_STOP = "STOP";
    public static final String STATUS_START = "START";
    public static final String STATUS_NEXT = "NEXT";
    public static final String STATUS_PREV = "PREV";

    public static void Send(Context context, PlayableModel dataPlayed, String status, long curPos, long length) {
        Log.e("COUNTLY",AuthenticationUtils.getLongLat(SvaraApplication.getAppContext()));
        // Played fraction and finish flag, e.g. curPos 99000 and length 100000 give 0.99, which is
        // not below 0.99, so isFinish is true.
        float percent = 1.0f * curPos / length;
        boolean isFinish = percent < 0.99f ? false : true;
        // Clamping happens after percent and isFinish are computed, so only the "length" segment
        // sees 0.
        if (length < 0) {
            length = 0;
        }
        System.out.println(String.format("%.2f", percent));
        Map<String, String> segs = new HashMap<>();
        segs.put("accountId", AuthenticationUtils.getLoggeInUserId(context));
        segs.put("membershipStatus", AuthenticationUtils.getMembership(context).getPackageType());
        segs.put("contentId", dataPlayed.getId());
        segs.put("contentType", ModelContract.getSearchString(dataPlayed.getContentTypeInt()));
        segs.put("albumId", dataPlayed.getAlbumId());
        segs.put("artistId", dataPlayed.getArtistId());
        segs.put("radioId", dataPlayed.getRadioId());
        // ownerId carries the same artist id as artistId.
        segs.put("ownerId", dataPlayed.getArtistId());
        segs.put("sourceContentId", dataPlayed.getSourceContentId());
        segs.put("sourceContentType", dataPlayed.getSourceContentType());
        segs.put("current", curPos + "");
        segs.put("length", length + "");
        // Locale.US keeps a dot as the decimal separator, so 0.5 is sent as "0.50" on devices
        // whose locale would print "0,50".
        segs.put("percent", String.format(Locale.US, "%.2f", percent));
        segs.put("status", status);
        segs.put("isFinish", isFinish+"");
        segs.put("location", "["+AuthenticationUtils.getLongLat(SvaraApplication.getAppContext())+"]");
        segs.put("appId", AuthenticationUtils.getLoggeInAppUserId(SvaraApplication.getAppContext()));

        Log.d("COUNTLY", new Gson().toJson(segs));

        // Only this main record is guarded; a failure is logged and the dummy loop below still
        // runs.
        try {
            Countly.sharedInstance().recordEvent(CountlyName, segs, 1);
        } catch (Exception e) {
            Log.d("COUNTLY", "Send: "+e.getMessage());
        }

        // The map is reused: each pass fills fifteen keys, records one dummy event and clears the
        // map, so all eleven events carry identical segments.
        segs.clear();
        for (int i=0; i<11; i++){
            segs.put("dummy", "true");
            segs.put("dummy2", "true");
            segs.put("dummy3", "true");
            segs.put("dummy4", "true");
            segs.put("dummy5", "true");
            segs.put("dummy6", "true");
            segs.put("dummy7", "true");
            segs.put("dummy8", "true");
            segs.put("dummy9", "true");
            segs.put("dummy10", "true");
            segs.put("dummy11", "true");
            segs.put("dummy12", "true");
            segs.put("dummy13", "true");
            segs.put("dummy14", "true");
            segs.put("dummy15", "true");
            Countly.sharedInstance().recordEvent(DummyName, segs, 1);
            segs.clear();
        }

    }

    /**
     * Ad report, recorded only when at least 80% was played. Otherwise it returns with nothing
     * recorded, although EventHelper has already marked its report as sent.
     */
    public static void Ads(Context context, Ads ads, String status, long curPos, long length) {
        System.out.println("ADDED ADS TO COUNTLY");
        float percent = 1.0f * curPos / length;
        // E.g. 40000 of 50000 gives 0.8 and is recorded, while 39000 of 50000 gives 0.78 and
        // returns early.
        boolean isFinish = percent < 0.8f ? false : true;
        if (!isFinish) {
            return;
        }
        System.out.println(String.format("%.2f", percent));
        Map<String, String> segs = new HashMap<>();
        segs.put("accountId", AuthenticationUtils.getLoggeInUserId(context));
        // Fields that do not apply to an ad get fixed values, and membershipStatus is always
        // "free".
        segs.put("membershipStatus", "free");
        segs.put("contentId", ads.getId());
        segs.put("contentType", "Ads");
        segs.put("albumId", " ");
        segs.put("artistId", " ");
        segs.put("radioId", " ");
        segs.put("ownerId", " ");
        segs.put("sourceContentId", AuthenticationUtils.getAudioAdsId());
        segs.put("sourceContentType", "Zones");
        segs.put("current", curPos + "");
        segs.put("length", length + "");
        segs.put("percent", String.format(Locale.US, "%.2f", percent));
        segs.put("status", status);
        segs.put("isFinish", isFinish+"");
        segs.put("location", "["+AuthenticationUtils.getLongLat(SvaraApplication.getAppContext())+"]");
        segs.put("appId", AuthenticationUtils.getLoggeInAppUserId(SvaraApplication.getAppContext()));

        // Unlike Send, this call has no try block, so an exception here reaches the caller and the
        // dummy loop is skipped.
        Countly.sharedInstance().recordEvent(CountlyName, segs, 1);

        segs.clear();
        // Same eleven dummy events as in Send, each carrying the keys dummyAds through dummyAds15.
        for (int i=0; i<11; i++){
            segs.put("dummyAds", "true");
            segs.put("dummyAds", "true");
            segs.put("dummyAds2", "true");
            segs.put("dummyAds3", "true");
            segs.put("dummyAds4", "true");
            segs.put("dummyAds5", "true");
            segs.put("dummyAds6", "true");
            segs.put("dummyAds7", "true");
            segs.put("dummyAds8", "true");
            segs.put("dummyAds9", "true");
            segs.put("dummyAds10", "true");
            segs.put("dummyAds11", "true");
            segs.put("dummyAds12", "true");
            segs.put("dummyAds13", "true");
            segs.put("dummyAds14", "true");
            segs.put("dummyAds15", "true");
            Countly.sharedInstance().recordEvent(DummyName, segs, 1);
            segs.clear();
        }

    }

}
