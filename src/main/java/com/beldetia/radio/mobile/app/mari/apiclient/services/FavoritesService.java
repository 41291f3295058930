package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.favorites.RadioFavorite;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Favourites of the signed-in account. Each is*Favorited answers 2xx when the item is a
 * favourite and 404 when it is not; add is POST and remove is DELETE on the same path.
 */
public interface FavoritesService {
    @GET("favorites/albums/{id}")
    Call<Void> isAlbumFavorited(@Path("id") String id);

    @POST("favorites/albums/{id}")
    Call<Void> addAlbumToFavorite(@Path("id") String id);

    @DELETE("favorites/albums/{id}")
    Call<Void> removeAlbumFromFavorite(@Path("id") String id);

    @GET("favorites/artists/{id}")
    Call<Void> isArtistFavorited(@Path("id") String id);

    @POST("favorites/artists/{id}")
    Call<Void> addArtistToFavorite(@Path("id") String id);

    @DELETE("favorites/artists/{id}")
    Call<Void> removeArtistFromFavorite(@Path("id") String id);

    @GET("favorites/musics/{id}")
    Call<Void> isMusicFavorited(@Path("id") String id);

    @POST("favorites/musics/{id}")
    Call<Void> addMusicToFavorite(@Path("id") String id);

    @DELETE("favorites/musics/{id}")
    Call<Void> removeMusicFromFavorite(@Path("id") String id);

    @GET("favorites/playlists/{id}")
    Call<Void> isPlaylistFavorited(@Path("id") String id);

    @POST("favorites/playlists/{id}")
    Call<Void> addPlaylistToFavorite(@Path("id") String id);

    @DELETE("favorites/playlists/{id}")
    Call<Void> removePlaylistFromFavorite(@Path("id") String id);

    @GET("favorites/radio_contents/{id}")
    Call<Void> isRadioContentFavorited(@Path("id") String id);

    @POST("favorites/radio_contents/{id}")
    Call<Void> addRadioContentToFavorite(@Path("id") String id);

    @DELETE("favorites/radio_contents/{id}")
    Call<Void> removeRadioContentFromFavorite(@Path("id") String id);

    @GET("favorites/uploads/{id}")
    Call<Void> isUploadFavorited(@Path("id") String id);

    @POST("favorites/uploads/{id}")
    Call<Void> addUploadToFavorite(@Path("id") String id);

    @DELETE("favorites/uploads/{id}")
    Call<Void> removeUploadFromFavorite(@Path("id") String id);

    /**
     * Same path as isRadioFavoredVoid, read with its body: the favourite and its subscription flag.
     */
    @GET("favorites/radios/{id}")
    Call<RadioFavorite> isRadioFavored(@Path("id") String id);

    @GET("favorites/radios/{id}")
    Call<Void> isRadioFavoredVoid(@Path("id") String id);

    @POST("favorites/radios/{id}")
    Call<Void> addRadioToFavorite(@Path("id") String id);

    @DELETE("favorites/radios/{id}")
    Call<Void> removeRadioFromFavorite(@Path("id") String id);

    /**
     * filter is a JSON object matched against the radio favourites, e.g. {"subscribed": true}.
     */
    @GET("favorites/radios")
    Call<DataListModel> getSubscribedRadio(@Query("filter") String filter);

    /**
     * Subscribing makes the radio a favourite too, with its subscription flag on.
     */
    @POST("favorites/radios/{id}/subscription")
    Call<Void> subscribe(@Path("id") String id);

    /**
     * Sets the subscription flag to subscribed; the radio stays a favourite.
     */
    @PUT("favorites/radios/{id}/subscription")
    Call<Void> unsubscribe(@Path("id") String id, @Query("subscribed") boolean subscribed);

    /**
     * One page of the account's favourites of one type; type is the path segment used above
     * ("musics", "artists", "albums", "radios", "uploads", "playlists", "radio_contents").
     */
    @GET("favorites/{type}")
    Call<DataListModel> getFavorites(@Path("type") String type, @Query("offset") int offset, @Query("limit") int limit);
}
