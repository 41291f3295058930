package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.AppSettings;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.account.LoginAppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.DataFilter;
import com.beldetia.radio.mobile.app.mari.apiclient.model.startupPopup.StartupPopup;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.DELETE;

/**
 * The app itself: its anonymous session, settings, preferences and startup popups.
 */
public interface AppService {

    /**
     * Body holds "appKey"; the answer carries the app session token and the app id.
     */
    @POST("apps/login")
    Call<LoginAppResponse> loginApp(@Body Map<String, String> app);

    @GET("apps/{id}/settings")
    Call<AppSettings> getAppSettings(@Path("id") String appId);

    /**
     * An empty list means the account has not chosen its preferences of that type yet.
     */
    @GET("accounts/{id}/preferences")
    Call<List<Object>> getCurrentPreference(@Path("id") String userId, @Query("appId") String appId, @Query("type") String type);

    @POST("apps/{id}/preferences/{curationId}/contents")
    Call<DataListModel> getPreferenceCurationContents(@Path("id") String appId, @Path("curationId") String curationId, @Body DataFilter filter);

    @GET("apps/{id}/startupPopups")
    Call<StartupPopup> getStartupPopup(@Path("id") String appId);

    /**
     * Adds one preference (a content type and the chosen item's id) to the account.
     */
    @POST("accounts/{id}/preferences")
    Call<Void> addPreference(@Path("id") String userId, @Query("appId") String appId, @Query("type") String type, @Query("value") String value);

    @DELETE("accounts/{id}/preferences")
    Call<Void> removePreference(@Path("id") String userId, @Query("appId") String appId, @Query("type") String type, @Query("value") String value);
}
