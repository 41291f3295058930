/*
 * Backs the landscape artist screen: it loads an artist's profile, top tracks, albums and similar
 * artists, and shows them in three horizontal or vertical lists under a header image. The
 * constructor builds the three adapters and calls loadContent at once, so the list requests start
 * before any view exists. onCreateView later inflates the layout one time, attaches those same
 * adapters, checks the favorite state, requests the profile again for the name and header, and
 * wires the buttons. mArtist is filled in by both profile callbacks and is read by the more, edit
 * and follow actions. isFavored is changed by the favorite callbacks and drawn by setBtnFavorite,
 * and onDestroy cancels every request kept in a field.
 */
package com.beldetia.radio.mobile.app.mari.artist.fragment.presenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.LoadingCounter;
import com.beldetia.radio.mobile.app.mari.apiclient.ServiceGenerator;
import com.beldetia.radio.mobile.app.mari.apiclient.model.DataListModel;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Music;
import com.beldetia.radio.mobile.app.mari.apiclient.services.FavoritesService;
import com.beldetia.radio.mobile.app.mari.artist.Adapter.AlbumListAdapter;
import com.beldetia.radio.mobile.app.mari.artist.Adapter.SimilarArtistCircleAdapter;
import com.beldetia.radio.mobile.app.mari.artist.Adapter.TopTracksAdapter;
import com.beldetia.radio.mobile.app.mari.artist.fragment.ArtistFragment;
import com.beldetia.radio.mobile.app.mari.artist.fragment.EditArtistFragment;
import com.beldetia.radio.mobile.app.mari.artist.moreInfo.ArtistMoreInfoFragment;
import com.beldetia.radio.mobile.app.mari.dialog.ActionDialog;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements View.OnClickListener so that one onClick method handles the edit, follow and
 * shuffle-play buttons, which are told apart by view id.
 */
public class LandscapeArtistFragmentPresenter extends BaseArtistFragmentPresenter implements View.OnClickListener{
    private TextView mTvName;
    private ImageView mBtnEdit;
    private View noContentView;
    private View titleBackground;
    private View bgStatusBar;
    /**
     * Stays false until the favorite check or a follow request succeeds; onClick reads it to
     * choose between adding and removing the favorite.
     */
    private boolean isFavored = false;

    private RecyclerView mRvTracks;
    private RecyclerView mRvAlbums;
    private RecyclerView mRvSimilarArtist;
    private ImageView mImgHeader;
    private ImageView mBtnFollow;
    /**
     * Keeps only the latest profile request: loadContent and onCreateView both assign it, and
     * onDestroy cancels whichever one is stored at that point.
     */
    private Call<Artist> apiCall;
    private Call<DataListModel> musicCall;
    private Call<DataListModel> albumCall;
    private Call<DataListModel> artistCall;
    private View btnMoreTracks;
    private View btnMoreAlbums;
    private View btnMoreSimilarArtist;
    /**
     * Assigned only when the shown artist id differs from the logged-in user id, so it can stay
     * null, which is why onDestroy checks it.
     */
    private Call<Void> favoriteCall;
    private FavoritesService mFavoritesService;
    private TopTracksAdapter mTopTracksAdapter;
    private AlbumListAdapter mAlbumsListAdapter;
    private SimilarArtistCircleAdapter mSimilarArtistCircleAdapter;
    AppBarLayout appBarLayout1;

    /**
     * The adapters are made here, before any view exists, so the loadContent callbacks have
     * objects to add items to; onCreateView then attaches these same instances to its
     * RecyclerViews.
     */
    public LandscapeArtistFragmentPresenter(ArtistFragment.ArtistListener artistListener, Context context, String artistId) {
        super(artistListener, context, artistId);
        mFavoritesService = ServiceGenerator.createServiceWithAuth(
                FavoritesService.class, context);
        mTopTracksAdapter = new TopTracksAdapter(artistId,artistListener.getFragment().getBaseActivity());
        mAlbumsListAdapter = new AlbumListAdapter(artistListener.getFragment().getBaseActivity());
        mSimilarArtistCircleAdapter = new SimilarArtistCircleAdapter(artistListener.getFragment().getBaseActivity());
        loadContent();
    }

    @Override
    public int getStatusBarColor() {
        // With no context it returns black, otherwise the transparent color resource.
        return context == null ? Color.BLACK : ContextCompat.getColor(context, R.color.transparent);
    }
    @Override
    public boolean useLightStatusBar() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // reuse the view if it has already been inflated
        if(view != null)
            return view;

