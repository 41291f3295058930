/*
 * Retrofit calls to read one music by id and to edit it with a MusicRequest body; both answer with
 * a Music.
 */
package com.beldetia.radio.mobile.app.mari.apiclient.services;

import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.music.model.MusicRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface MusicService {
    @GET("musics/{id}")
    Call<Music> getMusicById(@Path("id") String id);

    @PUT("musics/{id}")
    Call<Music> editMusic(@Path("id") String id, @Body MusicRequest music);
}
