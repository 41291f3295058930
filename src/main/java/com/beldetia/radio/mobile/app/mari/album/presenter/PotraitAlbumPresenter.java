/*
 * Builds and drives the portrait album screen: it inflates the layout once, wires the track and
 * album lists to adapters held by BaseAlbumPresenter, and fills header views when bindData
 * receives an Album. As the AppBarLayout collapses, one offset listener turns its position into a
 * ratio from 0 (expanded) to -1 (collapsed). That ratio drives the header alpha, title margin,
 * body offsets and cover margins together. The follow button reads and toggles the shared
 * isFavored state. The edit button appears only for admin or music-manager accounts.
 */
package com.beldetia.radio.mobile.app.mari.album.presenter;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.beldetia.radio.mobile.app.mari.helper.PixelHelper;
import com.beldetia.radio.mobile.app.mari.singleList.SingleListFragment;

import java.util.ArrayList;
import java.util.List;

public class PotraitAlbumPresenter extends BaseAlbumPresenter {
    private View contentContainer, bgStatusBar;
    private TextView tvName, tvArtist;
    private View btnShufflePlay, btnOption, btnEdit;
    private ImageView imgAlbum, imgArtist, btnFollow;
    private View artistContainer, moreTrack, titleBackground;
    AppBarLayout appBarLayout;
    /**
     * Cached root view; it is non-null after the first inflate and is returned as-is on later
     * calls.
     */
    View view;

