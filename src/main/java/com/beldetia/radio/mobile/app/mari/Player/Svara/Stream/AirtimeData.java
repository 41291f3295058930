package com.beldetia.radio.mobile.app.mari.Player.Svara.Stream;

import com.google.gson.annotations.SerializedName;

/**
 * One airtime entry. type is StreamSocket.AIRTIME_ADS or AIRTIME_SONG; for an ad, code names the
 * ad slot and duration its length in seconds.
 */
public class AirtimeData {

    @SerializedName("type")
    public String type = "";

    @SerializedName("code")
    public String code = "";

    @SerializedName("duration")
    int duration = 0;

    public String getCode() {
        return code;
    }

    public int getDuration() {
        return duration;
    }
}
