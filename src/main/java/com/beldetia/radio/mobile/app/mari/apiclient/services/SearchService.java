package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.search.SearchResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {
    /**
     * contentType is a ModelContract.getSearchString value; each result holds one content type.
     */
    @GET("search")
    Call<List<SearchResult>> search(@Query("q") String query, @Query("contentType") String contentType, @Query("offset") int skip, @Query("limit") int limit);
}
