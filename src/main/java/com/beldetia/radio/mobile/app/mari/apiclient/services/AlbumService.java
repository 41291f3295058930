/*
 * Retrofit declaration of the album endpoints: reading an album and its musics, editing it,
 * listing similar albums and uploading cover art. Each method only builds a Call, and nothing is
 * sent until the caller executes or enqueues it. Relative paths resolve against the base URL of
 * the Retrofit instance that creates the service.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.album.model.AlbumRequest;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ImageMusicResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AlbumService {
    @GET("albums/{id}")
    Call<Album> getAlbumInfo(@Path("id") String id);

    /**
     * The skip argument is sent as offset. With skip 20 and limit 10, the request asks for entries
     * 21 to 30 of the album's musics.
     */
    @GET("albums/{id}/musics")
    Call<DataListModel> getMusics(@Path("id") String id, @Query("offset")int skip, @Query("limit")int limit);

    /**
     * The AlbumRequest is serialized into the request body by the converter registered on
     * Retrofit, and the updated Album is read back.
     */
    @PUT("albums/{id}")
    Call<Album> editAlbum(@Path("id") String id, @Body AlbumRequest album);

    @GET("albums/{id}/similar")
    Call<DataListModel> getSimilarAlbum(@Path("id") String id);

    /**
     * Sends one multipart part as given, so its name, filename and media type must be set by the
     * caller when building it.
     */
    @Multipart
    @POST("albums/upload/coverArt")
    Call<ImageMusicResponse> uploadAlbumImage(@Part MultipartBody.Part file);
}