    public PotraitAlbumPresenter(AlbumFragment.AlbumFragmentListener listener) {
        super(listener);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning the cached view keeps listeners and adapters from being attached a second time
        // when the fragment recreates its view.
        if (view != null) return view;
        view = inflater.inflate(R.layout.fragment_album2, container, false);
        View btnBack = view.findViewById(R.id.btnBack);
        artistContainer = view.findViewById(R.id.artistContainer);
        appBarLayout = view.findViewById(R.id.appBarAlbum);
        titleBackground = view.findViewById(R.id.titleBackground);
        bgStatusBar = view.findViewById(R.id.bgStatusBar);
        tvName = view.findViewById(R.id.tvName);
        tvArtist = view.findViewById(R.id.tvArtist);
        imgAlbum = view.findViewById(R.id.imgAlbum);
        imgArtist = view.findViewById(R.id.imgArtist);
        btnShufflePlay = view.findViewById(R.id.btnShufflePlay);
        contentContainer = view.findViewById(R.id.contentContainer);
        btnFollow = view.findViewById(R.id.btnFollow);
        btnOption = view.findViewById(R.id.btnOption);
        btnEdit = view.findViewById(R.id.btnEdit);
        moreTrack = view.findViewById(R.id.moreTrack);
        RecyclerView rvTracks = view.findViewById(R.id.rvTracks);
        RecyclerView rvAlbums = view.findViewById(R.id.rvAlbums);

        // Nested scrolling is turned off on both lists so the outer scroll container handles
        // scrolling and the app bar can collapse.
        rvTracks.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvTracks.setAdapter(trackAdapter);
        rvTracks.setNestedScrollingEnabled(false);

        rvAlbums.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rvAlbums.setAdapter(albumAdapter);
        rvAlbums.setNestedScrollingEnabled(false);

        btnShufflePlay.setOnClickListener(v -> {
            // An item that is not a PlayableModel aborts playback entirely. Items before it have
            // already been tagged with the album source by then.
            if (trackAdapter.getAll().isEmpty()) return;

            List<PlayableModel> trackList = new ArrayList<>();
            for (ModelWithAction modelWithAction : trackAdapter.getAll()) {
                if (!(modelWithAction instanceof PlayableModel))
                    return; //Make sure all item in list is a PlayableModel
                modelWithAction.setSourceContentId(albumId);
                modelWithAction.setSourceContentType("Album");
                trackList.add((PlayableModel) modelWithAction);
            }

            if (trackList.isEmpty()) return;
            // The list is played in adapter order, starting at index 0.
            getBaseActivity().Play(trackList, 0);
        });
        btnBack.setOnClickListener(view -> getBaseActivity().onBackPressed());
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            // The listener can fire again with the same position, so an unchanged Y skips all
            // layout work.
            if (prevY == appBarLayout.getY()) return;
            prevY = appBarLayout.getY();

            // Y is 0 when expanded and falls to minus the scroll range when collapsed. With a
            // 300px range and Y = -150, the ratio is -0.5.
            float ratio = appBarLayout.getY() / appBarLayout.getTotalScrollRange();
            //Progressive Background
            titleBackground.setAlpha((float) (1 - (-.25 * ratio)));
            bgStatusBar.setAlpha((float) (0 + (.75 * ratio * -1)));
            // Gradual animation start here:
            if (getContext() == null) return;
            Resources res = getContext().getResources();
            moveTitle(ratio, res);
            moveBody(ratio, res);
            resizeCover(ratio, res);
        });

        checkFavorite();
        return view;
    }
    @Override
    protected void bindData(Album data) {
        // A null view means onCreateView has not run yet, so there is nothing to fill.
        if (tvName == null) return;
        this.tvName.setText(data.getName());
        //GET ARTIST OR PUT DEFAULT ARTIST IF ARRAY IS NULL TO CANCEL CRASH CAUSED BY NULLPOINTEREXCEPTION
        Artist artist = data.getArtists() != null && !data.getArtists().isEmpty() ?
                (Artist) data.getArtists().get(0) : new Artist();
        this.tvArtist.setText(artist.getName());

        PlaceholderUtil.into(getContext(), data.getImages().getPlaceholder(),
                data.getImages().getImage640(), imgAlbum);
        PlaceholderUtil.into(getContext(), artist.getImages().getPlaceholder(),
                artist.getImages().getImage150(), imgArtist);
        artistContainer.setOnClickListener(v ->
                getBaseActivity().startFragment(ArtistFragment.newInstance(artist.getId())));
        btnFollow.setOnClickListener(v -> {
            // Each tap toggles according to the current isFavored value.
            if (isFavored) unFollow();
            else follow();
        });
        btnOption.setOnClickListener(v -> data.onLongClick(getBaseActivity()));
        setupEditButton(data);
    }

    private void setupEditButton(Album data) { // if user is admin or music manager
        if (getContext() == null) return;
        // The button is hidden unless the account is an admin or a radio music manager.
        if (!AuthenticationUtils.isAdmin(getContext()) && !AuthenticationUtils.isRadioMusicManager(getContext())) {
            btnEdit.setVisibility(View.GONE);
        } else {
            btnEdit.setVisibility(View.VISIBLE);
            btnEdit.setOnClickListener(v -> {
                Fragment fragment = (EditAlbumFragment.newInstance(data));
                // Setting the album fragment as target with request code 0 lets the edit screen
                // address it.
                fragment.setTargetFragment(listener.getFragment(), 0);
                getBaseActivity().startFragment(fragment);
            });
        }
    }

    @Override
    protected void setBtnFavorite() {
        // This can be called before the view is inflated, when btnFollow is still null.
        if (btnFollow == null) return;
        if (isFavored) btnFollow.setImageResource(R.drawable.ic_love_fill);
        else btnFollow.setImageResource(R.drawable.ic_love_outline);
    }

    @Override
    protected void getTrackCallback() {
        moreTrack.setOnClickListener(v -> {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            // The method reference evaluates listener.getFragment() when the button is tapped, not
            // when the listener is set up.
            SingleListFragment singleListFragment = SingleListFragment.newInstance("Track", new MoreTrackAdapter(albumId, albumService, listener.getFragment()::getBaseActivity), linearLayoutManager);
            getBaseActivity().startFragment(singleListFragment);
        });
    }

    /**
     * Starts at 0, which matches the expanded position, so a first callback at Y = 0 is skipped.
     */
    private float prevY = 0;

    private void moveTitle(float ratio, Resources res) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvName.getLayoutParams();
        int initMargin = PixelHelper.dpToPixel(10f, res.getDisplayMetrics());
        // Left margin = 13dp − 40dp × ratio. That gives 13dp when expanded, 33dp at -0.5 and 53dp
        // when collapsed. Top margin stays 10dp.
        lp.leftMargin = (int) (PixelHelper.dpToPixel(40f, res.getDisplayMetrics()) * -1 * ratio + PixelHelper.dpToPixel(13f, res.getDisplayMetrics()));
        lp.topMargin = initMargin;
        tvName.setLayoutParams(lp);
    }

    private void moveBody(float ratio, Resources res) {
        int initMarginTopBtnPlay = PixelHelper.dpToPixel(-40f, res.getDisplayMetrics()),
                initMarginTopContent = PixelHelper.dpToPixel(-20f, res.getDisplayMetrics());
        int translationY = PixelHelper.dpToPixel(35f, res.getDisplayMetrics());
        CoordinatorLayout.LayoutParams lp1 = (CoordinatorLayout.LayoutParams) btnShufflePlay.getLayoutParams();
        CoordinatorLayout.LayoutParams lp2 = (CoordinatorLayout.LayoutParams) contentContainer.getLayoutParams();
        // Both top margins move up by 35dp × |ratio|. The play button goes from -40dp to -75dp and
        // the content from -20dp to -55dp.
        lp1.topMargin = (int) (initMarginTopBtnPlay + translationY * ratio);
        btnShufflePlay.setLayoutParams(lp1);
        lp2.topMargin = (int) (initMarginTopContent + translationY * ratio);
        contentContainer.setLayoutParams(lp2);
    }

    private void resizeCover(float ratio, Resources res) {
        int initialSize = PixelHelper.dpToPixel(80f, res.getDisplayMetrics());
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imgAlbum.getLayoutParams();
        // Equal to 80dp × (1 + ratio). The side margins are 80dp when expanded, 40dp at -0.5 and 0
        // when collapsed.
        lp.leftMargin = lp.rightMargin = (int) (initialSize - ratio * (-1 * initialSize));
        imgAlbum.setLayoutParams(lp);
    }
}