        // Passing false for attachToRoot returns the inflated view without adding it to container,
        // which is used only for layout parameters.
        this.view = inflater.inflate(R.layout.fragment_artist_landscape, container, false);
        mTvName = view.findViewById(R.id.tv_name);
        noContentView=view.findViewById(R.id.view_no_content);
        bgStatusBar=view.findViewById(R.id.bgStatusBar);

        ImageView btnBack = view.findViewById(R.id.btnBack);
        mImgHeader=view.findViewById(R.id.img_artist);
        btnMoreTracks=view.findViewById(R.id.moreTrack);
        btnMoreAlbums=view.findViewById(R.id.moreAlbum);
        btnMoreSimilarArtist=view.findViewById(R.id.moreArtist);
        mBtnFollow=view.findViewById(R.id.btn_follow);
        ImageView btnMore = view.findViewById(R.id.btnMore);

        View btnShufflePlay=view.findViewById(R.id.btn_shufflePlay);
        // Moves the shuffle button to the end of its parent's drawing order so it is drawn above
        // its siblings.
        btnShufflePlay.bringToFront();
        mBtnFollow.setOnClickListener(this);
        // shuffle play
        btnShufflePlay.setOnClickListener(this);


        mBtnEdit = view.findViewById(R.id.btn_edit);
        // The edit button is shown only to admins or radio music managers; for everyone else it is
        // hidden and its listener is cleared.
        if (AuthenticationUtils.isAdmin(context) || AuthenticationUtils.isRadioMusicManager(context)) {
            mBtnEdit.setVisibility(View.VISIBLE);
            mBtnEdit.setOnClickListener(this);
        } else {
            mBtnEdit.setVisibility(View.GONE);
            mBtnEdit.setOnClickListener(null);
        }

