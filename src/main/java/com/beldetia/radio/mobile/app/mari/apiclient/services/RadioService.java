package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Account;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.ChatList;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Host;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Radio;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioApp;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Rundown;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Show;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface RadioService {
    @GET("radios/{id}")
    Call<Radio> getRadioProfile(@Path("id") String id);

    /**
     * The radio with its app settings: apps, website, live video and chat switches.
     */
    @GET("radios/{id}/app")
    Call<RadioApp> getRadioApp(@Path("id") String id);

    @GET("radios/{id}/shows")
    Call<List<Show>> getRadioShows(@Path("id") String id);

    @GET("radios/{id}/hosts")
    Call<List<Host>> getRadioHosts(@Path("id") String id);

    @GET("radios/{id}/rundowns")
    Call<List<Rundown>> getRundown(@Path("id") String id);

    @GET("radios/{id}/radio_contents")
    Call<DataListModel> getRadioContents(@Path("id") String id, @Query("offset") int skip, @Query("limit") int limit);

    @GET("radios/{id}/curation_pages")
    Call<List<CurationPagesMetadata>> getCurationPages(@Path("id") String id, @QueryMap Map<String, String> option);

    /**
     * The limit messages sent before ts (the date of the oldest message shown), as ChatService pages.
     */
    @GET("radios/{id}/chats")
    Call<ChatList> getLastChat(@Path("id") String id, @Query("limit") int limit, @Query("ts") String ts);

    /**
     * Accounts in the radio's chat room whose username starts with keyword, for @mentions.
     */
    @GET("radios/{id}/participants")
    Call<List<Account>> getRoomParticipants(@Path("id") String id, @Query("keyword") String keyword);
}
