/*
 * Builds the landscape album screen on top of BaseAlbumPresenter's requests and state.
 * onCreateView inflates the layout once and caches it, attaches the track list vertically and the
 * similar albums horizontally, wires shuffle play and back, and starts the favorite check. Album
 * details then arrive in bindData, which fills in the name, artist and images. It also wires
 * artist navigation, the follow toggle, the options menu, and an edit button shown only to admins
 * or radio music managers. setBtnFavorite swaps the heart icon from isFavored, and
 * getTrackCallback enables the "more tracks" view once tracks have loaded.
 */
package com.beldetia.radio.mobile.app.mari.album.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldetia.radio.mobile.app.mari.PlaceholderUtil;
import com.beldetia.radio.mobile.app.mari.Player.Model.PlayableModel;
import com.beldetia.radio.mobile.app.mari.R;
import com.beldetia.radio.mobile.app.mari.album.AlbumFragment;
import com.beldetia.radio.mobile.app.mari.album.EditAlbumFragment;
import com.beldetia.radio.mobile.app.mari.album.MoreTrackAdapter;
import com.beldetia.radio.mobile.app.mari.apiclient.AuthenticationUtils;
import com.beldetia.radio.mobile.app.mari.apiclient.model.ModelWithAction;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Album;
import com.beldetia.radio.mobile.app.mari.apiclient.model.entity.Artist;
import com.beldetia.radio.mobile.app.mari.artist.fragment.ArtistFragment;
import com.beldetia.radio.mobile.app.mari.singleList.SingleListFragment;

import java.util.ArrayList;
import java.util.List;

public class LandscapeAlbumPresenter extends BaseAlbumPresenter {

    private float prevY = 0;

    View view;

    AppBarLayout appBarLayout;
    private TextView tvName;
    private ImageView imgAlbum;
    private TextView tvArtist;
    private ImageView imgArtist;
    private View btnShufflePlay;
    private View contentContainer;
    private View artistContainer;
    private View btnEdit;
    private View moreTrack;
    private ImageView btnFollow;
    private View bgStatusBar;
    private View titleBackground;
    private View btnOption;


