/*
 * Drives an album screen's data loading against authenticated album and favorites services, and
 * leaves layout and view binding to subclasses through four abstract hooks. onCreate builds the
 * services, reads the album id from the fragment arguments and creates the track and similar-album
 * adapters. It then fires three asynchronous requests, whose results go to bindData, to the track
 * adapter plus getTrackCallback, and to the album adapter. Favorite state lives in isFavored:
 * checkFavorite, follow and unFollow set it and then call setBtnFavorite to redraw. onDestroy
 * cancels the four stored calls, but follow and unFollow requests are not stored, so they are
 * never cancelled.
 */
package com.beldetia.radio.mobile.app.mari.album.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.album.AlbumAdapter;
import com.beldetia.radio.mobile.app.mari.album.AlbumFragment;
import com.beldetia.radio.mobile.app.mari.album.AlbumListener;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;
import com.beldetia.radio.mobile.app.mari.apiclient.services.AlbumService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FavoritesService;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class BaseAlbumPresenter {

    /**
     * Every context, argument and activity lookup goes through this listener's fragment, so it
     * must be usable before onCreate runs.
     */
    AlbumFragment.AlbumFragmentListener listener ;
    protected AlbumService albumService;
    private FavoritesService favoritesService;
    /**
     * Kept only so onDestroy can cancel them; each field holds the most recent call of its kind.
     */
    private Call<DataListModel> albumCall;
    private Call<DataListModel> musicCall;
    private Call<Album> dataCall;
    private Call<Void> checkFavoriteCall;

    protected AlbumAdapter trackAdapter;
    protected AlbumAdapter albumAdapter;
    /**
     * Replaced in onCreate by the "album_id" argument; every album and favorites request is keyed
     * on it.
     */
    protected String albumId ="";
    /**
     * Set only from server responses in checkFavorite, follow and unFollow; the follow button
     * reads it at click time to choose between follow and unFollow.
     */
    protected boolean isFavored = false;

    /**
     * Gives the similar-album adapter the host activity and its own current items; albumAdapter is
     * read at call time, so it only has to exist once the adapter calls back.
     */
    private AlbumListener albumListener = new AlbumListener() {
        @Override
        public BaseActivity getBaseActivity() {
            return BaseAlbumPresenter.this.getBaseActivity();
        }

        @Override
        public List<ModelWithAction> gelAllData() {
            return albumAdapter.getAll();
        }
    };

    /**
     * Same bridge for the track adapter, reading trackAdapter's items when asked.
     */
    private AlbumListener trackListener = new AlbumListener() {
        @Override
        public BaseActivity getBaseActivity() {
            return BaseAlbumPresenter.this.getBaseActivity();
        }

        @Override
        public List<ModelWithAction> gelAllData() {
            return trackAdapter.getAll();
        }
    };

    BaseAlbumPresenter(AlbumFragment.AlbumFragmentListener listener){
        this.listener = listener;

    };

    Context getContext(){
        return listener.getContext();
    }

    private Bundle getArguments(){
        return listener.getFragment().getArguments();
    }

    protected BaseActivity getBaseActivity(){
        return listener.getFragment().getBaseActivity();
    }


    public abstract View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) ;

    protected abstract void bindData( Album data);

    protected abstract void setBtnFavorite();

    protected abstract void getTrackCallback();

    /**
     * The null checks cover requests that never started, for example when onCreate returned early
     * for missing arguments.
     */
    public void onDestroy(){
        if(albumCall != null)
            albumCall.cancel();
        if(musicCall != null)
            musicCall.cancel();
        if(dataCall != null)
            dataCall.cancel();
        if(checkFavoriteCall != null)
            checkFavoriteCall.cancel();
    }

    public void onCreate(@Nullable Bundle savedInstanceState){
        albumService = ServiceGenerator.createServiceWithAuth(AlbumService.class, getContext());
        favoritesService = ServiceGenerator
                .createServiceWithAuth(FavoritesService.class, getContext());
        // Without arguments the adapters stay unset and no request is sent.
        if(getArguments() == null)
            return;
        albumId = getArguments().getString("album_id");
        // Both adapters must exist before the requests go out, because the track and album
        // callbacks add straight into them.
        trackAdapter = new AlbumAdapter(0, albumId, trackListener);
        albumAdapter = new AlbumAdapter(1, albumId, albumListener);
        // The three requests run concurrently with no ordering between them; failures are ignored,
        // so a failed part simply stays empty.
        getData();
        getTrack();
        getAlbum();
    }

    public void getData() {
        dataCall = albumService.getAlbumInfo(albumId);
        dataCall.enqueue(new Callback<Album>() {
            @Override
            public void onResponse(@NonNull Call<Album> call, @NonNull Response<Album> response) {
                // Non-2xx responses and empty bodies are dropped; a subclass may also drop the
                // data if its views are not built yet.
                if(response.isSuccessful() && response.body()!=null)
                    bindData(response.body());
            }

            @Override
            public void onFailure(@NonNull Call<Album> call, @NonNull Throwable t) {

            }
        });
    }
    private void getTrack(){
        musicCall = albumService.getMusics(albumId,0,10);
        musicCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                if(response.isSuccessful() && response.body()!=null && response.body().getDataList()!= null){
                    // The list is copied into a new ArrayList before being added, and
                    // getTrackCallback runs only after a non-null track list has arrived.
                    trackAdapter.add(new ArrayList(response.body().getDataList()));
                    getTrackCallback();
                }

            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {

            }
        });

    }

    private void getAlbum() {
        albumCall = albumService.getSimilarAlbum(albumId);
        albumCall.enqueue(new Callback<DataListModel>() {

            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                if(response.isSuccessful() && response.body()!=null && response.body().getDataList()!= null){
                    // Similar albums go straight into albumAdapter, and no subclass hook follows.
                    albumAdapter.add(new ArrayList(response.body().getDataList()));
                }

            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * The call is not kept in a field, so onDestroy cannot cancel it; a late response still sets
     * isFavored and calls setBtnFavorite.
     */
    protected void follow() {
        favoritesService.addAlbumToFavorite(albumId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // State flips only on a successful response, and the button is redrawn right after.
                if(response.isSuccessful()) {
                    isFavored = true;
                    setBtnFavorite();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

            }
        });
    }

    protected void unFollow() {
        favoritesService.removeAlbumFromFavorite(albumId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // On failure or a non-2xx status, isFavored and the icon stay as they were.
                if(response.isSuccessful()) {
                    isFavored = false;
                    setBtnFavorite();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

            }
        });
    }


    protected void checkFavorite() {
        checkFavoriteCall = favoritesService.isAlbumFavorited(albumId);
        checkFavoriteCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // An HTTP 500 counts as favored just as a 2xx does. Any other status, for example
                // 404, means not favored, and the button is redrawn either way. A network failure
                // leaves isFavored unchanged and redraws nothing.
                if(response.isSuccessful() || response.code() == 500){
                    isFavored = true;
                } else{
                    isFavored = false;
                }
                setBtnFavorite();
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

            }
        });
    }


}
