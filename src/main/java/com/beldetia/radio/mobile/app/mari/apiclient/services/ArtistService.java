/*
 * Retrofit calls for one artist: the profile, an edit, paged albums, top musics and similar
 * artists, and the upload of an artist picture.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ImageMusicResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;
import com.beldetia.radio.mobile.app.mari.artist.model.ArtistRequest;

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

/**
 * Each method returns an unsent Call. Paged lists take offset and limit, for example offset 0 and
 * limit 10 for the first ten items.
 */
public interface ArtistService {
    @GET("artists/{id}")
    Call<Artist> getArtistProfile(@Path("id") String id);

    /**
     * The body is the app's ArtistRequest rather than an Artist, and the answer is an Artist.
     */
    @PUT("artists/{id}")
    Call<Artist> editArtist(@Path("id") String id, @Body ArtistRequest artist);

    @GET("artists/{id}/albums")
    Call<DataListModel> getAlbums(@Path("id") String id, @Query("offset") int skip, @Query("limit") int limit);

    @GET("artists/{id}/top_musics")
    Call<DataListModel> getTopMusics(@Path("id") String id, @Query("offset") int skip, @Query("limit") int limit);

    @GET("artists/{id}/similar")
    Call<DataListModel> getSimilarArtist(@Path("id") String id, @Query("offset") int skip, @Query("limit") int limit);

    /**
     * No artist id is sent, so the file goes up on its own and the answer is an
     * ImageMusicResponse.
     */
    @Multipart
    @POST("artists/upload/picture")
    Call<ImageMusicResponse> uploadArtistImage(@Part MultipartBody.Part file);
}