        // set favorite
        if (!mArtistId.equals(AuthenticationUtils.getLoggeInUserId(context))) {
            // When the artist id equals the logged-in user id no check runs, and the follow button
            // keeps the drawable from the layout.
            favoriteCall = mFavoritesService.isArtistFavorited(mArtistId);
            favoriteCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call,
                                       @NonNull Response<Void> response) {

                    // any unsuccessful response is treated as not favored
                    isFavored = response.isSuccessful();
                    setBtnFavorite();
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                    // A call cancelled by onDestroy, or a lost context, ends quietly with no
                    // toast.
                    if (call.isCanceled() || context == null) {
                        return;
                    }
                    Toast.makeText(context, "Fail to connect", Toast.LENGTH_SHORT).show();
                }
            });
        }

        mRvTracks = view.findViewById(R.id.rv_tracks);
        mRvTracks.setAdapter(mTopTracksAdapter);
        // The tracks list scrolls vertically, while the albums and similar-artist lists below use
        // horizontal managers; each has nested scrolling turned off.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRvTracks.setLayoutManager(layoutManager);
        mRvTracks.setNestedScrollingEnabled(false);

        mRvAlbums=view.findViewById(R.id.rv_albums);
        LinearLayoutManager layoutManagerForAlbumList = new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false);
        mRvAlbums.setAdapter(mAlbumsListAdapter);
        mRvAlbums.setLayoutManager(layoutManagerForAlbumList);
        mRvAlbums.setNestedScrollingEnabled(false);

        mRvSimilarArtist=view.findViewById(R.id.rv_similarArtist);
        LinearLayoutManager layoutManagerForSimilarArtist = new LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false);
        mRvSimilarArtist.setAdapter(mSimilarArtistCircleAdapter);
        mRvSimilarArtist.setLayoutManager(layoutManagerForSimilarArtist);
        mRvSimilarArtist.setNestedScrollingEnabled(false);

        // A second profile request, separate from the one in loadContent; this one also sets the
        // name and header image, and on success it replaces mArtist again.
        apiCall = mService.getArtistProfile(mArtistId);
        apiCall.enqueue(new Callback<Artist>() {
            @Override
            public void onResponse(@NonNull Call<Artist> call, @NonNull Response<Artist> response) {
                // An unsuccessful response or an empty body leaves the name, the image and mArtist
                // as they were.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                mArtist = response.body();
                mTvName.setText(mArtist.getName());
                // centerCrop scales the extra-large cover until it fills the header view and crops
                // whatever extends past it.
                Glide.with(context)
                        .load(mArtist.getCoverImageExtraLarge())
                        .apply(new RequestOptions().centerCrop())
                        .into(mImgHeader);
            }

            @Override
            public void onFailure(@NonNull Call<Artist> call, @NonNull Throwable t) {
                if (call.isCanceled() || context == null) {
                    return;
                }
                Toast.makeText(context, "Failed to connect to server",
                        Toast.LENGTH_LONG)
                        .show();
                Timber.e(t, "Error retrieving content from server");
            }
        });

        btnBack.setOnClickListener(v -> artistListener.back());

        // The action dialog needs the loaded artist; tapping before a profile response arrives
        // does nothing.
        btnMore.setOnClickListener(v -> {
            if (mArtist == null) {
                return;
            }
            ActionDialog
                    .newInstance(2, Parcels.wrap(mArtist))
                    .show(artistListener.getFragmentManager(), "dialog");
        });

        // Each of the three more buttons opens ArtistMoreInfoFragment for this artist id with its
        // own integer: 1 for tracks, 2 for albums, 3 for similar artists.
        btnMoreTracks.setOnClickListener(v -> {
                    artistListener.getFragment().getBaseActivity()
                            .startFragment(ArtistMoreInfoFragment.newInstance(mArtistId, 1));

        });
        btnMoreAlbums.setOnClickListener(v -> {
            artistListener.getFragment().getBaseActivity()
                    .startFragment(ArtistMoreInfoFragment.newInstance(mArtistId, 2));
        });
        btnMoreSimilarArtist.setOnClickListener(v -> {
            artistListener.getFragment().getBaseActivity()
                    .startFragment(ArtistMoreInfoFragment.newInstance(mArtistId, 3));
        });

        return view;
    }

    @Override
    public void updateArtistView() {

    }


    @Override
    public void loadContent() {
        apiCall = mService.getArtistProfile(mArtistId);

        // The count of 4 matches the four requests, and each callback path calls
        // notifyLoadFinished exactly once; the completion action passed here has an empty body.
        LoadingCounter loadingCounter = new LoadingCounter(4, () -> {

        });
        apiCall.enqueue(new Callback<Artist>() {
            @Override
            public void onResponse(@NonNull Call<Artist> call, @NonNull Response<Artist> response) {
                // Only a successful response received while the context is still set replaces
                // mArtist.
                if(response.isSuccessful() && context != null) {
                    mArtist = response.body();
                }
                loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(@NonNull Call<Artist> call, @NonNull Throwable t) {
                if(!call.isCanceled() && context != null) {
                    Toast.makeText(context, context.getString(R.string.network_failure),
                            Toast.LENGTH_SHORT).show();
                }
                loadingCounter.notifyLoadFinished();
            }
        });

        // initialize musicCall
        musicCall = mService.getTopMusics(mArtistId, 0, 5);
        musicCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        List musicList = response.body().getDataList();
                        // An empty list hides the tracks list and shows noContentView; albums and
                        // similar artists use the same noContentView, so one empty section is
                        // enough to show it.
                        if (musicList.isEmpty()) {
                            mRvTracks.setVisibility(View.GONE);
                            noContentView.setVisibility(View.VISIBLE);
                        } else {
                            // Items are appended to the adapter created in the constructor, which
                            // is the same one onCreateView attaches to mRvTracks.
                            mTopTracksAdapter.add(musicList);
                            // getHasNext is a nullable Boolean, so it is null-checked before
                            // unboxing. Only an explicit true keeps the more button.
                            if (response.body().getHasNext() == null || !response.body().getHasNext()) {
                                btnMoreTracks.setVisibility(View.GONE);

                            }
                        }
                    }
                }
                loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                loadingCounter.notifyLoadFinished();
            }
        });
        // init albumCall
        albumCall = mService.getAlbums(mArtistId, 0, 5);
        // enqueue call
        albumCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call,
                                   @NonNull Response<DataListModel> response) {
                // The album result goes through the same checks as the tracks: a successful
                // response with a body, then an empty or a filled list.
                if (response.isSuccessful() && response.body() != null) {
                    Log.e("albumCall",new Gson().toJson(response.body()));
                    List albumList = response.body().getDataList();

                    if (albumList.size() == 0) {
                        mRvAlbums.setVisibility(View.GONE);

                        noContentView.setVisibility(View.VISIBLE);
                    } else {
                        mAlbumsListAdapter.add(albumList);
                        // Same rule as the tracks: if getHasNext is null the first test is true
                        // and short-circuits, so the unboxing never runs, and the more-albums
                        // button is hidden unless the value is true.
                        if (response.body().getHasNext() == null || !response.body().getHasNext()) {
                                btnMoreAlbums.setVisibility(View.GONE);
                        }
                    }

                }
          loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
          loadingCounter.notifyLoadFinished();

            }

        });

        artistCall = mService.getSimilarArtist(mArtistId, 0, 5);
        artistCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call,
                                   @NonNull Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.e("artistCall",new Gson().toJson(response.body()));
                    List similarArtistList = response.body().getDataList();
                    // An empty similar-artist list hides its RecyclerView and shows the shared
                    // noContentView.
                    if (similarArtistList.size() == 0) {
                        mRvSimilarArtist.setVisibility(View.GONE);

                        noContentView.setVisibility(View.VISIBLE);
                    } else {
                        mSimilarArtistCircleAdapter.add(similarArtistList);
                        // The more-similar-artists button stays visible only when getHasNext
                        // returns true.
                        if (response.body().getHasNext() == null || !response.body().getHasNext()) {
                            btnMoreSimilarArtist.setVisibility(View.GONE);
                        }
                    }

                }
          loadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
          loadingCounter.notifyLoadFinished();

            }

        });

    }

    @Override
    public void onDestroy() {
        if (apiCall != null) {
            apiCall.cancel();
        }
        if (musicCall != null) {
            musicCall.cancel();
        }
        if (albumCall != null) {
            albumCall.cancel();
        }
        if (artistCall != null) {
            artistCall.cancel();
        }
        if (favoriteCall != null) {
            favoriteCall.cancel();
        }

    }


    @Override
    public void onClick(View v) {
        // Any click from a view whose id matches none of these cases is ignored.
        switch (v.getId()) {
            case R.id.btn_edit:
                // mArtist is passed as currently loaded, and the artist fragment is set as the
                // edit fragment's target with request code 0 before the edit fragment is started.
                Fragment mFragment = EditArtistFragment.newInstance(mArtist);
                mFragment.setTargetFragment(artistListener.getFragment(), 0);
                artistListener.getFragment().getBaseActivity().startFragment(mFragment);

                break;
            case R.id.btn_follow:
                // The current favorite state decides the request, so a tap switches between follow
                // and unfollow.
                if (isFavored) {
                    unfollowThisUser();
                } else {
                    followThisUser();
                }
                break;
            case R.id.btn_shufflePlay:
                playTracks();
                break;
        }
    }

    /**
     * Needs the loaded profile for its id; success sets isFavored to true and redraws the icon, a
     * non-success response changes nothing, and a network failure shows a toast when a context is
     * present.
     */
    private void followThisUser() {
        if (mArtist == null) {
            return;
        }

        mFavoritesService.addArtistToFavorite(mArtist.getId())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call,
                                           @NonNull Response<Void> response) {
                        if (response.isSuccessful()) {
                            isFavored = true;
                            setBtnFavorite();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        if (context != null) {
                            Toast.makeText(context, artistListener.getFragment()
                                    .getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Mirrors followThisUser: only a successful removal clears isFavored and redraws the icon.
     */
    private void unfollowThisUser() {
        if (mArtist == null) {
            return;
        }

        mFavoritesService.removeArtistFromFavorite(mArtist.getId())
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(@NonNull Call<Void> call,
                                           @NonNull Response<Void> response) {
                        if (response.isSuccessful()) {
                            isFavored = false;
                            setBtnFavorite();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                        if (context != null) {
                            Toast.makeText(context, artistListener.getFragment()
                                    .getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Builds a playback list from the adapter's current tracks, tagging each with source type
     * "Artist" and this artist id, and starts playback at index 0. For example, five loaded top
     * tracks give a five-item list, and playback starts at the first track.
     */
    private void playTracks() {
        if (mTopTracksAdapter == null) {
            return;
        }
        // The adapter is created in the constructor, but it can still be empty if the tracks
        // request has not returned yet or returned no items.
        if (mTopTracksAdapter.getItemCount() < 1) {
            return;
        }

        List<PlayableModel> musics = new ArrayList<>();
        for (Music music : mTopTracksAdapter.getAll()) {
            // Each Music object from the adapter is changed in place before it is added; adding it
            // to List<PlayableModel> requires Music to be a PlayableModel.
            music.setSourceContentType("Artist");
            music.setSourceContentId(mArtistId);
            musics.add(music);
        }
        if(musics.size() > 0) {
            artistListener.getFragment().getBaseActivity().Play(musics,0);
        }
    }
    /**
     * Returns early when the follow button is not yet bound; otherwise it shows the filled icon
     * for a favored artist and the outline icon for any other.
     */
    private void setBtnFavorite() {
        if (mBtnFollow == null) {
            return;
        }
        if (isFavored) {
            mBtnFollow.setImageResource(R.drawable.ic_love_fill);
        } else {
            mBtnFollow.setImageResource(R.drawable.ic_love_outline);
        }
    }


}
