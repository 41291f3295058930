/*
 * Holds one pending player or ad report: init stores the status and position and re-arms the
 * helper, and the first sendReport or sendAdsReport after that forwards them to PlayerEvent. Later
 * send calls do nothing until init runs again.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.countly;

import android.content.Context;
import android.util.Log;

import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ads.Ads;

public class EventHelper {
    private String status;
    private long curPos;
    /**
     * Starts true, so no report goes out before the first init.
     */
    private boolean isSend = true;


    public void init(String status, long curPos) {
        this.status = status;
        this.curPos = curPos;
        isSend = false;
    }

    public void sendReport(Context context, PlayableModel dataPlayed, long length) {
        if (isSend) {
            return;
        }
        Log.d("EVENT HELPER", "sendReport: "+status+" - " + dataPlayed.getContentTypeString());
        isSend = true;
        PlayerEvent.Send(context,dataPlayed, status, curPos, length);
    }

    public void sendAdsReport(Context context, Ads ads, long length) {
        if (isSend) {
            return;
        }
        Log.d("EVENT HELPER", "sendReport: "+status+" - ads");
        isSend = true;
        PlayerEvent.Ads(context,ads, status, curPos, length);
    }
}
