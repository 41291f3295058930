/*
 * Drives a one-page artist screen: it inflates the layout once, fills a header with the artist's
 * name and cover image, and fills a vertical track list and two horizontal lists from the requests
 * to getTopMusics, getAlbums and getSimilarArtist. The constructor builds the three adapters and
 * calls loadContent, which starts four requests at once, so their callbacks can run before
 * onCreateView has assigned the views they write to. onCreateView adds a favorite-status check, a
 * second profile request for the header, and a scroll listener that fades and shifts the title as
 * the app bar moves. Follow, shuffle-play and edit clicks go through onClick, and isFavored is the
 * state shared by the favorite callbacks and setBtnFavorite. onDestroy cancels whatever requests
 * the five Call fields hold at that moment.
 */
package com.beldetia.radio.mobile.app.mari.artist.fragment.presenter;

import android.content.Context;
import android.content.res.Resources;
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class OnePageArtistFragmentPresenter extends BaseArtistFragmentPresenter implements View.OnClickListener {
    private TextView mTvName;
    private View titleBackground, noContentView;
    private View bgStatusBar;
    private View btnMoreTracks, btnMoreAlbums, btnMoreSimilarArtist;
    private ImageView mImgHeader;
    private FavoritesService mFavoritesService;
    private ImageView mBtnFollow, mBtnEdit;
    private RecyclerView mRvTracks;
    private RecyclerView mRvSimilarArtist;
    private RecyclerView mRvAlbums;
    private TopTracksAdapter mTopTracksAdapter;
    private AlbumListAdapter mAlbumsListAdapter;
    private SimilarArtistCircleAdapter mSimilarArtistCircleAdapter;
    /**
     * Starts false, so the follow icon reads as not favorited until the status check or a follow
     * request succeeds.
     */
    private boolean isFavored = false;
    /**
     * Each request is kept in a field only so onDestroy can cancel it; apiCall is reassigned by
     * onCreateView, so it holds whichever profile request was started last.
     */
    private Call<Artist> apiCall;
    private Call<DataListModel> musicCall;
    private Call<DataListModel> albumCall;
    private Call<DataListModel> artistCall;
    private Call<Void> favoriteCall;

    public OnePageArtistFragmentPresenter(ArtistFragment.ArtistListener artistListener, Context context, String artistId) {
        super(artistListener, context, artistId);

        // The favorites service is built with authentication, separate from the inherited mService
        // used for the profile and list requests.
        mFavoritesService = ServiceGenerator.createServiceWithAuth(FavoritesService.class, context);
        mTopTracksAdapter = new TopTracksAdapter(artistId, artistListener.getFragment().getBaseActivity());
        mAlbumsListAdapter = new AlbumListAdapter(artistListener.getFragment().getBaseActivity());
        mSimilarArtistCircleAdapter = new SimilarArtistCircleAdapter(artistListener.getFragment().getBaseActivity());

        // Requests start here, before any view exists; the adapters are already created above, so
        // list data can be added to them even if it arrives before the RecyclerViews are attached.
        loadContent();
    }

    @Override
    public void updateArtistView() {

    }

    @Override
    public int getStatusBarColor() {
        // Falls back to black when there is no context, because the transparent color has to be
        // resolved through a context.
        return context==null ? Color.BLACK: ContextCompat.getColor(context,R.color.transparent);
    }

    @Override
    public boolean useLightStatusBar() {
        return false;
    }

    /**
     * Kept as a field so the offset listener registered in onCreateView has a stable reference;
     * prevY holds the last y seen by that listener.
     */
    AppBarLayout appBarLayout1;
    private float prevY = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so inflation, listener setup and the requests below happen
        // once per presenter, even if the fragment asks for its view again.
        if (view != null) return view;

        view = inflater.inflate(R.layout.fragment_artist2, container, false);

        mTvName = view.findViewById(R.id.tv_name);
        noContentView = view.findViewById(R.id.view_no_content);

        appBarLayout1 = view.findViewById(R.id.appBarArtist);
        titleBackground = view.findViewById(R.id.titleBackground);
        bgStatusBar = view.findViewById(R.id.bgStatusBar);
        ImageView btnBack = view.findViewById(R.id.btnBack);
        mImgHeader = view.findViewById(R.id.img_artist);
        btnMoreTracks = view.findViewById(R.id.moreTrack);
        btnMoreAlbums = view.findViewById(R.id.moreAlbum);
        btnMoreSimilarArtist = view.findViewById(R.id.moreArtist);
        mBtnFollow = view.findViewById(R.id.btn_follow);
        ImageView btnMore  = view.findViewById(R.id.btnMore);

        View btnShufflePlay = view.findViewById(R.id.btn_shufflePlay);
        // Raised above its siblings so the shuffle button draws on top of the overlapping header
        // layout.
        btnShufflePlay.bringToFront();
        mBtnFollow.setOnClickListener(this);
        btnShufflePlay.setOnClickListener(this);

        mBtnEdit = view.findViewById(R.id.btn_edit);
        // Only admins or radio music managers see the edit button; for everyone else it is hidden
        // and its listener is cleared, so onClick cannot receive btn_edit from it.
        if (AuthenticationUtils.isAdmin(context) || AuthenticationUtils.isRadioMusicManager(context)) {
            mBtnEdit.setVisibility(View.VISIBLE);
            mBtnEdit.setOnClickListener(this);
        } else {
            mBtnEdit.setVisibility(View.GONE);
            mBtnEdit.setOnClickListener(null);
        }


        // The favorite check is skipped when the artist id equals the logged-in user's id, so the
        // follow icon stays in its default state on one's own page.
        if (!mArtistId.equals(AuthenticationUtils.getLoggeInUserId(context))) {
            favoriteCall = mFavoritesService.isArtistFavorited(mArtistId);
            favoriteCall.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                    // Any non-successful status, such as a 404, counts as not favorited; only a
                    // successful response sets isFavored to true.
                    isFavored = response.isSuccessful();
                    setBtnFavorite();
                }

                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                    // A cancelled call (from onDestroy) or a missing context ends silently instead
                    // of showing a toast.
                    if (call.isCanceled() || context == null) {
                        return;
                    }
                    Toast.makeText(context, "Fail to connect", Toast.LENGTH_SHORT).show();
                }
            });

        }

        mRvTracks = view.findViewById(R.id.rv_tracks);
        mRvTracks.setAdapter(mTopTracksAdapter);
        LinearLayoutManager mTracksLayoutManager = new LinearLayoutManager(context);
        mRvTracks.setLayoutManager(mTracksLayoutManager);
        // Nested scrolling is turned off on all three lists so the outer scrolling layout and app
        // bar handle the scrolling.
        mRvTracks.setNestedScrollingEnabled(false);

        mRvAlbums = view.findViewById(R.id.rv_albums);
        LinearLayoutManager mAlbumsLayoutManager = new LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false);
        mRvAlbums.setAdapter(mAlbumsListAdapter);
        mRvAlbums.setLayoutManager(mAlbumsLayoutManager);
        mRvAlbums.setNestedScrollingEnabled(false);

        mRvSimilarArtist = view.findViewById(R.id.rv_similarArtist);
        LinearLayoutManager mSimilarArtistLayoutManager = new LinearLayoutManager(context,
                RecyclerView.HORIZONTAL, false);
        mRvSimilarArtist.setAdapter(mSimilarArtistCircleAdapter);
        mRvSimilarArtist.setLayoutManager(mSimilarArtistLayoutManager);
        mRvSimilarArtist.setNestedScrollingEnabled(false);

        // This second profile request fills the header; the one in loadContent only stores
        // mArtist, so name and image depend on this call.
        apiCall = mService.getArtistProfile(mArtistId);
        apiCall.enqueue(new Callback<Artist>() {
            @Override
            public void onResponse(@NonNull Call<Artist> call, @NonNull Response<Artist> response) {
                // A successful response with an empty body leaves the previous mArtist and header
                // untouched.
                if (response.isSuccessful() && response.body()!=null) {
                    mArtist = response.body();
                    mTvName.setText(mArtist.getName());
                    Glide.with(context)
                            .load(mArtist.getCoverImageExtraLarge())
                            .apply(new RequestOptions().centerCrop())
                            .into(mImgHeader);
                }

            }

            @Override
            public void onFailure(@NonNull Call<Artist> call, @NonNull Throwable t) {
                if (!call.isCanceled() && context != null) {
                    Toast.makeText(context, "Failed to connect to server", Toast.LENGTH_LONG).show();
                    Timber.e(t, "Error retrieving content from server");
                }
            }
        });

        appBarLayout1.addOnOffsetChangedListener((appbar, verticalOffset) -> {
            // The listener can fire without the bar moving; comparing with prevY skips the
            // recalculation when y is unchanged.
            if(prevY == appbar.getY())return;
            prevY = appbar.getY();
            // offset is 0 when the bar's y is 0 and grows negative as y drops; with y = -150 and a
            // scroll range of 300, offset is -0.5.
            float offset = appbar.getY()/appbar.getTotalScrollRange();
            // With offset -0.5, the title background alpha becomes 1 - 0.125 = 0.875, and the
            // status bar background below becomes 0.375.
            titleBackground.setAlpha((float) (1-offset*-0.25));
            bgStatusBar.setAlpha((float) (0+offset*-0.75));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTvName.getLayoutParams();
            Resources r = context.getResources();
            int topMarginVal = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()));
            // The left margin is 13dp plus a share of 40dp that grows with the collapse; at offset
            // -0.5 on a density of 2, that is 26 + 0.5 * 80 = 66 pixels. The top margin stays
            // fixed at 10dp.
            int startMarginVal = (int) (Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, r.getDisplayMetrics()))
                    + (offset * -Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()))));
            layoutParams.leftMargin = startMarginVal;
            layoutParams.topMargin = topMarginVal;
            mTvName.setLayoutParams(layoutParams);
        });

        btnBack.setOnClickListener(v -> artistListener.back());
        btnMore.setOnClickListener(v->{
            // The options dialog needs a loaded artist to wrap, so taps before the profile arrives
            // do nothing.
            if(mArtist==null)return;
            ActionDialog dialog = ActionDialog.newInstance(2, Parcels.wrap(mArtist));
            dialog.show(artistListener.getFragmentManager(), "dialog");
        });
        btnMoreTracks.setOnClickListener(v->{
            // Each of the three more buttons opens the same more-info fragment for this artist,
            // told apart only by the integer passed with it: 1, 2 or 3.
            artistListener.getFragment().getBaseActivity().startFragment(ArtistMoreInfoFragment.newInstance(mArtistId,
                    1));
        });
        btnMoreAlbums.setOnClickListener(v->{
            artistListener.getFragment().getBaseActivity().startFragment(ArtistMoreInfoFragment.newInstance(mArtistId,
                    2));
        });
        btnMoreSimilarArtist.setOnClickListener(v->{
            artistListener.getFragment().getBaseActivity().startFragment(ArtistMoreInfoFragment.newInstance(mArtistId,
                    3));
        });

        return view;
    }

    @Override
    public void loadContent() {
        // All four requests use the same artist id; each list request passes the same arguments, 0
        // and 5.
        apiCall = mService.getArtistProfile(mArtistId);
        // The counter is created for four loads, and each of the four requests below reports
        // exactly once, in onResponse or in onFailure. Its completion action is empty.
        LoadingCounter apiLoadingCounter = new LoadingCounter(4, () -> {
        });

        apiCall.enqueue(new Callback<Artist>() {
            @Override
            public void onResponse(@NonNull Call<Artist> call, @NonNull Response<Artist> response) {
                if (response.isSuccessful()) {
                    // The body is stored only while a context exists; a successful but empty body
                    // sets mArtist to null.
                    if (context != null) {
                        mArtist = response.body();
                    }
                }
                // Reported after every response, including unsuccessful ones, so the count still
                // reaches four when a request fails.
                apiLoadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(@NonNull Call<Artist> call, @NonNull Throwable t) {
                if (!call.isCanceled() && context != null) {
                    Toast.makeText(context,context.getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
                apiLoadingCounter.notifyLoadFinished();
            }
        });

        musicCall = mService.getTopMusics(mArtistId,0,5);
        musicCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    List<Music> musics = response.body().getDataList();
                    // An empty list hides the track list and shows the shared no-content view. Any
                    // one of the three empty lists shows that view, and nothing in this class
                    // hides it again.
                    if (musics.isEmpty()) {
                        mRvTracks.setVisibility(View.GONE);
                        noContentView.setVisibility(View.VISIBLE);
                    } else {
                        mTopTracksAdapter.add(musics);
                        // The more button stays only when there is more. A null hasNext counts
                        // as false.
                        if(response.body().getHasNext()==null || !response.body().getHasNext()){
                            btnMoreTracks.setVisibility(View.GONE);
                        }
                    }
                }
                apiLoadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                // Failures only advance the counter; the list keeps whatever it had and shows no
                // message.
                apiLoadingCounter.notifyLoadFinished();
            }
        });

        albumCall = mService.getAlbums(mArtistId,0,5);
        albumCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.e("albumCall", new Gson().toJson(response.body()));
                    // The same empty and non-empty handling as for tracks, applied to the album
                    // list and its more button.
                    List albums = response.body().getDataList();
                    if (albums.size() == 0) {
                        mRvAlbums.setVisibility(View.GONE);
                        noContentView.setVisibility(View.VISIBLE);
                    } else {
                        mAlbumsListAdapter.add(albums);
                        // As with tracks, a null or false hasNext hides the more-albums button, so
                        // it stays visible only when the response says more exist.
                        if(response.body().getHasNext()==null || !response.body().getHasNext()){
                            btnMoreAlbums.setVisibility(View.GONE);
                        }
                    }
                }
                apiLoadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                apiLoadingCounter.notifyLoadFinished();
            }
        });

        artistCall = mService.getSimilarArtist(mArtistId,0,5);
        artistCall.enqueue(new Callback<DataListModel>() {
            @Override
            public void onResponse(@NonNull Call<DataListModel> call, @NonNull Response<DataListModel> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Log.e("artistCall", new Gson().toJson(response.body()));
                    // Same pattern again for similar artists: an empty list hides the list, and a
                    // missing or false hasNext hides its more button.
                    List<Artist> similarArtists = response.body().getDataList();
                    if (similarArtists.size() == 0) {
                        mRvSimilarArtist.setVisibility(View.GONE);
                        noContentView.setVisibility(View.VISIBLE);
                    } else {
                        mSimilarArtistCircleAdapter.add(similarArtists);
                        if(response.body().getHasNext()==null || !response.body().getHasNext()){
                            btnMoreSimilarArtist.setVisibility(View.GONE);
                        }
                    }
                }
                apiLoadingCounter.notifyLoadFinished();
            }

            @Override
            public void onFailure(@NonNull Call<DataListModel> call, @NonNull Throwable t) {
                apiLoadingCounter.notifyLoadFinished();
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
        if(favoriteCall != null){
            favoriteCall.cancel();
        }
    }

    /**
     * Does nothing until the profile has loaded, since the id sent comes from mArtist rather than
     * mArtistId.
     */
    private void followThisUser() {
        if (mArtist == null) {
            return;
        }
        Call<Void> resultCall = mFavoritesService.addArtistToFavorite(mArtist.getId());
        resultCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // Only a successful response changes isFavored and the icon; an error status
                // leaves both as they were and shows no message.
                if (response.isSuccessful()) {
                    isFavored = true;
                    setBtnFavorite();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                if (context != null) {
                    Toast.makeText(context,
                            artistListener.getFragment().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void unfollowThisUser() {
        if (mArtist == null) {
            return;
        }

        // The reverse of followThisUser: the same guard on mArtist, and isFavored becomes false
        // only on a successful response.
        Call<Void> resultCall = mFavoritesService.removeArtistFromFavorite(mArtist.getId());
        resultCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    isFavored = false;
                    setBtnFavorite();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                if (context != null) {
                    Toast.makeText(context,
                            artistListener.getFragment().getString(R.string.network_failure), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Plays the adapter's current top tracks, which loadContent fills with the tracks it fetched.
     * It returns early when the adapter has no items.
     */
    private void playTracks(){
        if(mTopTracksAdapter==null){
            return;
        }
        if(mTopTracksAdapter.getItemCount()<1){
            return;
        }
        List<PlayableModel> items = new ArrayList<>();
        for(Music music: mTopTracksAdapter.getAll()){
            // Each track is tagged with the source type "Artist" and this artist's id before
            // playback. These setters change the Music objects returned by getAll.
            music.setSourceContentType("Artist");
            music.setSourceContentId(this.mArtistId);
            items.add(music);
        }
        if(items.size()>0){
            // Playback starts at index 0, in the adapter's order.
            artistListener.getFragment().getBaseActivity().Play(items,0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_follow:
                // The follow button toggles: the current isFavored value decides whether to send
                // an unfollow or a follow request.
                if (isFavored) {
                    unfollowThisUser();
                } else {
                    followThisUser();
                }
                break;
            case R.id.btn_shufflePlay:
                playTracks();
                break;
            case R.id.btn_edit:
                // The edit fragment gets the current mArtist and has the artist fragment set as
                // its target, with request code 0.
                Fragment mFragment = EditArtistFragment.newInstance(mArtist);
                mFragment.setTargetFragment(artistListener.getFragment(), 0);
                artistListener.getFragment().getBaseActivity().startFragment(mFragment);
                break;
        }
    }
    private void setBtnFavorite() {
        // Returns when the view has not been inflated yet, because mBtnFollow is assigned only in
        // onCreateView.
        if(mBtnFollow==null){
            return;
        }
        if (isFavored) {
            // The icon follows isFavored: filled when favorited, outline otherwise.
            mBtnFollow.setImageResource(R.drawable.ic_love_fill);
        } else {
            mBtnFollow.setImageResource(R.drawable.ic_love_outline);
        }
    }

}
