/*
 * Base for playlist screen presenters, holding the playlist and favorites services, the content
 * adapter, the playlist id and the favourite flag. Subclasses build the view and implement
 * bindData and setBtnFavorite, which the shared network callbacks call once playlist data or
 * favourite state arrives. onCreate must run first, since it creates the services and adapter and
 * reads the playlist id and parent position from the fragment arguments. Context, arguments and
 * fragment are all reached through the listener, and the info and favourite-check calls are kept
 * so onDestroy can cancel them.
 */
package com.beldetia.radio.mobile.app.mari.playlist;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beldetia.radio.mobile.app.mari.BaseActivity;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Playlist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.RadioContent;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Upload;
import com.beldetia.radio.mobile.app.mari.apiclient.model.playlist.PlaylistsContentsResponse;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FavoritesService;
import com.beldetia.radio.mobile.app.mari.apiclient.services.PlaylistService;
import com.beldetia.radio.mobile.app.mari.interfaces.OnItemDeleted;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PlaylistBasePresenter {
    PlaylistFragment.PlaylistFragmentListener listener;
    PlaylistService playlistService;
    PlaylistContentAdapter contentAdapter;
    FavoritesService favoritesService;
    AppBarLayout appBarLayout;
    /**
     * Stays empty when the fragment has no arguments.
     */
    String playlistId = "";
    /**
     * Used in the delete dialog and snackbar texts.
     */
    String playlistName = "";
    /**
     * Position of this playlist in the list that opened it; -1 means unknown, and then deletion
     * does not notify the target fragment.
     */
    int parentPosition = -1;
    /**
     * Set by the favourite callbacks and read by setBtnFavorite.
     */
    boolean isFavored = false;
    /**
     * Kept so a pending request can be cancelled in onDestroy before it reaches bindData.
     */
    Call<Playlist> playlistCall;
    Call<Void> checkFavoriteCall;

    protected Context getContext() {
        return listener.getContext();
    }

    protected Bundle getArguments() {
        return listener.getArguments();
    }

    protected PlaylistFragment getPlaylistFragment() {
        return listener.getPlaylistFragment();
    }

    BaseActivity getBaseActivity(){
        return listener.getPlaylistFragment().getBaseActivity();
    }

    View view;

    PlaylistBasePresenter(PlaylistFragment.PlaylistFragmentListener mListener) {
        listener = mListener;
    }

    /**
     * Cancels only the info and favourite-check calls; favourite changes and deletion are not
     * tracked here and may still call back.
     */
    public void onDestroy(){
        if (playlistCall != null) {
            playlistCall.cancel();
        }
        if (checkFavoriteCall != null) {
            checkFavoriteCall.cancel();
        }
    }

    abstract protected void setBtnFavorite();

    public void onCreate(@Nullable Bundle savedInstanceState) {
        playlistService = ServiceGenerator.createServiceWithAuth(PlaylistService.class, getContext());
        favoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, getContext());
        if (getArguments() != null) {
            playlistId = getArguments().getString("playlistId");
            parentPosition = getArguments().getInt("position", -1);
        }
        // The adapter is created with playlistId, so the arguments must be read before this line.
        contentAdapter = new PlaylistContentAdapter(getPlaylistFragment().getBaseActivity(), playlistId);
        contentAdapter.initData();
    }

    abstract public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);


    abstract public void bindData(Playlist item);

    /**
     * A successful response with a body goes to bindData; an error status or network failure is
     * ignored and the view keeps its data.
     */
    void getData() {
        playlistCall = playlistService.getPlaylistInfo(playlistId);
        playlistCall.enqueue(new Callback<Playlist>() {
            @Override
            public void onResponse(@NonNull Call<Playlist> call, @NonNull Response<Playlist> response) {
                if (response.isSuccessful() && response.body() != null) {
                    bindData(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<Playlist> call, @NonNull Throwable t) {

            }
        });
    }


    void addToFavorite() {
        favoritesService.addPlaylistToFavorite(playlistId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // A 500 status is treated like success, so the flag becomes true; setBtnFavorite
                // runs on any response so the button reflects the current flag. A network failure
                // leaves flag and button unchanged.
                if (response.isSuccessful() || response.code() == 500) {
                    isFavored = true;
                }
                setBtnFavorite();
            }
            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

            }
        });
    }

    void removeFromFavorite() {
        favoritesService.removePlaylistFromFavorite(playlistId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // Same rule as addToFavorite: success or 500 clears the flag.
                if (response.isSuccessful() || response.code() == 500) {
                    isFavored = false;
                }
                setBtnFavorite();
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

            }
        });
    }

    void checkFavorite() {
        checkFavoriteCall = favoritesService.isPlaylistFavorited(playlistId);
        checkFavoriteCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // Success or 500 means favourited; any other status, such as 404, means not.
                if (response.isSuccessful() || response.code() == 500) {
                    isFavored = true;
                } else {
                    isFavored = false;
                }
                setBtnFavorite();
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Turns the adapter rows into models for the editing screen. Each model carries its row id as
     * playlist content id; rows of other categories are left out.
     */
    void editPlaylist(Playlist item){
        List<ModelWithAction> mlist = new ArrayList<>();
        for(PlaylistsContentsResponse pres : contentAdapter.getAll()) {
            int contentType = ModelContract.getCategoryInt(pres.getContentType());
            switch(contentType){
                case 1: // music
                    Music music = pres.getMusic();
                    music.setPlaylistContentId(pres.getId());
                    mlist.add(music);
                    break;
                case 6: // upload
                    Upload upload = pres.getUpload();
                    upload.setPlaylistContentId(pres.getId());
                    mlist.add(upload);
                    break;
                case 8: // radio content
                    RadioContent content = pres.getRadioContent();
                    content.setPlaylistContentId(pres.getId());
                    mlist.add(content);
                    break;
            }
        }
        // The playlist fragment is set as target so the editing fragment can reach it through
        // getTargetFragment.
        Fragment fragment = NewPlaylistFragment.newInstance(item, mlist);
        fragment.setTargetFragment(getPlaylistFragment(), 0);
        getBaseActivity().startFragment(fragment);
    }

    void delete() {
        // Returns when no context is available, since the dialog builder needs one.
        if (getContext() == null) return;
        AlertDialog.Builder ad = new AlertDialog.Builder(getContext());
        ad.setMessage(getPlaylistFragment().getString(R.string.popup_playlist_delete, playlistName));
        // Only the positive button deletes; Cancel just closes the dialog.
        ad.setPositiveButton("Delete", (DialogInterface di, int which) -> deletePlaylist());
        ad.setNegativeButton("Cancel", (DialogInterface di, int which) -> {
        });
        AlertDialog d = ad.create();
        d.show();
    }

    private void deletePlaylist() {
        playlistService.delete(playlistId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // A non-success status is reported as a failure. The target fragment must
                // implement OnItemDeleted, or this cast throws ClassCastException.
                if (!response.isSuccessful()) {
                    getBaseActivity().showSnackBar(playlistName + " failed to deleted.");
                    return;
                }
                OnItemDeleted fragment = (OnItemDeleted) getPlaylistFragment().getTargetFragment();
                // The parent list is updated only when both the position and a target fragment are
                // known; the snackbar and closing happen either way.
                if (parentPosition != -1 && fragment != null) {
                    fragment.deleteSelected(parentPosition);
                }
                getBaseActivity().showSnackBar(playlistName + " Deleted.");
                getBaseActivity().finishFragment(getPlaylistFragment());
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                getBaseActivity().showSnackBar(playlistName + " failed to deleted.");
            }
        });

    }

    /**
     * Reloads both the playlist info, through bindData, and the content list.
     */
    public void update() {
        getData();
        contentAdapter.refresh();
    }

    /**
     * Queues the playlist's playable rows and starts playback at the first.
     */
    void playAll() {
        if (contentAdapter.getAll().isEmpty()) return;
        List<PlayableModel> mlist = new ArrayList<>();
        PlayableModel playableModel = null;
        for (int i = 0; i < contentAdapter.getItemCount(); i++) {
            // Reset each pass so a row of another category is skipped rather than adding the
            // previous row's model again.
            playableModel = null;
            int contentType = ModelContract.getCategoryInt(contentAdapter.get(i).getContentType());
            switch (contentType) {
                case 1: // music
                    playableModel = contentAdapter.get(i).getMusic();
                    break;
                case 6: // upload
                    playableModel = contentAdapter.get(i).getUpload();
                    break;
                case 8: // radio content
                    playableModel = contentAdapter.get(i).getRadioContent();
                    break;
            }
            // Also skips rows whose category matches but whose model is null.
            if (playableModel == null) continue;
            // Each model is tagged with this playlist as its source before playback.
            playableModel.setSourceContentType("Playlist");
            playableModel.setSourceContentId(playlistId);
            mlist.add(playableModel);
        }
        // Returns without playing when no row had a playable category or model.
        if (mlist.isEmpty()) return;
        getBaseActivity().Play(mlist, 0);
    }
}
