/*
 * Retrofit interface that downloads an image from a full URL, streaming the response body instead
 * of buffering it.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.image;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ImageService {

    @Streaming
    @GET
    Call<ResponseBody> getImage(@Url String mUrl);

}
