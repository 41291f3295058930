/*
 * A single Retrofit call that reads one radio content by its id.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RadioContentService {
    @GET("radio_contents/{id}")
    Call<RadioContent> getRadioContentById(@Path("id") String id);
}
