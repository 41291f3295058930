/*
 * Retrofit endpoints for playlists: one playlist read, created, edited or deleted, its contents
 * read page by page or replaced, an account's playlists listed, and a cover picture uploaded. Each
 * method returns an unsent Call that the caller enqueues or executes.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ImageResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.playlist.PlaylistRwquest;
import com.beldetia.radio.mobile.app.mari.apiclient.model.playlist.PlaylistsContentsResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.model.playlist.UpsertPlaylist;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PlaylistService {
    @GET("playlists/{id}")
    Call<Playlist> getPlaylistInfo(@Path("id") String id);

    /**
     * Creation sends a whole Playlist, while edit sends the narrower PlaylistRwquest body.
     */
    @POST("playlists")
    Call<Playlist> createPlaylist(@Body Playlist playlist);

    @PUT("playlists/{id}")
    Call<Playlist> edit(@Path("id") String id, @Body PlaylistRwquest playlist);

    @DELETE("playlists/{id}")
    Call<Void> delete(@Path("id") String id);

    /**
     * skip is sent as offset, and the int arguments are always sent; pages of 20 run offset 0,
     * then 20, then 40.
     */
    @GET("playlists/{id}/contents")
    Call<List<PlaylistsContentsResponse>> getPlaylistContents(@Path("id") String id, @Query("offset") int skip, @Query("limit") int limit);

    /**
     * Replaces the playlist's contents with the list in the body.
     */
    @PUT("playlists/{id}/contents")
    Call<Void> upsertPlaylist(@Path("id") String id, @Body UpsertPlaylist contents);

    /**
     * Boxed paging: a null offset or limit drops the query, and the whole list comes back.
     */
    @GET("accounts/{id}/playlists")
    Call<DataListModel> getUserPlaylist(@Path("id") String userId, @Query("offset") Integer skip, @Query("limit") Integer limit);

    /**
     * The caller builds the multipart part with its name and media type; the answer describes the
     * stored image.
     */
    @Multipart
    @POST("playlists/upload/picture")
    Call<ImageResponse> uploadPlaylistImage(@Part MultipartBody.Part file);
}
