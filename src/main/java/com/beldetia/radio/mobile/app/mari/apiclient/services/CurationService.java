package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.AppResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.CurationPagesMetadata;
import com.beldetia.radio.mobile.app.mari.apiclient.model.curation.DataFilter;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Curation pages; the option map is AuthenticationUtils.getCurationOption, sent as queries.
 */
public interface CurationService {
    @GET("apps/{id}")
    Call<AppResponse> getApp(@Path("id") String appId);

    @GET("curation_pages/{id}")
    Call<List<CurationPagesMetadata>> getCurationPages(@Path("id") String pageId, @QueryMap Map<String, String> option);

    /**
     * A dynamic page is put together for the app session that asks.
     */
    @GET("apps/{id}/curation_pages/{pageId}")
    Call<List<CurationPagesMetadata>> getDynamicCurationPages(@Path("id") String appId, @Path("pageId") String pageId, @QueryMap Map<String, String> option);

    /**
     * The filter of a section, with its offset, picks the contents.
     */
    @POST("curation_pages/contents")
    Call<DataListModel> getCurationPagesContents(@Body DataFilter filter);

    @GET("ttx_pages/{id}")
    Call<List<CurationPagesMetadata>> getTtxPage(@Path("id") String id);
}
