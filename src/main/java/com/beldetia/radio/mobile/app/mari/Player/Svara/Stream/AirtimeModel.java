package com.beldetia.radio.mobile.app.mari.Player.Svara.Stream;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of the "airtime" socket event: what the radio airs now, first entry current.
 */
public class AirtimeModel {

    @SerializedName("data")
    List<AirtimeData> data = new ArrayList<>();

    public List<AirtimeData> getData() {
        return data;
    }
}