    public LandscapeAlbumPresenter(AlbumFragment.AlbumFragmentListener listener) {
        super(listener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached view keeps the same widgets and adapters when the fragment asks for
        // its view again, and it means checkFavorite runs only on the first inflation.
        if(view != null)
            return view;

        view = inflater.inflate(R.layout.fragment_album2_landscape, container, false);
        View btnBack = view.findViewById(R.id.btnBack);
        artistContainer = view.findViewById(R.id.artistContainer);
        bgStatusBar = view.findViewById(R.id.bgStatusBar);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvArtist = (TextView) view.findViewById(R.id.tvArtist);
        imgAlbum = (ImageView) view.findViewById(R.id.imgAlbum);
        imgArtist = (ImageView) view.findViewById(R.id.imgArtist);
        btnShufflePlay = view.findViewById(R.id.btn_shufflePlay);
        contentContainer = view.findViewById(R.id.contentContainer);
        btnFollow = (ImageView) view.findViewById(R.id.btnFollow);
        btnOption = view.findViewById(R.id.btnOption);
        btnEdit = view.findViewById(R.id.btnEdit);
        moreTrack = view.findViewById(R.id.moreTrack);

        RecyclerView rvTracks = (RecyclerView) view.findViewById(R.id.rvTracks);
        RecyclerView rvAlbums = (RecyclerView) view.findViewById(R.id.rvAlbums);

        rvTracks.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        rvTracks.setAdapter(trackAdapter);
        rvTracks.setNestedScrollingEnabled(false);

        rvAlbums.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvAlbums.setAdapter(albumAdapter);
        rvAlbums.setNestedScrollingEnabled(false);

        // Each track is tagged with this album as its source, and playback starts at index 0. An
        // empty list does nothing. A single item that is not a PlayableModel aborts the whole
        // action, even after earlier items were already tagged.
        btnShufflePlay.setOnClickListener(v -> {
            if(trackAdapter.getAll().isEmpty())
                return;
            List<PlayableModel> playableModels = new ArrayList<>();
            for (ModelWithAction item : trackAdapter.getAll()) {
                if(! (item instanceof PlayableModel))
                    return;
                item.setSourceContentId(albumId);
                item.setSourceContentType("Album");
                playableModels.add((PlayableModel) item);
            }
            if(playableModels.isEmpty())
                return;
            getBaseActivity().Play(playableModels, 0);
        });
        btnBack.setOnClickListener(v -> {
            getBaseActivity().onBackPressed();
        });

        // Runs after btnFollow is found, so the response can redraw the icon.
        checkFavorite();
        return view;

    }


    @Override
    protected void bindData( Album data) {
        // tvName is null until onCreateView has run, so album data that arrives earlier is not
        // shown.
        if(tvName == null)
            return;

        tvName.setText(data.getName());
        Artist artist;
        // Only the first listed artist is used; when none is listed, a new empty Artist stands in
        // for the name, images and click target.
        if(data.getArtists()!=null && !data.getArtists().isEmpty()){
            artist = (Artist) data.getArtists().get(0);
        } else {
            artist = new Artist();
        }

        tvArtist.setText(artist.getName());
        PlaceholderUtil.into(getContext(), data.getImages().getPlaceholder(), data.getImages().getImage640(), imgAlbum);
        PlaceholderUtil.into(getContext(), artist.getImages().getPlaceholder(), artist.getImages().getImage150(), imgArtist);

        Artist finalArtist = artist;
        artistContainer.setOnClickListener(v -> {
            getBaseActivity().startFragment(ArtistFragment.newInstance(finalArtist.getId()));
        });

        // The choice reads isFavored at click time, and that value only changes when the server
        // replies, so two quick taps can send the same request twice.
        btnFollow.setOnClickListener(v -> {
            if(isFavored)
                unFollow();
            else
                follow();
        });

        // The album model itself handles the options action, given the host activity.
        btnOption.setOnClickListener(v -> data.onLongClick(getBaseActivity()));

        setupEditButton(data);
    }

    private void setupEditButton(Album data){

        // Without a context the edit button is left as it is.
        if(getContext() == null) return;

        boolean isAdmin = AuthenticationUtils.isAdmin(getContext());
        boolean isRadioMusicManager = AuthenticationUtils.isRadioMusicManager(getContext());

        // Users who are neither admin nor radio music manager get the button removed from layout
        // with GONE.
        if(!isAdmin && !isRadioMusicManager){
            btnEdit.setVisibility(View.GONE);
            return;
        }

        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setOnClickListener(v -> {
            Fragment fragment = EditAlbumFragment.newInstance(data);
            // The album fragment becomes the edit screen's target with request code 0, so the edit
            // screen can report back to it.
            fragment.setTargetFragment(listener.getFragment(), 0);
            getBaseActivity().startFragment(fragment);
        });
    }

    @Override
    protected void setBtnFavorite() {
        // Before inflation only isFavored changes, and the icon picks it up on the next call.
        if(btnFollow == null)
            return;
        if (isFavored) {
            btnFollow.setImageResource(R.drawable.ic_love_fill);
        } else{
            btnFollow.setImageResource(R.drawable.ic_love_outline);
        }
    }

    @Override
    protected void getTrackCallback() {
        // The base class calls this only after tracks load, so until then tapping moreTrack does
        // nothing. The opened list is backed by a MoreTrackAdapter given the album id and service,
        // and it gets the activity through a method reference that is resolved when needed.
        moreTrack.setOnClickListener(v -> {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            SingleListFragment fragment = SingleListFragment.newInstance("Track", new MoreTrackAdapter(albumId, albumService, listener.getFragment()::getBaseActivity), layoutManager);
            getBaseActivity().startFragment(fragment);
        });
    }


}
