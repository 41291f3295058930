/*
 * Retrofit declaration for fetching the audio ads served by one zone, returned as a Call the
 * caller runs.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.ads.Ads;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AdsService {
    /**
     * The id fills the {id} path segment and the second argument is sent as the query parameter d.
     */
    @GET("zones/{id}/serve/audio")
    Call<List<Ads>> getAds(@Path("id") String id, @Query("d")String ads);
}
